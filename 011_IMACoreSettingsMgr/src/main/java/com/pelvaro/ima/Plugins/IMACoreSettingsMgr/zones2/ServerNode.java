package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

/**
 * Tree node for a server
 */
public class ServerNode extends TypedTreeNode {

	public static final byte ROLE_MASTER = 1;

	public static final byte ROLE_BACKUP = 2;

	public static final byte ROLE_MEMBER = 3;

	public static final byte ROLE_NO_MASTER = 4;

	private byte role;

	/**
	 * modified and changed are separate flags. ZonesPanel sets changed when a role item is chosen.
	 */
	private boolean modified = false;

	private boolean changed;

	/**
	 * The byte is the initial role, one of the ROLE_ constants. The node type is always
	 * TYPE_SERVER.
	 */
	public ServerNode(Object obj, byte type) {
		super(obj, TypedTreeNode.TYPE_SERVER);
		role = type;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean status) {
		modified = status;
	}

	public byte getRole() {
		return role;
	}

	public void setRole(byte role) {
		this.role = role;
	}

	/**
	 * Retrieves the changed flag for this object.
	 * 
	 * @return boolean - true if the role of the current object has been
	 *         changed.
	 */

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

}
