/*
 * Holds one admin's record in the document: identifier, names, enabled flag, entry flags, access
 * level, group and privilege lists, an attribute table, and edit tracking through a state code and
 * pending and modified flags. The collection setters swap null for an empty collection, and the
 * constructor goes through them or creates the table itself, so the getters for the lists and
 * attributes never return null.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.UserSAL.EntryFlags;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents an admin user object and associated settings.
 */

public class AdminUser {
	/**
	 * State codes for setState; any short is stored without checking.
	 */
	public static final short STATE_NONE = 0;

	public static final short STATE_CHANGED = 1;

	public static final short STATE_APPLIED = 2;

	public static final short STATE_ERROR = -1;

	private HexId adminObject;

	private String loginName;

	private String displayName;

	private boolean enabled;

	private EntryFlags sal;

	private int accessLevel;

	private Vector groups;

	private Hashtable attributes;

	private Vector privileges;

	private short state;
	
	private boolean pending;

	private boolean modified;

	public AdminUser(HexId adminObject, String loginName, String displayName,
			boolean enabled, EntryFlags sal, int accessLevel, Vector privileges) {
		super();
		this.adminObject = adminObject;
		this.loginName = loginName;
		this.displayName = displayName;
		this.enabled = enabled;
		this.sal = sal;
		this.accessLevel = accessLevel;
		// The list given is what the admin is granted on the folder being edited (the callers'
		// allowed privileges); its whole privilege list is read from the farm before it is saved.
		this.setPrivileges(null);
		// The privileges argument ends up as the group list, replaced by an empty Vector if it is
		// null.
		this.setGroups(privileges);
		// A new record starts untouched: STATE_NONE, not pending, not modified.
		this.state = STATE_NONE;
		this.attributes = new Hashtable();
		this.pending = false;
		this.modified = false;
	}

	public HexId getAdminObject() {
		return adminObject;
	}

	public String getLoginName() {
		return loginName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public EntryFlags getSal() {
		return sal;
	}

	public void setSal(EntryFlags sal) {
		this.sal = sal;
	}

	public int getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}

	public Vector getPrivileges() {
		return privileges;
	}

	/**
	 * Stores the given Vector itself rather than a copy, so later changes made by the caller show
	 * through.
	 */
	public void setPrivileges(Vector privileges) {
		if (privileges == null)
			privileges = new Vector();
		this.privileges = privileges;
	}

	public void setGroups(Vector groups) {
		if (groups == null)
			groups = new Vector();
		this.groups = groups;
	}
	
	public Vector getGroups() {
		return groups;
	}

	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public void setAttributes(Hashtable attrs) {
		if (attrs == null)
			attrs = new Hashtable();

		this.attributes = attrs;
	}

	public Hashtable getAttributes() {
		return attributes;
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}	
	
	public String toString() {
		// A display name containing the marker string is shown as the localized LocalAdmin text; a
		// null display name makes indexOf throw NullPointerException.
		if (displayName.indexOf("*CITRIX_BUILTIN*") != -1)
			return AdminUserMgrPlugin
					.getString("LocalAdmin");
		else
			return displayName;
	}
}
