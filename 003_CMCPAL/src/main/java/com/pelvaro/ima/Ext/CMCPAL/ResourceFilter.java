package com.pelvaro.ima.Ext.CMCPAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Filter for resources identified by an int path.
 */
public interface ResourceFilter 
{
	public void reset();
	/**
	 * Returns whether the resource at the int path passes for this data.
	 */
	public boolean accepts(int []icaPath, HexId data );
}
