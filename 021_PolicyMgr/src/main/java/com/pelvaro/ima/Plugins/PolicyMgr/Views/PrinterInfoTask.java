package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.TaskContext;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Ext.Framework.interfaces.AsyncTask;
import com.pelvaro.ima.Ext.resources.PrinterInfo;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import javax.swing.SwingUtilities;

/*****************************************************************************
* Task for loading printer information.
*****************************************************************************/

class PrinterInfoTask implements AsyncTask
{
    /**
     * The owner receives the selected printer, and serverName is the server being looked up. When
     * showErrors is false, failures produce no dialog.
     */
    PrinterInfoTask(NetworkPrinterAddView owner, String serverName, boolean showErrors)
    {
        this.owner = owner;
        this.serverName = serverName;
        this.showErrors = showErrors;
    }

    // Assumed to be called NOT on the GUI thread.
    public int execute(TaskContext request)
    {
        // Stop locking the GUI
        DialogService.getInstance().setLocked(false);

        // No lookup in progress
        NetworkPrinterAddView.setLookupInProgress(owner, false);

        // Refresh the buttons and label
        NetworkPrinterAddView.refreshButtons(owner);

        // Perform the lookup
        StringHolder networkName = new StringHolder();
        // This local hides the serverName field. The field (this.serverName) is the requested
        // server, and this holder gets the server name returned by the lookup.
        StringHolder serverName = new StringHolder();
        StringHolder serverShareName = new StringHolder();

        final ImaResult dr = PolicyPlugin.dispatcher.GetPrinterInfo_R(request, networkName, serverName, serverShareName);

        if (dr.succeeded())
        {
            // The requested server goes in second, and the looked-up server and share names
            // follow.
            NetworkPrinterAddView.setSelectedPrinter(owner, new PrinterInfo(networkName.value, this.serverName,
                serverName.value, serverShareName.value));

            // Continue on the GUI thread
            SwingUtilities.invokeLater(new PrinterInfoRunnable(this));
        }
        else if (showErrors)
        {
            // This is reached only when showErrors is set. The result code is returned in either
            // case.
            DialogService.getInstance().showError(DialogService.getInstance().getMainFrame(),
                PolicyPlugin.getBundleString("Error_GetPrinterInfo"),
                dr.code);
        }

        return dr.code;
    }

    static NetworkPrinterAddView getOwner(PrinterInfoTask pit)
    {
        return pit.owner;
    }

    private final String serverName;
    private final boolean showErrors;
    private final NetworkPrinterAddView owner;
}
