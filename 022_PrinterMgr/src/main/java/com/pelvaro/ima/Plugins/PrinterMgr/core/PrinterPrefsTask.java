/*
 * Reads and writes a printer's preferences as a PrinterDevMode. Built from a PrinterItem2, it
 * queries the task helper with the printer's id and writes back through it. Built from an existing
 * PrinterDevMode, it has no service, so activation only marks it loaded and updates do nothing.
 * Handlers reach the service, DataUpdated and setServiceBusy through the static accessors.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.printer.PrinterDevMode;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterSal;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem2;

public class PrinterPrefsTask extends BaseDocument
{
    public PrinterDevMode prefs;
    private PrinterSal printerSal;
    private HexId serverId;


    public PrinterPrefsTask(PrinterItem2 printer)
    {
        super(null);
        prefs = new PrinterDevMode();
        serverId = printer.getId();
        printerSal = PrinterMgrPlugin.getInstance().getTaskHelper();
    }

    public PrinterPrefsTask(PrinterDevMode prefs)
    {
        super(null);
        this.prefs = prefs;
        serverId = null;
        printerSal = null;
    }

    protected void setupViews()
    {
    }

    public void onActivate()
    {
        if (this.printerSal == null)
        {
            markLoaded();
            return;
        }

        printerSal.queryPrintPrefs(serverId, new GetPrefsHandler(this));
        increment("Get Prefs");
        setServiceBusy(true);
    }

    public void onUpdate()
    {

        if (printerSal == null)
        {
            return;
        }

        // Unlike PrinterFlagsTask there is no isBusy check; the write goes out on each update, but
        // only when PrinterMgrPlugin.supportsV2() is true.
        if (PrinterMgrPlugin.supportsV2())
        {
            printerSal.setPrintPrefs(serverId, this, new SetPrefsHandler(this));
            increment("Set Prefs");
            setServiceBusy(true);
        }
    }

    static PrinterSal getPrefsService(PrinterPrefsTask task) { return task.printerSal; }
    static void updatePrefsView(PrinterPrefsTask task) { task.DataUpdated(); }
    static void setGetPrefsBusy(PrinterPrefsTask task, boolean busy) { task.setServiceBusy(busy); }
    static void setSetPrefsBusy(PrinterPrefsTask task, boolean busy) { task.setServiceBusy(busy); }

}
