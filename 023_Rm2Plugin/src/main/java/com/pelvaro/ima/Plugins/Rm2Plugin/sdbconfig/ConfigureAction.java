/*
 * Action that opens the configuration change dialog. It passes the SummaryDbConfig that owns the
 * view and the view's current data node to a new SummaryDbConfigChangeView and shows it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ConfigureAction extends AbstractAction {

	private final SummaryDbConfigView owner;

	ConfigureAction(SummaryDbConfigView owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		SummaryDbConfig config = (SummaryDbConfig) owner.getOwner();
		new SummaryDbConfigChangeView(config, SummaryDbConfigView.getData(owner)).showDialog();
	}
}
