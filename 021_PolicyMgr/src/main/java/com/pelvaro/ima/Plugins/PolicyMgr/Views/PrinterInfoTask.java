/*
 * Looks up the network name, server name and share name of a printer off the GUI thread and
 * records them on the owning NetworkPrinterAddView. Before the lookup it clears the wait cursor
 * and the lookup-in-progress flag, then refreshes the owner's buttons. On success it queues a
 * PrinterInfoRunnable, which reaches the owner through getOwner.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import javax.swing.SwingUtilities;

/*****************************************************************************
* Task for loading printer information.
*****************************************************************************/

class PrinterInfoTask implements Scorer
{
    PrinterInfoTask(NetworkPrinterAddView owner, String serverName, boolean showErrors)
    {
        this.owner = owner;
        this.serverName = serverName;
        this.showErrors = showErrors;
    }

    // Assumed to be called NOT on the GUI thread.
    public int compare(ImaEvent request)
    {
        // Stop locking the GUI
        ImaContext.getService().setWaitCursor(false);

        // No lookup in progress
        NetworkPrinterAddView.setLookupInProgress(owner, false);

        // Refresh the buttons and label
        NetworkPrinterAddView.refreshButtons(owner);

        // Perform the lookup
        StringValue networkName = new StringValue();
        // This local hides the serverName field, so the constructor's server name is read as
        // this.serverName below.
        StringValue serverName = new StringValue();
        StringValue serverShareName = new StringValue();

        final OperationResult dr = PolicyPlugin.dispatcher.GetPrinterInfo_R(request, networkName, serverName, serverShareName);

        if (dr.isSuccess())
        {
            // The constructor's server name is the second argument; the server name from the reply
            // is the third.
            NetworkPrinterAddView.setSelectedPrinter(owner, new PrinterInfo(networkName.value, this.serverName,
                serverName.value, serverShareName.value));

            // Continue on the GUI thread
            SwingUtilities.invokeLater(new PrinterInfoRunnable(this));
        }
        else if (showErrors)
        {
            // A failure is reported only when showErrors is true; otherwise it is silent, and the
            // code is still returned.
            ImaContext.getService().setIntPropertyOn(ImaContext.getService().getMainFrame(),
                PolicyPlugin.getBundleString("Error_GetPrinterInfo"),
                dr.value);
        }

        return dr.value;
    }

    static NetworkPrinterAddView getOwner(PrinterInfoTask pit)
    {
        return pit.owner;
    }

    private final String serverName;
    private final boolean showErrors;
    private final NetworkPrinterAddView owner;
}
