/*
 * Declares two callbacks with no arguments, DataUpdated and onRefresh.
 */
package com.pelvaro.ima.Ext.Framework.tabs;

public interface ViewDataListener {
	public void DataUpdated();

	public void onRefresh();
}
