/*
 * Sets the focusForward flag on the given SystemReportViewer each time the action fires; nothing
 * in this class resets it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FocusForwardListener implements ActionListener 
{

	private final SystemReportViewer panel;

	FocusForwardListener(SystemReportViewer panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent event) {
		panel.focusForward = true;
	}

}
