package com.pelvaro.ima.Plugins.AdminUserMgr.wizard;

import static com.pelvaro.ima.Plugins.AdminUserMgr.wizard.SetPermissionsPage.*;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FullAdminSelectionListener implements ChangeListener {
    private final SetPermissionsPage page;

    FullAdminSelectionListener(SetPermissionsPage aPage) {
	page = aPage;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
	// This fires on every button model change; acting only when the selection moves here grants
	// all permissions once per switch.
	if (getSelectedButton(page) != getFullAdminButton(page)
		&& getFullAdminButton(page).isSelected()) {
	    setSelectedButton(page, getFullAdminButton(page));
	    grantAll(page);
	}
    }
}
