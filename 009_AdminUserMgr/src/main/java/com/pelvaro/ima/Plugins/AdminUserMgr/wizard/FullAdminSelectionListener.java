/*
 * Reacts to a PermissionsPanel's full-admin radio button through that class's static helpers. When
 * the button is selected but not yet recorded as the panel's selected button, the listener records
 * it and calls applyFullAdmin once, ignoring repeated change events.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.wizard;

import static com.pelvaro.ima.Plugins.AdminUserMgr.dialogs.PermissionsPanel.*;

import com.pelvaro.ima.Plugins.AdminUserMgr.dialogs.PermissionsPanel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FullAdminSelectionListener implements ChangeListener {
    private final PermissionsPanel page;

    public FullAdminSelectionListener(PermissionsPanel aPage) {
	page = aPage;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
	if (getSelectedButton(page) != getFullAdminButton(page)
		&& getFullAdminButton(page).isSelected()) {
	    setSelectedButton(page, getFullAdminButton(page));
	    applyFullAdmin(page);
	}
    }
}
