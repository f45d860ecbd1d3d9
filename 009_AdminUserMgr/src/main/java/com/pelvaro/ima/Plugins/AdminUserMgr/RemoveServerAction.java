package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.ScopeTree;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleAction;

import java.awt.event.ActionEvent;

/** 
 *  Implementation class which corresonds to RemoveServer action item.
 */

class RemoveServerAction extends ConsoleAction
{
    private final UserMgrActions owner;

	RemoveServerAction(UserMgrActions owner, String label)
	{
		super(label);
        this.owner = owner;
   	}

/***************************************************************************************************************
* actionPerformed - asks UserMgrActions to confirm and remove the focused server.
*
* Arguments: 
*    evt [in]: Action event that defines remove server action.
*
* Returns:
*    void
***************************************************************************************************************/

    public void actionPerformed(ActionEvent evt)
    {
        // Acts on the focused node, not the selection; confirmRemoveServer returns silently for
        // null or a node without flag 11.
        AdminNode iadminNode  = ScopeTree.getFocusedNode();
		
        UserMgrActions.requestRemoveServer(owner, iadminNode);
    }

    

}
