package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandHandler;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.MFPubAppSAL.PubAppClient;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

class FileTypeUpdateHandler extends CommandHandler
{
	private final FtaUpdatePanel owner;

	FileTypeUpdateHandler(FtaUpdatePanel owner, int pendingRequests)
	{
		super(pendingRequests);
		this.owner = owner;
	}

	/**
	 * Always returns true. When licensing is disabled, nothing is confirmed, sent or run.
	 */
	public boolean onCommand(int command)
	{
		if (Licensing.getInstance().isDisabled())
		{
			return true;
		}
		if (command == 16)
		{
			// Any answer other than 0 cancels before any request is sent or the task runs.
			if (Licensing.getInstance().showConfirm(owner,
				ServerMgrPlugin.localizeKey("Update_FileTypes_From_Registry_Confirmation"), 
				ServerMgrPlugin.localizeKey("Update_FileTypes_From_Registry_Title"), 2) 
				!= 0)
			{
				return true;
			}

			PubAppClient adminServer = 
					new PubAppClient(owner.plugin);
			java.util.Vector serverObjects = owner.serverSelector.getSelectedItems();
			// Sends one update request per selected server, so an empty selection sends none but
			// still runs the update task below.
			for (int i = 0; i < serverObjects.size() ; i ++)
			{
				ServerListEntry server = 
					(ServerListEntry)serverObjects.elementAt(i);
				adminServer.updateFileTypes(server.getServer().getId(), new IgnoringCallback(this));
			}
		}
		// Command 4 skips the confirmation and requests and only runs the update task, if one is
		// set.
		if ((command == 16 ||
			command == 4) 
			&& owner.updateTask != null)
		{
			Licensing.getInstance().runTask(owner.updateTask);
		}
		return true;
	}
}
