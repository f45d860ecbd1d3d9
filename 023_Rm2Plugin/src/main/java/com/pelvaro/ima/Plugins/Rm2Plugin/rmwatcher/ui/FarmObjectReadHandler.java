/*
 * Decodes a farm object read reply. When decoding succeeds and the user has rights on the folder
 * the reply names, it records a board item for the farm object in the owning document's app table
 * and rebuilds that document's display. The item uses the id and tab id given to the constructor.
 * compare returns the decoding result's value whether or not an item was added.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard.RMAppSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard.RmAppServerList;

/*
 * Handler for processing the farm object read reply
 *
 * @see Scorer#compare
 *
 */
class FarmObjectReadHandler implements Scorer
{
	private HexId farmObjectId;
	private int tabId;
	private final RmWatcherDocument owner;

	/**
	 * create a farm object read handler
	 *
	 * @param app the app id
	 * @param req the request id
	 */
	public FarmObjectReadHandler(RmWatcherDocument outer, HexId app, int req)
	{
		owner = outer;
		farmObjectId = app;
		tabId = req;
	}

	/**
	 * handle farm object read
	 *
	 * @param dm  the message
	 */
	public int compare(ImaEvent dm)
	{
		OperationResult res = null;
		RMAppSAL appSal = new RMAppSAL(RmPlugin.getInstance());
		StringValue nameInfo = new StringValue();
		StringValue lastEditInfo = new StringValue();
		StringValue creationInfo = new StringValue();
		// Get_R fills these output holders from the reply. Only the name and the folder id are
		// used afterwards; the other values are decoded and then dropped.
		HexId appfId = new HexId(0L);
		HexId folderId = new HexId(0L);
		RmAppServerList serverNames = new RmAppServerList();
		res = appSal.Get_R(dm, nameInfo, lastEditInfo, creationInfo, appfId, folderId, serverNames);
		if (res.isSuccess())
		{
			if (RmPlugin.hasRightForObject(folderId))
			{
				BoardItem item = new BoardItem(tabId, nameInfo.value, RmWatcherDocument.appAlarmNameOf(owner), farmObjectId);
				RmWatcherDocument.appLicensesOf(owner).put(farmObjectId, item);
				RmWatcherDocument.rebuildDisplayOf(owner);
			}
		}
		return res.value;
	}
}
