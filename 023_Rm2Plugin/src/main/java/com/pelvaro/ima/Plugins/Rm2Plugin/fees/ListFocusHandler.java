package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminColors;

/**
 * Swaps the list's selection colours between the focused and unfocused styles, so the selection
 * shows whether the list currently holds focus.
 */
class ListFocusHandler extends FocusAdapter {
	private final FeeProfileSelectionView owner;
	
	ListFocusHandler(FeeProfileSelectionView owner) {
		this.owner = owner;
	}
    public void focusGained(FocusEvent e) {
        FeeProfileSelectionView.getList(owner).setSelectionBackground(AdminColors.regularSelectionBackground);
        FeeProfileSelectionView.getList(owner).setSelectionForeground(AdminColors.regularSelectionForeground);
        // Gaining focus with nothing selected picks the first profile, but only when the model has
        // items; an empty list is left without a selection.
        if(FeeProfileSelectionView.getList(owner).isSelectionEmpty() && FeeProfileSelectionView.getListModel(owner).getSize() > 0) {
            // Select the top item
            FeeProfileSelectionView.getList(owner).setSelectedIndex(0);
        }
    }

    public void focusLost(FocusEvent e) {
        FeeProfileSelectionView.getList(owner).setSelectionBackground(AdminColors.unfocusedSelectionBackground);
        FeeProfileSelectionView.getList(owner).setSelectionForeground(AdminColors.unfocusedSelectionForeground);
    }
}
