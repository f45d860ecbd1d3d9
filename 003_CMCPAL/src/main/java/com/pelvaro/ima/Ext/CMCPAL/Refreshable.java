package com.pelvaro.ima.Ext.CMCPAL;

/**
 * Refresh interface
 *
 */
public interface Refreshable 
{
	/**
	 * Same signature as Runnable.run, but this interface does not extend Runnable.
	 */
	public void run();
}
