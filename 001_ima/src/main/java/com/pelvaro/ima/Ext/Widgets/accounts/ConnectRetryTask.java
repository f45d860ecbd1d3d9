/*
 * Runnable that, unless its owning thread's domain panel has already been cleared, resumes that
 * panel.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

class ConnectRetryTask implements Runnable {
	private final WaitForLoadThread owner;

	ConnectRetryTask(WaitForLoadThread connectRetryThread) {
		owner = connectRetryThread;
	}

	public void run() {
		if (WaitForLoadThread.getDomainPanelOf(owner).isCleared()) return;
		WaitForLoadThread.getDomainPanelOf(owner).resume();
	}
}
