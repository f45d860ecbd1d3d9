/*
 * Runnable that calls onActivate on its ServerDocument when posted to the Swing thread.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

class ShowWaitCursorTask implements Runnable
{
	ShowWaitCursorTask(ServerDocument owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		owner.onActivate();
	}

	private final ServerDocument owner;
}
