/*
 * Handles command codes for a file-type update panel. Once the user confirms command 16, each
 * server configured in the owner's selector is asked to refresh its published applications. For
 * commands 16 and 4, the owner's update task dialog is then closed if one is open.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

class FileTypeUpdateHandler extends InputBinding
{
	private final FtaUpdatePanel owner;

	FileTypeUpdateHandler(FtaUpdatePanel owner, int pendingRequests)
	{
		super(pendingRequests);
		this.owner = owner;
	}

	/**
	 * Returns true on every path. While the service reports it is waiting, the command is ignored.
	 */
	public boolean matches(int command)
	{
		if(ImaContext.getService().isWaiting())
		{
			return true;
		}
		if (command == 16)
		{
			if(ImaContext.getService().showConfirmIn(owner,
				ServerMgrPlugin.localizeKey("Update_FileTypes_From_Registry_Confirmation"), 
				ServerMgrPlugin.localizeKey("Update_FileTypes_From_Registry_Title"), 2) 
				!= 0)
			{
				// Any confirm answer other than 0 returns here, before any refresh request is sent
				// and without closing the update task.
				return true;
			}

			PublishedAppCommand adminServer = 
					new PublishedAppCommand(owner.plugin);
			java.util.Vector serverObjects = owner.serverSelector.getConfiguredValues();
			for (int i = 0; i < serverObjects.size() ; i ++)
			{
				ServerItem server = 
					(ServerItem)serverObjects.elementAt(i);
				// Each configured server gets its own refreshServerApps request, keyed by its
				// ServerItem key value, with an empty vector and a new IgnoringCallback.
				adminServer.refreshServerApps(server.getKey().value, 0, new java.util.Vector(), new IgnoringCallback(this));
			}
		}
		if ((command == 16 ||
			command == 4) 
			&& owner.updateTask != null)
		{
			ImaContext.getService().closeDialog(owner.updateTask);
		}
		return true;
	}
}
