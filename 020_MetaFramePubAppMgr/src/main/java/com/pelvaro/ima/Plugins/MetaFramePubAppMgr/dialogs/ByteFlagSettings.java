/*
 * Contract for a byte mode, its default value and an enabled flag.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

public interface ByteFlagSettings {
	
	public byte getMode();
	
	public void setMode(byte mode);
	
	public boolean isEnabled();
	
	public byte getDefaultMode();

}
