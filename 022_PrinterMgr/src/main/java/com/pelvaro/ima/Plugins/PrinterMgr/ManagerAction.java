/*
 * Wraps a framework action under a given name and keeps the plugin instance it was created for.
 */
package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class ManagerAction extends BaseAction {

	ManagerAction(PrinterMgrPlugin manager, String name) {
		super(name);
		this.manager = manager;
	}

	public void actionPerformed(ActionEvent event) {
	}

	private final PrinterMgrPlugin manager;
}
