package com.pelvaro.ima.Ext.PublishedContentSAL;

/**
 * Each reply code equals its request code plus 256. For example 1 + 256 = 257 for a read, and 16 +
 * 256 = 272 for an assign. The extended and full levels use separate codes: 0x1A and 0x1D for
 * reads, 0x1B and 0x1E for writes.
 */
public class PacketCodes
{
	/**
	 * The following definitions are packet codes
	 *
	 */
	
	/**
	 * Operation read
	 */
	public static final short REQUEST_READ	= 1;
	/**
	 * Operation write
	 */
	public static final short REQUEST_WRITE	= 2;
	/**
	 * Operation delete
	 */
	public static final short REQUEST_DELETE	= 3;
	/**
	 * Operation enum
	 */
	public static final short REQUEST_ENUM	= 4;

	/**
	 * Operation assign application to servers
	 */
	public static final short REQUEST_ASSIGN = 16;

	/**
	 * Read application info, extended level
	 */
	public static final short APP_INFO_LEVEL1 = 0x1A;
	/**
	 * Write application info, extended level
	 */
	public static final short APP_INFO_LEVEL2 = 0x1B;
	/**
	 * Read application info, full level
	 */
	public static final short APP_INFO_LEVEL3 = 0x1D;
	/**
	 * Write application info, full level
	 */
	public static final short APP_INFO_LEVEL4 = 0x1E;

	/**
	 * Reply to read operation
	 */
	public static final short REPLY_READ	= 257;
	/**
	 * Reply to write operation
	 */
	public static final short REPLY_WRITE	= 258;
	/**
	 * Reply to delete operation
	 */
	public static final short REPLY_DELETE	= 259;
	/**
	 * Reply to assign application to servers
	 */
	public static final short REPLY_ASSIGN = 272;

	/**
	 * First notification code
	 */
	public static final short NOTIFY_FIRST = 0x1000;
	/**
	 * Second notification code
	 */
	public static final short NOTIFY_SECOND = 0x1001;
	/**
	 * Third notification code
	 */
	public static final short NOTIFY_THIRD = 0x1002;
};
