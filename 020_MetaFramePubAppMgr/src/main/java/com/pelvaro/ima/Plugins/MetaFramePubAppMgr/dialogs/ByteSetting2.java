/*
 * Contract for reading and writing one stored byte.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

public interface ByteSetting2 {
	
	public byte getStoredByte();
	
	public void setStoredByte(byte value);

}
