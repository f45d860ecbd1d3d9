package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMasterMonitorSAL;

/**
 * Handler for processing the server folder reply
 *
 * @see Scorer#compare
 *
 */
class ServerFolderReadHandler implements Scorer
{
	private HexId folder;
	private String folderName;
	private String folderPath;
	private int tabId;
	private int requestId;
	private boolean openTab;
	RmMasterMonitorSAL requester;
	private final RmWatcherDocument owner;

	/**
	 * create a server folder read handler and wait for its reply
	 *
	 * @param fn the folder name
	 * @param fp the folder path
	 * @param req the tab id
	 * @param obj the request id
	 * @param open whether to add the item to the document
	 */
	public ServerFolderReadHandler(RmWatcherDocument outer, String fn, String fp, int req, int obj, boolean open)
	{
		owner = outer;
		requester = new RmMasterMonitorSAL(RmPlugin.getInstance());
		folderName = fn;
		tabId = req;
		requestId = obj;
		folderPath = fp;
		openTab = open;
		// The waiter goes out with the request as user data; compare gets it back from
		// the message to wake this thread.
		ReplyWaiter waiter = new ReplyWaiter(this);
		waiter.replied = false;

		// send server folder request
		OperationResult res = requester.sendFlaggedRequest(requestId, this, waiter, true);

		if (res.isSuccess())
		{
			synchronized (waiter)
			{
				try
				{
					// The flag is checked under the lock so a reply that arrived earlier is not
					// missed. The wait lasts at most 35000 ms (35 s), and a timeout or interrupt
					// just ends the constructor. If the send fails, there is no wait at all.
					if (waiter.replied == false)
					{
						waiter.wait(35000L);
					}
				}
				catch (InterruptedException ie)
				{
				}
			}
		}
	}
	
	/**
	 * handle server folder read
	 *
	 * @param dm  the message
	 */
	public int compare(ImaEvent dm)
	{
		OperationResult res = null;

		ReplyWaiter waiter = (ReplyWaiter) dm.getPayload();

		synchronized (waiter)
		{
			folder = new HexId(0L);
			res = requester.GetServerFolder_R(dm, folder);
			if (res.isSuccess())
			{
				if (RmPlugin.canAccessObject(folder))
				{
					BoardItem item = new BoardItem(tabId, folderPath, folderName);
					// Keyed by the request id; the item is added to the document only when openTab
					// is set.
					RmWatcherDocument.serverLicensesOf(owner).put(new Integer(requestId), item);
					if (openTab)
					{
						RmWatcherDocument.addItemTo(owner, item);
					}
				}
			}

			// Set and notified even when decoding fails or access is denied, so the waiting
			// constructor always wakes.
			waiter.replied = true;
			waiter.notify();
		}
		return res.value;
	}
}
