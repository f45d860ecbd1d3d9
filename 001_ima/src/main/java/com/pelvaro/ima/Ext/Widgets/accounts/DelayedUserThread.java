/*
 * Runs off the UI thread, pauses about 1.5 seconds, then posts a DeferredLoadTask to the Swing
 * event thread. The task reads the panel and domain back through the static accessors.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.UserSAL.DomainNode;

/**
 * Waits briefly, then schedules a task for the given domain on the UI thread.
 */
class DelayedUserThread extends Thread {
    private DomainNode user = null;
    private UserEnumerationUI domainPanel = null;
	
	public DelayedUserThread(UserEnumerationUI domainPanel,DomainNode user)
	{
		this.user = user;
		this.domainPanel = domainPanel;
	}
	
    public void run()
    {
    	yield();
    	// An interrupt only cuts the pause short; the task is posted either way.
    	try
        {
            Thread.sleep(1500);
        }
        catch (InterruptedException e)
        { 
        	// fall through
        }
        
        SwingUtilities.invokeLater(new DeferredLoadTask(this));
    }

    static UserEnumerationUI getDomainPanelOf(DelayedUserThread thread)
    {
    	return thread.domainPanel;
    }

    static DomainNode getUserOf(DelayedUserThread thread)
    {
    	return thread.user;
    }
}
