package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.security.Permission;

import javax.swing.filechooser.FileSystemView;

/**
 * Security manager that allows every check.
 */
class NoOpSecurityManager extends SecurityManager {

	/** The owner of this security manager. */
	private final FileSystemView holder;
	
	/**
	 * Constructor.
	 * @param holder the owner of this security manager
	 */
	NoOpSecurityManager(FileSystemView holder) {
		// The base check methods overridden below delegate to checkPermission, which is also
		// empty, so every check returns normally; the explicit overrides only make that visible
		// per check.
		this.holder = holder;
	}
	
	/**
     * This method by default calls checkPermission with the
     * AWTPermission("accessEventQueue").  We don't care about
     * that and will allow the caller to have access.
     */
	public void checkAwtEventQueueAccess() {
	}
	
	/**
     * This method by default calls checkPermission with the
     * FilePermission("file", "read").  Reading is always allowed.
     */
	public void checkRead(String file) {
	}
	
	/**
     * This method by default calls checkPermission with the
     * PropertyPermission("key", "read").  We don't care if anyone
     * can access publicly available Java values.
     */
	public void checkPropertyAccess(String key) {
	}
	
	/**
     * This method by default calls checkPermission with the
     * FilePermission("file", "write").  Writing is always allowed.
     */
	public void checkWrite(String file) {
	}
	
	/**
     * Allows every permission.
     */
	public void checkPermission(Permission perm) {
	}
	
}
