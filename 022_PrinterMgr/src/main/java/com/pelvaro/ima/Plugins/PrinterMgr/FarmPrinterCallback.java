package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.callbacks.MessageHandler;
import com.pelvaro.ima.Ext.printing.FarmPrinterInfo;
import com.pelvaro.ima.Ext.printing.FarmPrinterListener;
import com.pelvaro.ima.Plugins.PrinterMgr.a.model.ExtendedPrinterItem;

import java.util.Iterator;
import java.util.Vector;

/**
 * Turns the reply to a farm printer enumeration into FarmPrinterInfo objects and passes them to
 * one listener.
 */
class FarmPrinterCallback
    implements MessageHandler
{

    public int handle(Message message)
    {
        Vector vector = new Vector();
        Vector printers = new Vector();
        ImaResult result = PrinterMgrPlugin.getHelperOf(plugin).EnumFarmPrinters2R(message, vector);
        if(result.isSuccess())
        {
            ExtendedPrinterItem item;
            // The loop's update clause adds the item that the body has just cast, so each element
            // is converted exactly once.
            for(Iterator iterator = vector.iterator(); iterator.hasNext(); printers.add(new FarmPrinterInfo(item.getName(), item.getServer().getFullName(), item.getPrinter().getName(), item.getDescription())))
                item = (ExtendedPrinterItem)iterator.next();

            callback.onResult(result, printers);
        } else
        {
            // On failure the listener gets null, not an empty list.
            callback.onResult(result, null);
        }
        // The listener has been called in both branches before this returns.
        return result.code;
    }

    FarmPrinterCallback(PrinterMgrPlugin owner, FarmPrinterListener listener)
    {
        super();
        plugin = owner;
        callback = listener;
    }

    private final FarmPrinterListener callback;
    private final PrinterMgrPlugin plugin;
}
