/*
 * Each action event on this listener calls setActive2(false) on the ICAFileAdvancedStep it was
 * constructed with.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdvancedStepActionListener implements ActionListener {

	AdvancedStepActionListener(ICAFileAdvancedStep myStep) {
		step = myStep;
	}

	public void actionPerformed(ActionEvent event) {
		step.setActive2(false);
	}

	private final ICAFileAdvancedStep step;
}
