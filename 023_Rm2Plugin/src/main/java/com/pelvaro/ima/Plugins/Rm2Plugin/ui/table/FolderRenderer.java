/*
 * Renders NameLabel cells by copying each label's text and icon onto this one reused component, in
 * the panel's table font.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class FolderRenderer extends DefaultTableCellRenderer {
	private final TablePanel owner;

	public FolderRenderer(TablePanel owner) {
		this.owner = owner;
		setFont(owner.tableFont);
	}

	@Override
	public Component getTableCellRendererComponent(
		JTable table,
		Object object,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
		//get the label 
		if (object instanceof NameLabel) {
			NameLabel label = (NameLabel) object;
			setText(label.getText());
			setIcon(label.getIcon());
		}
		// make it look like the rest of the table 
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		// The NameLabel's own colors from setColors are not used here; only the selection state
		// picks between the table's two color pairs.
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		// The same component serves every cell, since Swing paints it before asking for the next
		// one.
		return this;
	}
}
