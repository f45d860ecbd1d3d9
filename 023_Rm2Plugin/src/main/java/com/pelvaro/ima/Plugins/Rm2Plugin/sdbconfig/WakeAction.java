/*
 * Action that resumes the service by calling setSuspended(false) on the SummaryDbConfig that owns
 * the view; SleepAction does the reverse.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class WakeAction extends AbstractAction {

	private final SummaryDbConfigView owner;

	WakeAction(SummaryDbConfigView owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		((SummaryDbConfig) owner.getOwner()).setSuspended(false);
	}
		
}
