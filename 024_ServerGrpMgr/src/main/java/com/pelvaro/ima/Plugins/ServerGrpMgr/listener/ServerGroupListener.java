package com.pelvaro.ima.Plugins.ServerGrpMgr.listener;

import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerGroup;
import com.pelvaro.ima.Plugins.ServerGrpMgr.model.ServerInfo;

/**
 * This interface must be implemented by any class that wants to be notified when
 * servers are added to the cache, removed and when the cache is updated.
 */
public interface ServerGroupListener {
	/**
	 * Signals a change to the cache as a whole, apart from the per-server and per-group
	 * notifications.
	 */
	void serverCacheUpdated();

	void serverAdded(ServerInfo server);

	void serverRemoved(ServerInfo server);

	void serverGroupUpdated(ServerGroup group);
}
