package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

/**
 * Resolves names for application references
 *
 */
public interface NameResolver
{
	/**
	 * Resolves the name associated with a HexId object
	 * @param ref the HexId object
	 * @return the string associated with the reference object
	 */
	public String resolveName(HexId ref);
}
