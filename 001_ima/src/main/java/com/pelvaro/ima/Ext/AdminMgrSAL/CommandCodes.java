/*
 * Defines command codes as public static short fields that other code reads by name; the class has
 * no methods and no other state.
 */
package com.pelvaro.ima.Ext.AdminMgrSAL;

/**
 * Container file for command code constants.
 **/

public class CommandCodes {
	
	// Basics
	public static short CreateCommand		= (short)0x50;
	public static short DeleteCommand 		= (short)0x51;
	public static short QueryCommand		= (short)0x49;
	public static short UpdateCommand		= (short)0x52;

	public static short ExecuteCommand		= (short)0x5F;
	public static short ShutdownCommand		= (short)0x90;
	
}
