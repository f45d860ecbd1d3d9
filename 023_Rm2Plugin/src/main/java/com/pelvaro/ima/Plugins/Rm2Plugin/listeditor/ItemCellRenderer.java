/*
 * Paints each list entry as plain text, taking its colors and font from the list and using a focus
 * border when the cell has focus.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeditor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

class ItemCellRenderer extends DefaultListCellRenderer {
	private final ListEditorPanel owner;

	ItemCellRenderer(ListEditorPanel p) {
		owner = p;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		if(isSelected) {
			super.setForeground(list.getSelectionForeground());
			super.setBackground(list.getSelectionBackground());
		} else {
			super.setForeground(list.getForeground());
			super.setBackground(list.getBackground());
		}
		setFont(list.getFont());
		if(cellHasFocus)
			setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		else
			setBorder(noFocusBorder);
		// The value is cast to String, so a non-String element in the model throws
		// ClassCastException here.
		setText((String) value);
		Color background = getBackground();
		// When the background equals an opaque list's background, the cell stays transparent and
		// the list paints it; otherwise, as for a selected cell, the cell paints its own
		// background.
		boolean colorMatch = (background != null) && ( background.equals(list.getBackground())) && list.isOpaque();
		setOpaque(!colorMatch);
		return this;
	}

}
