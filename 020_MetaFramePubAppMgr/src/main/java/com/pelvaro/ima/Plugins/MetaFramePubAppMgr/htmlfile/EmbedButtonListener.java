/*
 * Forwards every item event from the embed button to the advanced page's
 * embedButton_itemStateChanged handler.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EmbedButtonListener implements ItemListener {

	EmbedButtonListener(HtmlFileAdvancedPage what) {
		me = what;
	}

	public void itemStateChanged(ItemEvent e) {
		me.embedButton_itemStateChanged(e);
	}

	private final HtmlFileAdvancedPage me;
}
