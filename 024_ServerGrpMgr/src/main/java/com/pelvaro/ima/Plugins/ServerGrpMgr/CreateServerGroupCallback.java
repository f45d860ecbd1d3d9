package com.pelvaro.ima.Plugins.ServerGrpMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaRequest;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.callback.ResponseHandler;

/**
 * Passes the response and the parent captured at construction to CreateServerGroup_R, and returns
 * that result's code to the framework.
 */
class CreateServerGroupCallback implements ResponseHandler {
	private final ImaObject group;
	private final ServerGroupClient manager;
		
	CreateServerGroupCallback(ServerGroupClient managerParam, ImaObject groupParam){
		manager = managerParam;
		group = groupParam;
	}
	public int handleResponse(ImaRequest response) {
		ImaResult result;
		result = manager.CreateServerGroup_R( response, group );
		return result.code;
	}
}
