/*
 * Reacts to SetPermissionsPage's custom radio button. On the first change event after the button
 * becomes selected, it records the button as the page's selected button and focuses the permission
 * tree.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.wizard;

import static com.pelvaro.ima.Plugins.AdminUserMgr.wizard.SetPermissionsPage.*;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CustomSelectionListener implements ChangeListener {
    private final SetPermissionsPage page;

    CustomSelectionListener(SetPermissionsPage aPage) {
	page = aPage;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
	// Swing also fires change events for arming, pressing and rollover, so checking the recorded
	// button limits the work to once per selection.
	if (getSelectedButton(page) != getCustomButton(page)
		&& getCustomButton(page).isSelected()) {
	    setSelectedButton(page, getCustomButton(page));
	    getPermissionTree(page).requestFocus();
	}
    }
}
