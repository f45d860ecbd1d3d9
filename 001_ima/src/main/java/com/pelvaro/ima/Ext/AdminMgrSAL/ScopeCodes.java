package com.pelvaro.ima.Ext.AdminMgrSAL;

/**
 * Container file for scope code constants.
 **/

public class ScopeCodes {

	// Externalized command scopes

	public static final short ScopeAll		= (short)0;
	
	public static final short ScopeType		= (short)1;
	
	public static final short ScopeObject	= (short)2;
	
	public static final short ScopeParent	= (short)3;

	/**
	 * This function confirms the validity of a particular code
	 * 
	 * @param thisCode scope code to be validated
	 * @return whether the code is one of the known scopes.
	 */
	public static boolean isValidScope(short thisCode) {
		// Only the four scope constants, 0 through 3, are valid; any other short, negatives
		// included, gives false. They must stay compile-time constants to be usable as case labels
		// here.
		switch (thisCode) {
			case ScopeAll:
			case ScopeType:
			case ScopeObject:
			case ScopeParent:
				return true;
		}
		return false;
	}

}
