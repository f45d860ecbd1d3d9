package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * Handler for processing the application read reply
 *
 * @see Scorer#compare
 *
 */
class AppReadHandler implements Scorer
{
	private HexId appId;
	private int tabId;
	private final RmWatcherDocument owner;

	/**
	 * create an app read handler 
	 *
	 * @param app the app id
	 * @param req the request id
	 */
	public AppReadHandler(RmWatcherDocument outer, HexId app, int req)
	{
		owner = outer;
		appId = app;
		tabId = req;
	}

	/**
	 * handle app read
	 *
	 * @param dm  the message
	 */
	public int compare(ImaEvent dm)
	{
		OperationResult res = null;
		PublishedAppCommand appSal = new PublishedAppCommand(RmPlugin.getInstance());
		PublishedApp reply = new PublishedApp();
		res = appSal.InterpretReadAppReply(dm, reply);
		if (res.isSuccess())
		{
			// The item is added only when the reply decodes and the user can view the folder named
			// in the reply. Otherwise nothing changes, but the result code is still returned.
			if (RmPlugin.canViewObject(reply.getAdminObject()))
			{
				BoardItem item = new BoardItem(tabId, reply.getDisplayName(), RmWatcherDocument.appAlarmNameOf(owner), appId);
				// Keyed by the requested app id, so a later reply for the same app replaces its
				// item before the display is rebuilt.
				RmWatcherDocument.appLicensesOf(owner).put(appId, item);
				RmWatcherDocument.rebuildDisplayOf(owner);
			}
		}
		return res.value;
	}
}
