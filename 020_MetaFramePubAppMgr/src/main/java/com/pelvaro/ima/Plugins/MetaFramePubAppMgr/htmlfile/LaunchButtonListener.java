/*
 * Forwards every item event from the launch button to the advanced page's
 * launchButton_itemStateChanged handler.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LaunchButtonListener implements ItemListener {

	LaunchButtonListener(HtmlFileAdvancedPage what) {
		me = what;
	}

	public void itemStateChanged(ItemEvent e) {
		me.launchButton_itemStateChanged(e);
	}

	private final HtmlFileAdvancedPage me;
}
