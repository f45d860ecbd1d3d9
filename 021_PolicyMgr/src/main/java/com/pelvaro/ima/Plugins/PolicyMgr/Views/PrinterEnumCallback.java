package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ProgressMonitor;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.printer.NetworkPrinter;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.TreePath;

/*****************************************************************************
* Task that enumerates the network printers of a server and adds them under
* a printer tree node, then expands that node.
*****************************************************************************/

class PrinterEnumCallback implements Scorer
{
    /**
     * The printers node receives the new children, and path must lead to it so that expanding
     * shows them.
     */
    PrinterEnumCallback(NetworkPrinterAddView owner, ResourceTreeNode printers,
        TreePath path, ProgressMonitor callback)
    {
        this.owner = owner;
        printerNode = printers;
        this.path = path;
        this.callback = callback;
    }

    // Task implementation for action
    public int compare(ImaEvent request)
    {
        Vector printers = new Vector();
        OperationResult dr = PolicyPlugin.dispatcher.EnumNetworkPrinters_R(request, printers);

        if (dr.isSuccess())
        {
            for (Iterator i = printers.iterator(); i.hasNext();)
            {
                // Every element must be a NetworkPrinter, or the cast throws.
                NetworkPrinter printer = (NetworkPrinter) i.next();

                // Transform the resource to a tree node and add it to our tree
                printerNode.add(new ResourceTreeNode(printer));
            }

            // Mark this tree node as being loaded
            printerNode.setLoaded(true);

            // Expand the loaded node
            NetworkPrinterAddView.getPrinterTree(owner).expandPath(path);
        }
        else if ((dr.value == OperationResult.IMA_RESULT_NOT_FOUND) ||
                 (dr.value == OperationResult.IMA_RESULT_INVALID_ARG))
        {
            // Both NOT_FOUND and INVALID_ARG are shown as the no-permission message, not as an
            // enumeration error.
            ImaContext.getService().showInfoIn(
                ImaContext.getService().getMainFrame(),
                PolicyPlugin.getBundleString("Error_No_Permission_Message"),
                PolicyPlugin.getBundleString("Error_No_Permission_Title"),
                0);
        }
        else
        {
            // Any other failure code is shown as an enumeration error.
            ImaContext.getService().setIntPropertyOn(ImaContext.getService().getMainFrame(),
                PolicyPlugin.getBundleString("Error_Enumerating_Printers"),
                dr.value);
        }

        // The callback is completed after success and after either failure path: the monitor
        // waits on the request sent, the reply is another object.
        callback.removeListener(sent);
        return dr.value;
    }

    private final ResourceTreeNode printerNode;
    private final TreePath path;
    private final NetworkPrinterAddView owner;
    private final ProgressMonitor callback;
    /** The enumeration request, set by the task that sends it. */
    ImaEvent sent;
}
