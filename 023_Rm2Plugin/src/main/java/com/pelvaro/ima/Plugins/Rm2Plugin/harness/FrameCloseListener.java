/*
 * Keeps a reference to the harness frame; its windowClosing override has an empty body, so closing
 * adds no handling of its own.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter
{
	private final TestHarnessFrame frame;
	
	FrameCloseListener(final TestHarnessFrame frame)
	{
		super();
		this.frame = frame;
	}
	
	@Override
	public void windowClosing(final WindowEvent e)
	{
	}
}
