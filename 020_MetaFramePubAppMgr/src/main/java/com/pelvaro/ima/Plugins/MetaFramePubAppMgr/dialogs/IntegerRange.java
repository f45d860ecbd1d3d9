/*
 * Contract for an integer range with settable lower and upper bounds.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

public interface IntegerRange {

	public int getMinValue();

	public int getMaxValue();

	public void setMinValue(int value);

	public void setMaxValue(int value);

}
