package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.SwingUtilities;

class UpdateWaiterThread extends Thread
{
	/* Member variables */
	private Runnable tickTask;
	private Runnable finishTask;
	private short total;
	private short count = 0;
	private int signals = 0;
	private ProgressController owner;
	private String status = null;
	private String previousStatus = null;
	
	
	
	/* CTOR */
	public UpdateWaiterThread(ProgressController owner, short total)
	{
		this.owner = owner;
		this.total = total;
		
		// These tasks are run on the event dispatch thread.
		this.tickTask =
			new Runnable()
			{
				public void run()
				{
					// A new status is shown; without one the message stays as it is.
					if(status != null && previousStatus != status) {
						owner.setMessage(status);
					}
					
					UpdateWaiterThread.this.owner.startAnimation();
				}
			};
		
		this.finishTask =
			new Runnable()
			{
				public void run()
				{
					owner.hide();
				}
			};
	}
	
	
	
	public synchronized void setStatus(String status)
	{
		previousStatus = this.status;
		this.status = status;
	}
	
	
	
	public synchronized void signal()
	{
		signals++;
		notify();
	}
	
	
	
	/**
	 * Each signal() counts one tick, also one given while the thread is busy; after total ticks
	 * finishTask runs once. If total is zero or less, finishTask runs without waiting. The lock is
	 * held only while waiting, so a signal from the event dispatch thread never waits for a tick.
	 */
	public void run()
	{
		while(count < total) {
			try {
				synchronized(this) {
					while(signals == 0) this.wait();
					signals--;
				}
				count++;
				// invokeAndWait holds this thread until the tick has run on the event dispatch
				// thread.
				SwingUtilities.invokeAndWait(tickTask);
			} catch(Exception e) {};
		}
		
		try {
			SwingUtilities.invokeAndWait(finishTask);
		} catch(Exception e) {};
	}
	

}
