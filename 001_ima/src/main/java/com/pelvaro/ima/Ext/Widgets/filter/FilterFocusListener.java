/*
 * Handles focus for the column list, the text field and the combo box. The list's selection
 * colours switch to highlight colours on focus and to inactive colours when focus leaves. When the
 * combo box loses focus, its choice is saved into filterValues for the current column.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JList;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

class FilterFocusListener implements FocusListener {

    private final FilterDialog filterDialog;

    FilterFocusListener(FilterDialog filterDialog) {
        this.filterDialog = filterDialog;
    }


	public void focusGained(FocusEvent e) {

		if (e.getComponent() instanceof JList) {
			filterDialog.getColumnList().setSelectionBackground(AdminMgr.TEXT_HIGHLIGHT_COLOR);
			filterDialog.getColumnList().setSelectionForeground(AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);
			// Choosing index 0 on first focus fires the selection listener, which loads the first
			// column into the radios and inputs.
			if (filterDialog.getColumnList().isSelectionEmpty()) {
				filterDialog.getColumnList().setSelectedIndex(0);
			}
		}
	}

	public void focusLost(FocusEvent e) {
		Component tmp = e.getComponent();

		if (tmp instanceof JList) {
			filterDialog.getColumnList().setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
			filterDialog.getColumnList().setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
		} else if (tmp instanceof JComboBox) {
			// Saved whatever the column's mode is; a later radio action for the column replaces
			// it.
			filterDialog.getFilterValues()[filterDialog.getSelectedColumn()] = (String) filterDialog.getComboBox().getSelectedItem();
		}
	}

}
