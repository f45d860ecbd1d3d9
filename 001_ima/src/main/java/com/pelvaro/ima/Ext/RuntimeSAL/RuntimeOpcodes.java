package com.pelvaro.ima.Ext.RuntimeSAL;

/**
 * Runtime Data Store opcodes
 */
public interface RuntimeOpcodes {
	
	/**
	 * Get zone request.
	 */
	public static final short OP_GET_ZONE = 0x0005;
	/**
	 * Create zone request.
	 */
	public static final short OP_CREATE_ZONE = 0x012f;
	/**
	 * List servers request.
	 */
	public static final short OP_LIST_SERVERS = 0x0130;
	/**
	 * Rename zone request.
	 */
	public static final short OP_RENAME_ZONE = 0x0131;
	/**
	 * Change zone for a host request.
	 */
	public static final short OP_CHANGE_HOST_ZONE = 0x0258;
	/**
	 * Change zone for hosts request.
	 */
	public static final short OP_CHANGE_HOSTS_ZONE = 0x0259;
	
}
