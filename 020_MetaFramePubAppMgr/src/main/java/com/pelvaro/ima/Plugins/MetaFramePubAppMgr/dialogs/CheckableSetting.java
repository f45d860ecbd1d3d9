/*
 * Contract for a checked flag, which AbstractSelectionPanel requires of its owner.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

public interface CheckableSetting {
	
	public boolean isChecked();
	
	public void setChecked(boolean value);
	
}
