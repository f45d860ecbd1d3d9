package com.pelvaro.ima.Ext.MFServerSAL;

/**
 * Refreshes the given registry after a delay
 *
 */
class DelayedTask implements Runnable
{
	int delayMs;
	private final ServerVersionRegistry target;

	public DelayedTask(ServerVersionRegistry store, int msDelay)
	{
		target = store;
		delayMs = msDelay;
	}

	public void run()
	{
		try
		{
			// Blocks the thread running this task for delayMs milliseconds before the refresh.
			Thread.sleep(delayMs);
		}
		catch (InterruptedException ex)
		{
			// proceed with the refresh when interrupted
		}

		ServerVersionRegistry.refreshFrom(target);
	}
}
