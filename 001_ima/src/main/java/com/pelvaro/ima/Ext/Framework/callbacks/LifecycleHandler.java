/*
 * Declares three no-argument lifecycle calls: start, stop and pause.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

public interface LifecycleHandler {
	public void start();

	public void stop();
	
	public void pause();
}
