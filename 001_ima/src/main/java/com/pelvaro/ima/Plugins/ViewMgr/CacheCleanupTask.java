/*
 * Runnable that waits one minute, then resets and clears the owner's cache under the owner's
 * monitor, but only if the owner reports waiting.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

class CacheCleanupTask
	implements Runnable
{
	private final ViewManagerPlugin owner;
	
	CacheCleanupTask(ViewManagerPlugin owner) 
	{
		this.owner = owner;
	}
	
	public void run()
	{
		try
		{
			Thread.sleep(60000);
		}
		catch (InterruptedException e)
		{
			// An interrupted sleep ends the task with the cache untouched.
			return;
		}
			
		//After a minute, clear the caches if allowed
		if (this.owner.isWaiting())
		{
			synchronized (this.owner)
			{
				ViewManagerPlugin.resetCache(this.owner);
				ViewManagerPlugin.getCache(this.owner).clear();
			}
		}
		
	}
}
