/*
 * Pairs a value string with a separate string meant for display.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

public interface LabeledItem {

	public String getValue();
	
	public String getDisplayText();
}
