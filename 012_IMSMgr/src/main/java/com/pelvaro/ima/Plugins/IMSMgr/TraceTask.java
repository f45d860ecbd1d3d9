/*
 * Runnable that writes one stored message through DebugLog.trace when it runs.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

class TraceTask implements Runnable {

	private final String message;

	TraceTask(String message) {
		this.message= message;
	}

	public void run() {
		DebugLog.trace(message);
	}

}
