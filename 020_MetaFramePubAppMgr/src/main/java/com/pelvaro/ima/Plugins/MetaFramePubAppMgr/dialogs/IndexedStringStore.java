package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;

/**
 * Four string slots per index; each getter and setter pair uses the same index.
 */
public interface IndexedStringStore {
	
	public String getFirstValue(int index );
	
	public void setFirstValue(String value, int index );
	
	public String getSecondValue(int index );
	
	public void setSecondValue(String value, int index );

	public String getThirdValue( int i );

	public void setThirdValue( String node, int i );
	
	/**
	 * Takes a StringValue instead of a string.
	 */
	public void setTypedValue( StringValue node, int i );

	/**
	 * Set fourth value at given index
	 */
	public void setFourthValue( String node, int i );

	public String getFourthValue( int i );

}
