/*
 * Handles the delete-user command: unless the console is busy, it reads the node selection,
 * narrows it to the current node when that node is outside it, and passes the result to
 * UserMgrActions.invokeConfirmDeleteUsers with its owner.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.AdminMgrSAL.NodeSelection;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionBase;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeInfo;
import com.pelvaro.ima.Ext.Framework.state.ConsoleState;

class DeleteUserAction extends ActionBase
{
    private final UserMgrActions owner;

    DeleteUserAction(UserMgrActions owner, String title, Icon icon, Icon disabledIcon) {
        super(title, icon, disabledIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        // Returns before the selection is read, so nothing is passed on while the console is busy.
        if (ConsoleState.getInstance().isBusy()) return;

        // get the selected node

        NodeInfo[] selected_nodes =
            NodeSelection.getSelectedNodes();
        // With no selection there is nothing to delete, so the action ends here.
        if (selected_nodes == null) return;
        NodeInfo current =
            NodeSelection.getCurrentNode();

        // if the selected node was not a selected node then redo the selection
        // with just the primary.

        boolean primary_in_selection = false;
        // Stops at the first match; with selection [A, B] and current node B, the flag is set on
        // the second pass.
        for (int i=0; i<selected_nodes.length; i++)
        {
            if (current.isSameAs(selected_nodes[i]))
            {
                primary_in_selection = true;
                break;
            }
        }

        // The delete then targets only the current node; selection [A, B] with current node C
        // becomes [C].
        if (!primary_in_selection) {
            selected_nodes = new NodeInfo[1];
            selected_nodes[0] = current;
        }

        UserMgrActions.invokeConfirmDeleteUsers(owner, selected_nodes);
    }
}
