/*
 * Each item state change, selected or deselected, calls setActive2(false) on the
 * ICAFileAdvancedStep it was constructed with.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AdvancedStepItemListener implements ItemListener {

	AdvancedStepItemListener(ICAFileAdvancedStep myStep) {
		step = myStep;
	}

	public void itemStateChanged(ItemEvent event) {
		step.setActive2(false);
	}

	private final ICAFileAdvancedStep step;
}
