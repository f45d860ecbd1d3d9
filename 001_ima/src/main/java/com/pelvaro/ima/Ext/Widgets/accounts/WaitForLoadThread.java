package com.pelvaro.ima.Ext.Widgets.accounts;

import javax.swing.SwingUtilities;

/**
 * This is a thread that waits until no account name resolution is pending on the
 * owner document and then schedules a task on the UI thread.
 *  
 */
class WaitForLoadThread extends Thread {

    private UserEnumerationUI domainPanel;
	
	public WaitForLoadThread(UserEnumerationUI panel)
	{
		this.domainPanel = panel;
	}
	
	public void run() 
	{
		// yield so that the previous operation can complete
		yield();
		
		// Polls every 50 ms with no timeout and swallows interrupts. If the count never reaches
		// zero, the task is never scheduled.
		while (domainPanel.getOwner().getCount(UserEnumerationDoc.resolveAccountNamesOp) != 0)
		{
			// Give this a while to complete, no recovery currently built in
			try
            {
	            Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
            }
		}
		
		// The retry task runs on the event dispatch thread, where Swing work must happen.
		SwingUtilities.invokeLater ( new ConnectRetryTask(this));		
	}

	static UserEnumerationUI getDomainPanelOf(WaitForLoadThread thread)
	{
		return thread.domainPanel;
	}
}
