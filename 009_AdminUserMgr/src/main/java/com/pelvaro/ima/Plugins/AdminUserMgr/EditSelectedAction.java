package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.AdminMgrSAL.NodeSelection;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionBase;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeInfo;

class EditSelectedAction extends ActionBase 
{
    private final UserMgrActions owner;

    EditSelectedAction(UserMgrActions owner, String title) {
        super(title);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev)
    {
        // Only acts on a single selected node
        NodeInfo[] selected = NodeSelection.getSelectedNodes();
        // A null result, an empty selection or several nodes does nothing; exactly one node goes
        // to the removal confirmation.
        if (selected != null && selected.length == 1)
        {
            UserMgrActions.invokeConfirmRemoveServer(owner, selected[0]);
        }
    }
}
