/*
 * Forwards every item event from its radio buttons to the wizard step's
 * radioButton_itemStateChanged handler.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PathRadioListener implements ItemListener {

	PathRadioListener(HTMLFileAskForICAFileWizardStep what) {
		me = what;
	}

	public void itemStateChanged(ItemEvent e) {
		me.radioButton_itemStateChanged(e);
	}

	private final HTMLFileAskForICAFileWizardStep me;
}
