/*
 * Runs on the Swing event thread and calls loadServers on the thread's owner panel only if that
 * panel's isReleased returns false.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

class StartDeferredRunnable implements Runnable {

	StartDeferredRunnable(DeferredStartThread adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public void run() {
		if (!DeferredStartThread.getOwner(adaptee).isReleased()) {
			DeferredStartThread.getOwner(adaptee).loadServers();
		}
	}

	private final DeferredStartThread adaptee;
}
