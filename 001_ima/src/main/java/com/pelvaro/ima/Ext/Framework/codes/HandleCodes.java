/*
 * Builds int handles at class initialization by pairing a TypeCodes type with a small object
 * number: six for type 16408 (0 to 5) and eight for type 16411 (1 to 8). Each value comes from
 * OperationResult.makeResult through createHandle, so its bits are whatever that method produces.
 */
package com.pelvaro.ima.Ext.Framework.codes;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

public class HandleCodes
{
    
	public static int HANDLE_16408_0 = createHandle(TypeCodes.TYPE_16408, 0);
	public static int HANDLE_16408_1 = createHandle(TypeCodes.TYPE_16408, 1);
	public static int HANDLE_16408_2 = createHandle(TypeCodes.TYPE_16408, 2);
	public static int HANDLE_16408_3 = createHandle(TypeCodes.TYPE_16408, 3);
	public static int HANDLE_16408_4 = createHandle(TypeCodes.TYPE_16408, 4);
	public static int HANDLE_16408_5 = createHandle(TypeCodes.TYPE_16408, 5);
	
	public static int HANDLE_16411_1 = createHandle(TypeCodes.TYPE_16411, 1);
	public static int HANDLE_16411_2 = createHandle(TypeCodes.TYPE_16411, 2);
	public static int HANDLE_16411_3 = createHandle(TypeCodes.TYPE_16411, 3);
	public static int HANDLE_16411_4 = createHandle(TypeCodes.TYPE_16411, 4);
	public static int HANDLE_16411_5 = createHandle(TypeCodes.TYPE_16411, 5);
	public static int HANDLE_16411_6 = createHandle(TypeCodes.TYPE_16411, 6);
	public static int HANDLE_16411_7 = createHandle(TypeCodes.TYPE_16411, 7);
	public static int HANDLE_16411_8 = createHandle(TypeCodes.TYPE_16411, 8);

	/**
	 * Passes Integer.MIN_VALUE as the first argument, the same for every handle here.
	 */
	public static int createHandle(short type, int objid){
		return OperationResult.makeResult(Integer.MIN_VALUE, type, objid);
	}

}
