package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.data.UpdateListener;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.model.ConnectionItem;

/**
 * Acts once: the first update unregisters it, clears the owner's refresh listener and replaces the
 * owner's server item.
 */
class DataUpdateListener implements UpdateListener {

	private final PrinterDataCache source;
	private final ObjectId key;

	private final ReplicatePrintersNode owner;

	DataUpdateListener(ReplicatePrintersNode owner, PrinterDataCache source, ObjectId id) {
		this.owner = owner;
		this.source = source;
		key = id;
	}

	public void onUpdate() {
		DataUpdated();
	}

	public void DataUpdated() {
		source.removeListener(this);
		ReplicatePrintersNode.setRefreshListener(owner, null);

		ConnectionItem server = (ConnectionItem) source.getPrinter(key);
		// The key must resolve to a ConnectionItem. The old server item becomes a listener on the
		// new one before the swap.
		server.addListener(owner.server);
		owner.server = server;
	}

}
