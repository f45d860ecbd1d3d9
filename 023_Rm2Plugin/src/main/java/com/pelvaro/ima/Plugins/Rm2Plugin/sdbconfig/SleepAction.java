/*
 * Action that suspends the service by calling setSuspended(true) on the SummaryDbConfig that owns
 * the view; WakeAction does the reverse.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SleepAction extends AbstractAction {

	private final SummaryDbConfigView owner;

	SleepAction(SummaryDbConfigView owner, String label) {
		super(label);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		((SummaryDbConfig) owner.getOwner()).setSuspended(true);
	}
		
}
