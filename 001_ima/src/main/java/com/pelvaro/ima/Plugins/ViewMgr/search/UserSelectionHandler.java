/*
 * Handles two action codes from the owning SearchPanel's user browser dialog. Code 4 runs the
 * dialog's pending step. Code 16 attempts to close the dialog, passes each configured user's
 * qualified name to the search box, then runs the pending step.
 */
package com.pelvaro.ima.Plugins.ViewMgr.search;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;

import java.util.Enumeration;

/** Handles the actions of the user browser dialog. */
class UserSelectionHandler extends InputBinding {

    private final SearchPanel owner;

    UserSelectionHandler(SearchPanel panel, int requiredContext) {
        super(requiredContext);
        owner = panel;
    }

    /**
     * Returns true for every code, including codes it ignores.
     */
    public boolean matches(int actionType) {
        switch (actionType) {
            case 4:
                SearchPanel.getBrowseDialog(owner).executePending(false);
                break;

            case 16:
                // tryClose runs before the browser panel's configured users are read.
                SearchPanel.getBrowseDialog(owner).tryClose();

                // Add all the selected users to the combo box.
                Enumeration dialogSelection = SearchPanel.getBrowserPanel(owner).getConfiguredUsers().elements();
                while (dialogSelection.hasMoreElements()) {
                    AccountEntry entry = (AccountEntry) dialogSelection.nextElement();
                    owner.searchBox.setSelectedItem(entry.getQualifiedName());
                }

                SearchPanel.getBrowseDialog(owner).executePending(false);
                break;

            default:
                break;
        }
        return true;
    }

}
