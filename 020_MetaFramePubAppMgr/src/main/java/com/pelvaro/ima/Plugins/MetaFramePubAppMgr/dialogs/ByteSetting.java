/*
 * Contract for a byte value paired with a flagged state.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

public interface ByteSetting {
	
	public byte getByteValue();
	
	public void setByteValue(byte value);
	
	public boolean isFlagged();

}
