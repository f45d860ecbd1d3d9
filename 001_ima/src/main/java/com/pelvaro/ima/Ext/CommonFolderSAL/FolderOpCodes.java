/*
 * Ten short operation codes, 96 through 105; FolderService sends 96, 98, 100 and 102 as messages
 * and 104 as a notification.
 */
package com.pelvaro.ima.Ext.CommonFolderSAL;

public class FolderOpCodes {
	public static final short opCode96 = 96;
	public static final short opCode97 = 97;
	public static final short opCode98 = 98;
	public static final short opCode99 = 99;
	public static final short opCode100 = 100;
	public static final short opCode101 = 101;
	public static final short opCode102 = 102;
	public static final short opCode103 = 103;
	public static final short opCode104 = 104;
	public static final short opCode105 = 105;
}
