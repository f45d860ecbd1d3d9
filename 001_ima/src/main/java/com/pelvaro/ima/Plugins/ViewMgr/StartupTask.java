/*
 * Runnable that looks up an object by name through the admin manager and registers it with
 * addUserData.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

class StartupTask
	implements Runnable
{
	private final ViewManagerPlugin owner;
	
	StartupTask(ViewManagerPlugin owner) 
	{
		this.owner = owner;
	}
	
	public void run()
	{
		AdminMgr.addUserData(AdminMgr.findObjectByName(""));
		
	}
}
