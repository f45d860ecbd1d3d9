/*
 * Forwards every item event from its radio buttons to the launch-mode step's
 * radioButton_itemStateChanged handler.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ClientTypeRadioListener implements ItemListener {

	ClientTypeRadioListener(LaunchModeChoiceStep what) {
		me = what;
	}

	public void itemStateChanged(ItemEvent e) {
		me.radioButton_itemStateChanged(e);
	}

	private final LaunchModeChoiceStep me;
}
