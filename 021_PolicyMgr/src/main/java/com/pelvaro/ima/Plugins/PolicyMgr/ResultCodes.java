/*
 * Defines seventeen result codes, CODE_0 through CODE_16, each computed through makeCode from its
 * own id.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

/**
 * OperationResult codes for this plugin. All share the same first two arguments and differ only by id.
 */
public class ResultCodes
{
	/**
	 * Ids outside 0 to 16 are passed through unchanged to makeResult.
	 */
	public static int makeCode(int id) 
	{
		return OperationResult.makeResult(Integer.MIN_VALUE, 16416, id);
	}
	
	/**
	 * These are set by method calls during class initialization, so they are not compile-time
	 * constants: they cannot be switch case labels and are not inlined into other classes.
	 */
	public static final int CODE_0 = makeCode(0);
	public static final int CODE_1 = makeCode(1);
	public static final int CODE_2 = makeCode(2);
	public static final int CODE_3 = makeCode(3);
	public static final int CODE_4 = makeCode(4);
	public static final int CODE_5 = makeCode(5);
	public static final int CODE_6 = makeCode(6);
	public static final int CODE_7 = makeCode(7);
	public static final int CODE_8 = makeCode(8);
	public static final int CODE_9 = makeCode(9);
	public static final int CODE_10 = makeCode(10);
	public static final int CODE_11 = makeCode(11);
	public static final int CODE_12 = makeCode(12);
	public static final int CODE_13 = makeCode(13);
	public static final int CODE_14 = makeCode(14);
	public static final int CODE_15 = makeCode(15);
	public static final int CODE_16 = makeCode(16);
}
