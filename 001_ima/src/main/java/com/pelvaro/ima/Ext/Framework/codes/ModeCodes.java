/*
 * Defines four short mode codes, 0 to 3, as constants.
 */
package com.pelvaro.ima.Ext.Framework.codes;

public class ModeCodes
{

	public static final short MODE_0 = 0;
	public static final short MODE_1 = 1;
	public static final short MODE_2 = 2;

	public static final short MODE_3 = 3;
}
