/*
 * Contract for an object exposing one boolean option.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

public interface BooleanHolder {

	public abstract boolean getBooleanOption();
	
	public abstract void setBooleanOption(boolean value);
	
}
