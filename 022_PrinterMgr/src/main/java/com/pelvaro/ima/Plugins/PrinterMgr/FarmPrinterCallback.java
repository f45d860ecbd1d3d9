package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.printer.PrinterConnection;
import com.pelvaro.ima.Ext.printer.PrinterConnectionCallback;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ExtendedPrinterItem;

import java.util.Iterator;
import java.util.Vector;

/**
 * Turns the reply to a farm printer enumeration into PrinterConnection objects and passes them to
 * one listener.
 */
class FarmPrinterCallback
    implements Scorer
{

    public int compare(ImaEvent message)
    {
        Vector vector = new Vector();
        Vector printers = new Vector();
        OperationResult result = PrinterMgrPlugin.getHelperOf(plugin).EnumFarmPrinters2R(message, vector);
        if(result.isSuccess())
        {
            ExtendedPrinterItem item;
            PrinterConnection info;
            // The loop's update clause adds the connection that the body has just filled, so each
            // element is converted exactly once.
            for(Iterator iterator = vector.iterator(); iterator.hasNext(); printers.add(info))
            {
                item = (ExtendedPrinterItem)iterator.next();
                info = new PrinterConnection();
                info.setPrinterName(item.getName());
                info.setServerName(item.getServer().getFullName());
                info.setDriverName(item.getPrinter().getName());
            }

            callback.onComplete(result, printers);
        } else
        {
            // On failure the listener gets null, not an empty list.
            callback.onComplete(result, null);
        }
        // The listener has been called in both branches before this returns.
        return result.value;
    }

    FarmPrinterCallback(PrinterMgrPlugin owner, PrinterConnectionCallback listener)
    {
        super();
        plugin = owner;
        callback = listener;
    }

    private final PrinterConnectionCallback callback;
    private final PrinterMgrPlugin plugin;
}
