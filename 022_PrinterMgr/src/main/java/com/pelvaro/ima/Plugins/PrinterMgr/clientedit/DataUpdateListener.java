package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import com.pelvaro.ima.Ext.Framework.events.DataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.a.FarmDriverList;
import com.pelvaro.ima.Plugins.PrinterMgr.a.p;

class DataUpdateListener implements DataListener
{
	private final FarmDriverList repository;
	private final p registry;
	private final MappingDialog owner;
	
	DataUpdateListener(MappingDialog owner, FarmDriverList repository, p registry) {
		this.owner = owner;
		this.repository = repository;
		this.registry = registry;
	}

	/**
	 * Both callbacks rebuild the owner's driver list from the repository and registry given here.
	 * The owner keeps its current selection.
	 */
	public void onDataChange() {
		DataUpdated();
	}

	public void DataUpdated() {
		owner.refreshDriverList(repository, registry);
	}
}
