/*
 * One-shot listener. On the first data update or refresh, it detaches itself from the cache and
 * from the owning node, then replaces the owner's server with the fresh entry stored under the
 * same key. Listeners on the old server are copied to the new one before the swap, so they are
 * carried over.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem;

class DataUpdateListener implements ViewDataListener {

	private final PrinterDataCache source;
	private final HexId key;

	private final ReplicatePrintersNode owner;

	DataUpdateListener(ReplicatePrintersNode owner, PrinterDataCache source, HexId id) {
		this.owner = owner;
		this.source = source;
		key = id;
	}

	public void onRefresh() {
		DataUpdated();
	}

	public void DataUpdated() {
		source.removeDataListener(this);
		ReplicatePrintersNode.setRefreshListener(owner, null);

		ConnectionItem server = (ConnectionItem) source.getPrinter(key);
		server.copyListeners(owner.server);
		owner.server = server;
	}

}
