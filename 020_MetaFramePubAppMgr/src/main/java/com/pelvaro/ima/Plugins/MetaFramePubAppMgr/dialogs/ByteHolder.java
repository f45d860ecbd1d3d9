/*
 * Contract for an object exposing one byte option.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

public interface ByteHolder {

	public abstract byte getByteOption();
	
	public abstract void setByteOption(byte value);
	
}
