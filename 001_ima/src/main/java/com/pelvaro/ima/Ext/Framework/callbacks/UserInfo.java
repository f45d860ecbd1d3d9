/*
 * Describes a user: id, names, domain, admin flag, and a SelectionModel returned by getSession.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

public interface UserInfo {

	public String getId();

	public String getDisplayName();

	public String getUserName();

	public String getDomain();

	public boolean isAdmin();

	public SelectionModel getSession();
}
