/*
 * Scores the reply to a create-server-group request by passing it, with the group node fixed at
 * construction, to the client's CreateServerGroup_R and returning that result's numeric value.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class CreateServerGroupCallback implements Scorer {
	private final ResourceTreeNode group;
	private final ServerGroupClient manager;
		
	CreateServerGroupCallback(ServerGroupClient managerParam, ResourceTreeNode groupParam){
		manager = managerParam;
		group = groupParam;
	}
	public int compare(ImaEvent response) {
		OperationResult result;
		result = manager.CreateServerGroup_R( response, group );
		return result.value;
	}
}
