/*
 * Each action event is passed unchanged to onAbsoluteSelected of the DesktopSettingsPanel this
 * listener was built with.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooseActionListener implements ActionListener {
    
	    ChooseActionListener(DesktopSettingsPanel targetPanel) {
			panel = targetPanel;
		}
	 
		public void actionPerformed (ActionEvent event) {
			panel.onAbsoluteSelected (event);
		}

    private final DesktopSettingsPanel panel;
}
