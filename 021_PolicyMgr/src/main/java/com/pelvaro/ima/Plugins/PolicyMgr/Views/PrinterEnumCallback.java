package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.TaskContext;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Ext.Framework.Tools.TaskCallback;
import com.pelvaro.ima.Ext.Framework.interfaces.AsyncTask;
import com.pelvaro.ima.Ext.resources.PrinterResource;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.TreePath;

/*****************************************************************************
* Task that enumerates the network printers of a server and adds them under
* a printer tree node, then expands that node.
*****************************************************************************/

class PrinterEnumCallback implements AsyncTask
{
    /**
     * The printers node receives the new children, and path must lead to it so that expanding
     * shows them.
     */
    PrinterEnumCallback(NetworkPrinterAddView owner, ResourceTreeNode printers,
        TreePath path, TaskCallback callback)
    {
        this.owner = owner;
        printerNode = printers;
        this.path = path;
        this.callback = callback;
    }

    // Task implementation for action
    public int execute(TaskContext request)
    {
        Vector printers = new Vector();
        ImaResult dr = PolicyPlugin.dispatcher.EnumNetworkPrinters_R(request, printers);

        if (dr.succeeded())
        {
            for (Iterator i = printers.iterator(); i.hasNext();)
            {
                // Every element must be a PrinterResource, or the cast throws.
                PrinterResource printer = (PrinterResource) i.next();

                // Transform the resource to a tree node and add it to our tree
                printerNode.add(new ResourceTreeNode(printer));
            }

            // Mark this tree node as being loaded
            printerNode.setLoaded(true);

            // Expand the loaded node
            NetworkPrinterAddView.getPrinterTree(owner).expandPath(path);
        }
        else if ((dr.code == ImaResult.IMA_RESULT_NOT_FOUND) ||
                 (dr.code == ImaResult.IMA_RESULT_INVALID_ARG))
        {
            // Both NOT_FOUND and INVALID_ARG are shown as the no-permission message, not as an
            // enumeration error.
            DialogService.getInstance().showMessage(
                DialogService.getInstance().getMainFrame(),
                PolicyPlugin.getBundleString("Error_No_Permission_Message"),
                PolicyPlugin.getBundleString("Error_No_Permission_Title"),
                0);
        }
        else
        {
            // Any other failure code is shown as an enumeration error.
            DialogService.getInstance().showError(DialogService.getInstance().getMainFrame(),
                PolicyPlugin.getBundleString("Error_Enumerating_Printers"),
                dr.code);
        }

        // The callback is completed after success and after either failure path.
        callback.complete(request);
        return dr.code;
    }

    private final ResourceTreeNode printerNode;
    private final TreePath path;
    private final NetworkPrinterAddView owner;
    private final TaskCallback callback;
}
