/*
 * Waits five seconds off the event thread, then runs the plugin on the Swing event thread, even if
 * the sleep was interrupted.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import javax.swing.SwingUtilities;

class StartupDelayThread extends Thread 
{
	private final LicensePlugin licenseMgr;
	
	StartupDelayThread(LicensePlugin licenseMgr)
	{		
		this.licenseMgr = licenseMgr;
	}
	
	public void run()
	{		
		try 
		{
			Thread.sleep(5000);			
		}
		catch (InterruptedException e)
		{
		}
		
		SwingUtilities.invokeLater(licenseMgr);
	}	
}
