package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

class QueryAllServersListener implements ActionListener {

	private final IMSMgrPlugin owner;
	QueryAllServersListener(IMSMgrPlugin o) {
		owner = o;
	}

	/**
	 * Queries all servers once with FLAG_ALL, then unregisters this listener from MFServerSAL.ServerVersionRegistry
	 * so later notifications do not repeat the query.
	 */
	public void actionPerformed(ActionEvent evt) {
		IMSIMAPlugin dispatcher = IMSMgrPlugin.updateDispatcherOf(owner);
		dispatcher.queryAllServers(ResourceStrings.FLAG_ALL);
		ServerVersionRegistry.removeChangeListener(this);
	}

}
