package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.ScopeTree;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleAction;
import com.pelvaro.ima.Ext.Framework.Util.ConsoleContext;

import java.awt.event.ActionEvent;

/** 
 *  Implementation class which enables or disables the focused or selected user or group.
 */

class EnableDisableAction extends ConsoleAction
{
    /**
     * true acts on the focused node, false on the first selected node.
     */
    private boolean adminSelection;

    private final UserMgrActions owner;

	public  EnableDisableAction(UserMgrActions owner, String label, boolean adminSelection)
	{
		super(label);
        this.owner = owner;
        this.adminSelection = adminSelection;
   	}

/***************************************************************************************************************
* actionPerformed - toggles the privilege of the focused or selected user or group.
*
* Arguments: 
*    evt [in]: Action event that defines enable or disable action.
*
* Returns:
*    void
***************************************************************************************************************/

    public void actionPerformed(ActionEvent evt)
    {
        // Clicks are ignored while the console is busy, e.g. after a server removal request has
        // set it busy.
        if (ConsoleContext.getUI().isBusy())
            return;

        AdminNode privItemNode;
        
        if (adminSelection)
            privItemNode = ScopeTree.getFocusedNode();
        else
        {
            // Only the first selected node is toggled.
            AdminNode[] items = ScopeTree.getSelectedNodes();
    
            privItemNode = null;
            if (items != null)
                privItemNode = items[0];
            else
                privItemNode = null;
        }

        if (privItemNode != null)
        {
            // Toggles whatever the current state is; Enable and Disable differ only in which one
            // is enabled.
            owner.host.getFolderState().togglePrivilege(privItemNode);
            // Runs right after the cache flips its flag, so the items reflect the new state before
            // the server replies.
            owner.updateEnableStates();
        }

    }

}
