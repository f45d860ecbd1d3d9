/*
 * Action that opens a ServerLogView for the view's data node and for the host id stored in the
 * SummaryDbConfig that owns the view.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import com.pelvaro.ima.Plugins.Rm2Plugin.serverlog.ServerLogView;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ServerLogAction extends AbstractAction {

	private final SummaryDbConfigView owner;

	ServerLogAction(SummaryDbConfigView owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// The id comes from the saved configuration, not from any change dialog that is open, so
		// unsaved edits do not affect which log opens.
		SummaryDbConfig config = (SummaryDbConfig) owner.getOwner();
		// open the log for the configured server id
		new ServerLogView(SummaryDbConfigView.getData(owner), config.dcsHostId, 1);
	}
	
	public String toString() {
		return "SummaryDbConfigView.serverLogAction";
	}

}
