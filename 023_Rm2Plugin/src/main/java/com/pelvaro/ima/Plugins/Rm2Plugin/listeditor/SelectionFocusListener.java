/*
 * Switches the owner list's selection colors between an active pair and an inactive pair as the
 * list gains and loses focus.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeditor;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SelectionFocusListener implements FocusListener {
	private final ListEditorPanel owner;

	SelectionFocusListener(ListEditorPanel p) {
		owner = p;
	}

	public void focusGained(FocusEvent e) {
		// Change colors
		owner.list.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
		owner.list.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
		// On focus, an empty selection in a non-empty list moves to the first entry, so Edit and
		// Delete then act on that entry.
		if(owner.list.isSelectionEmpty() && ListEditorPanel.getListModel(owner).getSize() > 0)
			owner.list.setSelectedIndex(0);
	}

	public void focusLost(FocusEvent e) {
		// Change colors
		owner.list.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
		owner.list.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
	}
}
