/*
 * When the caches toggle is selected, replaces the frame's top area with the cache status panel,
 * refilled from the registered tab entries; deselecting leaves the top area as it is.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CacheToggleListener implements ActionListener
{
	private final TestHarnessFrame frame;
	
	CacheToggleListener(final TestHarnessFrame frame)
	{
		super();
		this.frame = frame;
	}
	
	public void actionPerformed(final ActionEvent e)
	{
	    if (frame.cachesToggle.isSelected()) 
	    {
	    	// show cache status
			frame.getTopPanel().removeAll();
			frame.getTopPanel().add(frame.buildCacheStatusOf(frame));
	    	frame.getTopPanel().validate();
	    	frame.getFrame().repaint();
	    }
	}
}
