/*
 * Sends the whole node selection to the delete-confirmation step of UserMgrActions, but does
 * nothing while the console is busy.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.AdminMgrSAL.NodeSelection;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionBase;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeInfo;
import com.pelvaro.ima.Ext.Framework.state.ConsoleState;

class ManageAllAction extends ActionBase
{
    private final UserMgrActions owner;

    ManageAllAction(UserMgrActions owner, String title, Icon icon, Icon disabledIcon) {
        super(title, icon, disabledIcon);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        // This is the same busy guard as the delete action, so the selection is read only when the
        // console is idle.
        if (ConsoleState.getInstance().isBusy()) return;
        NodeInfo[] selected_nodes =
             NodeSelection.getSelectedNodes() ;
         // Passes the selection exactly as returned, without the current-node adjustment that
         // DeleteUserAction makes.
         UserMgrActions.invokeConfirmDeleteUsers(owner, selected_nodes);
    }
}
