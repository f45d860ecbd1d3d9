/*
 * Forwards every item event from its window radio buttons to the client-type step's
 * radioButton_itemStateChanged handler.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class WindowRadioListener implements ItemListener {

	WindowRadioListener(ClientTypeChoiceStep what) {
		me = what;
	}

	public void itemStateChanged(ItemEvent e) {
		me.radioButton_itemStateChanged(e);
	}

	private final ClientTypeChoiceStep me;
}
