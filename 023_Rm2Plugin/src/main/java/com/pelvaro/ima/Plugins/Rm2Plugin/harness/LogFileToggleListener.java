/*
 * Shows or hides the debug tabs in the frame's bottom area as the log file toggle changes. Showing
 * re-adds the same cached tab pane from buildDebugTabs, so log text written while hidden is kept.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LogFileToggleListener implements ActionListener
{
	private final TestHarnessFrame frame;

	LogFileToggleListener(final TestHarnessFrame frame)
	{
		super();
		this.frame = frame;
	}
	
	public void actionPerformed(final ActionEvent e)
	{
	    if (frame.logFileToggle.isSelected()) 
	    {
	    	// show debug tabs
			frame.getBottomPanel().removeAll();
			frame.getBottomPanel().add(frame.buildDebugTabsOf(frame));
	    	frame.getBottomPanel().validate();
	    	frame.getFrame().repaint();
	    } 
	    else 
	    {
	    	// hide debug tabs
			frame.getBottomPanel().removeAll();
			frame.getBottomPanel().validate();
	    	frame.getFrame().repaint();
	    }
	}
}
