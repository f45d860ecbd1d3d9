/*
 * When the class debug toggle is selected, swaps the frame's top area for the shared list of test
 * GUI categories; deselecting leaves the top area as it is.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DebugToggleListener implements ActionListener
{
	private final TestHarnessFrame frame;
	
	DebugToggleListener(final TestHarnessFrame frame)
	{
		super();
		this.frame = frame;
	}
	
	public void actionPerformed(final ActionEvent e)
	{
	    if (frame.classDebugToggle.isSelected()) 
	    {
	    	// show GUI list
			frame.getTopPanel().removeAll();
			frame.getTopPanel().add(frame.getGuiList());
	    	frame.getTopPanel().validate();
	    	frame.getFrame().repaint();
	    }
	}
	
}
