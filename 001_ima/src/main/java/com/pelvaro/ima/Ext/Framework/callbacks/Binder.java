/*
 * Declares setup, with no arguments, and install, which takes a LogEntry.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.Tools.LogEntry;

public interface Binder {

	public void setup();
	
	public void install(LogEntry entry);
}
