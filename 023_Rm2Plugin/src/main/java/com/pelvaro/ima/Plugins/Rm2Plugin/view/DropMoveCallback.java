/*
 * Handles the reply to each move request sent by RmDnDListener.dropObjects. compare passes the
 * reply to the listener's RMAppSAL through Move_R, shows failures on the main frame, and on
 * success notifies AppFolderNotificationProcessor. One instance serves every move of a single
 * drop, so each successful reply reports the whole dropped array with the target.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.view;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.AppFolderNotificationProcessor;

/*
 * DropMoveCallback class
 * This class is used to update Application
 * Folders based upon whether the Drag and Drop
 * was successful.
 */

class DropMoveCallback implements Scorer {
    /**
     * The full dropped array, including the entries dropObjects skipped.
     */
    protected ResourceTreeNode[] objects;
    protected HexId target;
    private final RmDnDListener owner;

    public DropMoveCallback(RmDnDListener owner, ResourceTreeNode[] dses, HexId target) {
        this.owner = owner;
        this.objects = dses;
        this.target = target;
    }

    public int compare(ImaEvent dm) {
        // dropObjects assigns the handler before sending any move, so the reply finds it set.
        OperationResult ir = RmDnDListener.getHandler(owner).Move_R(dm);
        if(ir.isFailure()) {
            int errorcode;
            String message;
            // A value of 512 gets the object-exists message; any other failure shows its value in
            // hex, for example 513 shows as 201.
            if(ir.value == 512) {
                message = RmPlugin.getString("RMAPP_DND_OBJECT_EXISTS");
                errorcode = RmMessages.rmAppDndObjectExists;
            }
            else {
                String [] args = {Integer.toHexString(ir.value)};
                message = RmPlugin.getFormattedString("RMAPP_DND_UNEXPECTED_ERROR", args);
                errorcode = RmMessages.rmAppDndUnexpectedError;
            }
            ImaContext.getService().setIntPropertyOn(ImaContext.getService().getMainFrame(), message, errorcode);
        } else {
            // Post the notification.
            AppFolderNotificationProcessor.getInstance().notifyItemsChanged(objects, target);
        }
        // The result value is returned on both paths.
        return ir.value;
    }
}
