package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * ChangeListener that reacts when the custom button becomes selected.
 */     
class SelectionChangeListener implements ChangeListener {
	private final PermissionsPanel owner;
    /**
     * Constructor
     */
    SelectionChangeListener(PermissionsPanel owner) {
		this.owner= owner;
    }

    /**
     * @see ChangeListener#stateChanged
     * When the custom button becomes selected, remember it and move the focus
     * to the permission tree.
     */
    public void stateChanged(javax.swing.event.ChangeEvent evt) {
      // A button's ChangeEvents fire on any change to its model, not only on selection. Comparing
      // against the remembered button makes the focus move happen only once, when custom first
      // becomes selected.
      if ((PermissionsPanel.getSelectedButton(owner) != PermissionsPanel.getCustomButton(owner)) && (PermissionsPanel.getCustomButton(owner).isSelected())) {
        PermissionsPanel.setSelectedButton(owner, PermissionsPanel.getCustomButton(owner));
        PermissionsPanel.getPermissionTree(owner).requestFocus();
      }
    }
}
