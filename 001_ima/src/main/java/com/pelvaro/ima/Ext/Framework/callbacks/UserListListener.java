/*
 * Shows or hides a user list and reports a change by int index.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

public interface UserListListener {
	public void setUserListVisible(boolean visible);
	public void UserListChanged(int index);
}
