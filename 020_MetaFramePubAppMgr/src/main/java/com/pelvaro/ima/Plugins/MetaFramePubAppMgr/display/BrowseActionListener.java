/*
 * Each action event is passed unchanged to onPercentSelected of the DesktopSettingsPanel this
 * listener was built with.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseActionListener implements ActionListener {
	    
	    BrowseActionListener(DesktopSettingsPanel targetPanel) {
			panel = targetPanel;
		}
	 
		public void actionPerformed (ActionEvent event) {
			panel.onPercentSelected (event);
		}

		private final DesktopSettingsPanel panel;
}
