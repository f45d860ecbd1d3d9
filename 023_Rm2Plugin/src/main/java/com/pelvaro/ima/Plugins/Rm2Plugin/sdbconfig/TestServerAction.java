/*
 * Action on the change dialog's server panel that runs a suitability check against the selected
 * server, using the user name and password typed in that panel. It then shows the result in a
 * ServerTestView.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TestServerAction extends AbstractAction {

	private final ServerPanel owner;

	TestServerAction(ServerPanel owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		int serverId = SummaryDbConfigChangeView.getServerPanel(ServerPanel.ownerOf(owner)).getSelectedServer();
		// Id 0 means no server is selected, the same rule setExpanded enforces; in that case the
		// click does nothing.
		if (serverId != 0) {
			DcsSuitabilityCheck check = new DcsSuitabilityCheck(ServerPanel.ownerOf(owner).dataHolder, serverId, ServerPanel.getUserNameOf(SummaryDbConfigChangeView.getServerPanel(ServerPanel.ownerOf(owner))), ServerPanel.getPasswordOf(SummaryDbConfigChangeView.getServerPanel(ServerPanel.ownerOf(owner))));
			new ServerTestView(check, ServerPanel.ownerOf(owner).dataHolder).showDialog();
		}
	}
		
}
