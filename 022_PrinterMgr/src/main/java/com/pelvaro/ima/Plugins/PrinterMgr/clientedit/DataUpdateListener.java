/*
 * Rebuilds a MappingDialog's driver combo whenever the source it is registered on reports a
 * refresh or a data update. It uses the driver list and security list captured at construction.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList;

class DataUpdateListener implements ViewDataListener
{
	private final FarmDriverList repository;
	private final SecurityList registry;
	private final MappingDialog owner;
	
	DataUpdateListener(MappingDialog owner, FarmDriverList repository, SecurityList registry) {
		this.owner = owner;
		this.repository = repository;
		this.registry = registry;
	}

	public void onRefresh() {
		DataUpdated();
	}

	public void DataUpdated() {
		// Both callbacks end here; the owner puts back the user's selection after rebuilding.
		owner.refreshDriverList(repository, registry);
	}
}
