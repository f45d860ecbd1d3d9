/*
 * Reacts to a PermissionsPanel's view-only radio button through that class's static helpers. When
 * the button is selected but not yet recorded as the panel's selected button, the listener records
 * it and calls applyViewOnly once, so repeated change events don't reapply it.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.wizard;

import static com.pelvaro.ima.Plugins.AdminUserMgr.dialogs.PermissionsPanel.*;

import com.pelvaro.ima.Plugins.AdminUserMgr.dialogs.PermissionsPanel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ViewOnlySelectionListener implements ChangeListener {
    private final PermissionsPanel page;

    public ViewOnlySelectionListener(PermissionsPanel aPage) {
	page = aPage;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
	if (getViewOnlyButton(page) != getSelectedButton(page)
		&& getViewOnlyButton(page).isSelected()) {
	    setSelectedButton(page, getViewOnlyButton(page));
	    applyViewOnly(page);
	}
    }
}
