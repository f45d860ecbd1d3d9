/*
 * Contract for a string value, plus two separate checks of candidate strings.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

public interface TextSetting {
	
	public String getValue();
	
	public void setValue(String value);
	
	public boolean isValid(String value);
	
	public boolean isAllowed(String value);
	
}
