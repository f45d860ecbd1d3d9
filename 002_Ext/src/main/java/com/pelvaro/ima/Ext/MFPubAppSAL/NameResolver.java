package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;

/**
 * Resolves names for application references
 *
 */
public interface NameResolver
{
	/**
	 * Resolves the name associated with an AppReference object
	 * @param ref the AppReference object
	 * @return the string associated with the reference object
	 */
	public String resolveName(AppReference ref);
}
