package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaId;
import com.pelvaro.ima.Ext.Framework.data.RemoteData;
import com.pelvaro.ima.Ext.prefs.PrintPreferences;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterSal;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.PrinterItem2;

/**
 * Reads and writes print preferences for one printer through the printer SAL.
 */
public class PrinterPrefsTask extends RemoteData
{
    public PrintPreferences prefs;
    private PrinterSal printerSal;
    private ImaId serverId;


    public PrinterPrefsTask(PrinterItem2 printer)
    {
        super(null);
        prefs = new PrintPreferences();
        serverId = printer.getId();
        printerSal = PrinterMgrPlugin.getInstance().getTaskHelper();
    }

    /**
     * With no SAL this task never talks to a server. Activation completes at once and updates stay
     * local.
     */
    public PrinterPrefsTask(PrintPreferences prefs)
    {
        super(null);
        this.prefs = prefs;
        serverId = null;
        printerSal = null;
    }

    protected void onStart()
    {
    }

    public void onActivate()
    {
        if (this.printerSal == null)
        {
            loadComplete();
            return;
        }

        printerSal.queryPrintPrefs(serverId, new GetPrefsHandler(this));
        beginOperation("Get Prefs");
        setWaiting(true);
    }

    public void onUpdate()
    {
        super.onUpdate();

        if (printerSal == null)
        {
            return;
        }

        // Writes only when V2 is supported. Otherwise the change is kept locally and not sent.
        if (PrinterMgrPlugin.supportsV2())
        {
            printerSal.setPrintPrefs(serverId, this, new SetPrefsHandler(this));
            beginOperation("Set Prefs");
            setWaiting(true);
        }
    }

}
