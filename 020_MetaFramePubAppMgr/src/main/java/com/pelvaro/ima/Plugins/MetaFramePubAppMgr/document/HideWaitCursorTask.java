/*
 * Runnable that calls finishLoading on its ServerDocument, so that call can be posted to the Swing
 * thread.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

class HideWaitCursorTask implements Runnable
{
	HideWaitCursorTask(ServerDocument owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		owner.finishLoading();
	}

	private final ServerDocument owner;
}
