package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.core.ConnectionListener;
import com.pelvaro.ima.Ext.Framework.core.ServerConnection;

/**
 *	Listens for connections to communication server. When communication server is connected the search document is 
 *  started
 */
class SessionListener implements ConnectionListener
{
	/**
	 * Each connection builds a new shared SearchDocument and a disconnect clears it, so
	 * SearchDocument.instance is null while no server is connected.
	 */
	public void onConnected(ServerConnection serverInfo)
	{
		SearchDocument.instance = new SearchDocument(serverInfo);
		SearchDocument.instance.registerHandlers();
		SearchDocument.instance.loadRoot();
	}
	public void onDisconnected(ServerConnection serverInfo)
	{
		SearchDocument.instance = null;
	}	
}
