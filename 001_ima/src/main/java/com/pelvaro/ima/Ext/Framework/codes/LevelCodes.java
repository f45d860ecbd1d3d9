/*
 * Names three int level codes: 1, 2 and 3.
 */
package com.pelvaro.ima.Ext.Framework.codes;

public class LevelCodes
{
	//---
	//Event Level codes
	//---
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
}
