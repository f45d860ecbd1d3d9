package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Custom FocusAdapter, used to select the first row of the object tree when 
 * focus enters it and nothing is selected.
 */
class FocusRefresher extends FocusAdapter {
    private final AdminPermissionsPanel this_panel;
    
    /**
     * Constructor
     */
    FocusRefresher(AdminPermissionsPanel panel) {
        this.this_panel = panel;
    }
    
    /**
     * @see FocusListener#focusGained
     */
    public void focusGained(FocusEvent evt) {
        // The row count check avoids selecting in an empty tree, and an existing selection is
        // never replaced.
        if ((AdminPermissionsPanel.getObjectTree(this_panel).getSelectionCount() == 0) &&
            (AdminPermissionsPanel.getObjectTree(this_panel).getRowCount() > 0)) {
            AdminPermissionsPanel.getObjectTree(this_panel).addSelectionRow(0);  // Auto selects first object if none selected
        }
    }
}
