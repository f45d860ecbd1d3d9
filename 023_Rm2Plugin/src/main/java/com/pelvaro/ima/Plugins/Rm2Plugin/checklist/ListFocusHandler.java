/*
 * Focus listener for a CheckList2's inner list that swaps its selection colors between an active
 * and an inactive scheme.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.checklist;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 *  handle focus in 
 */
class ListFocusHandler implements FocusListener
{
	private final CheckList2 list;

	ListFocusHandler( CheckList2 list_ ) {
		list = list_;
	}

	public void focusGained(FocusEvent evt) {
		list.list.setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
		list.list.setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
		
		// Select first if no selection
		if ( list.list.isSelectionEmpty() && list.items.size() > 0 ) {
			// On gaining focus with nothing selected and at least one item, the first row becomes
			// selected.
			list.list.setSelectedIndex( 0 );
		}
		
	}

	public void focusLost(FocusEvent evt) {
		list.list.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
		list.list.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
		// On losing focus the selected row, if any, is scrolled into view.
		if (list.list.getSelectedIndex() != -1)
			list.list.ensureIndexIsVisible(list.list.getSelectedIndex());
	}
}
