/*
 * Renders StatusRow cells as left-aligned text and icon taken from the row's StatusLight, in the
 * panel's table font, so that status cells match the table around them.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;

public class OwnerRowRenderer extends DefaultTableCellRenderer {
	private final TablePanel owner;

	public OwnerRowRenderer(TablePanel owner) {
		this.owner = owner;
		setHorizontalAlignment(SwingConstants.LEFT);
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
		if (object instanceof StatusRow) {
			// Only the light's text and icon are copied. The row's own colors and border set in
			// applyColors are not drawn, and a value of another type keeps the text and icon from
			// the last cell.
			StatusLight label = ((StatusRow) object).getContent();
			setText(label.getText());
			setIcon(label.getIcon());
		}
		// make it look like the rest of the table 
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return this;
	}
}
