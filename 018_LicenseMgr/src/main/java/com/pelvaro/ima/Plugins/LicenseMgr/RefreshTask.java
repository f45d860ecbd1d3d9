package com.pelvaro.ima.Plugins.LicenseMgr;

/**
 * 
 * The RefreshTask class refreshes the plugin's view when it runs.
 */
class RefreshTask implements Runnable
{
	private final LicenseAutoRefreshThread owner;
	private final LicensePlugin host;

	/**
	 * @param owner the thread object that scheduled the task to run.
	 * @param host the plugin to refresh.
	 */
	RefreshTask(LicenseAutoRefreshThread owner, LicensePlugin host )
	{
		this.owner = owner;
		this.host = host;
	}

	public void run()
	{
		// Leaves the connection check to refreshIfConnected and adds no check of its own.
		host.refreshIfConnected();
	}
}
