/*
 * Restyles the fee profile list of a FeeProfileSelectionView as keyboard focus enters and leaves
 * it, reaching the list and its model through static accessors on the view.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

class ListFocusHandler extends FocusAdapter {
	private final FeeProfileSelectionView owner;
	
	ListFocusHandler(FeeProfileSelectionView owner) {
		this.owner = owner;
	}
    public void focusGained(FocusEvent e) {
        FeeProfileSelectionView.getProfileList(owner).setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
        FeeProfileSelectionView.getProfileList(owner).setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
        // When focus arrives with nothing selected and the model holds at least one profile, index
        // 0 is selected; an empty list is left with no selection.
        if(FeeProfileSelectionView.getProfileList(owner).isSelectionEmpty() && FeeProfileSelectionView.getListModel(owner).getSize() > 0) {
            // Select the top item
            FeeProfileSelectionView.getProfileList(owner).setSelectedIndex(0);
        }
    }

    /**
     * Only the colours change to the inactive pair; the selection itself is kept.
     */
    public void focusLost(FocusEvent e) {
        FeeProfileSelectionView.getProfileList(owner).setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        FeeProfileSelectionView.getProfileList(owner).setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
    }
}
