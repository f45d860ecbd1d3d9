package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.util.Vector;

/**
 * Receives the printer connections a policy's details refer to, keeps them as the editor's
 * pending connections, then finishes the details load with the details result.
 */
class PolicyPrinterCallback implements Scorer
{
    PolicyPrinterCallback(PolicyEditor editor, OperationResult detailsResult)
    {
        this.editor = editor;
        this.detailsResult = detailsResult;
    }

    public int compare(ImaEvent reply)
    {
        Vector connections = new Vector();
        OperationResult result = editor.getPolicyClient().GetPrinterConnections_R(reply, connections);
        if (result.isSuccess())
        {
            editor.getPendingConnections().addAll(connections);
        }
        else
        {
            Log.log(PolicyPlugin.getInstance().toString(), "GetPrinterConnections",
                    "Error occurred getting printer connections: " + result.toString());
        }
        // The progress shown for the details request ends here.
        if (ImaContext.getService() != null)
        {
            ImaContext.getService().setWaitCursor(false);
        }
        editor.GetPolicyDetailsCompleted(detailsResult);
        return result.value;
    }

    private final PolicyEditor editor;
    private final OperationResult detailsResult;
}
