/*
 * Asks the user to confirm deleting one application or a set of them, then starts a
 * DeleteRmAppTask that sends the deletes. The fields pendingCount, confirmed and result are
 * written by that task while it collects the replies for a multi-item delete.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

public class DeleteAppAction
    extends BaseAction
{
    /**
     * Each constructor sets only one of these two fields, and the other stays null.
     */
    ResourceTreeNode singleItem = null;

    ResourceTreeNode[] multipleItems = null;

    int pendingCount = 0;
    boolean confirmed = false;
    OperationResult result;

    public DeleteAppAction(String name, ResourceTreeNode theItem)
    {
        super(name);
        singleItem = theItem;
    }

    public DeleteAppAction(String name, ResourceTreeNode[] theItems)
    {
        super(name);
        multipleItems = theItems;
    }

    public void actionPerformed(ActionEvent ev)
    {
        String msg;
        
        // A single item takes precedence; when both are null, nothing happens.
        if(singleItem != null)
        {
            String[] format = new String[1];
            format[0] = singleItem.getName();
            msg = RmPlugin.getFormattedString("RMAPP_DELETE_APPLICATION_CONFIRM_MSG", format);
            String title = RmPlugin.getString("RMAPP_DELETE_APPLICATION_CONFIRM_TITLE");
            int ret = ImaContext.getService().showConfirm(msg, title, 0);
            // Only a return of 0 from showConfirm starts the delete. The task's constructor sends
            // the request and registers its own reply handler.
            if(ret == 0)
            {
                new DeleteRmAppTask(this, singleItem);
            }
        }
        else
        {
            if(multipleItems != null)
            {
                msg = RmPlugin.getString("RMAPP_DELETE_APPLICATIONS_CONFIRM_MSG");
                String title = RmPlugin.getString("RMAPP_DELETE_APPLICATIONS_CONFIRM_TITLE");
                int ret = ImaContext.getService().showConfirm(msg, title, 0);
                if(ret == 0)
                {
                    new DeleteRmAppTask(this, multipleItems);
                }
            }
        }
    }
}
