/*
 * Renders String cells, and any other value through its toString, in the panel's table font with
 * the table's selection colors. registerRenderers installs it centered for String columns.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class StringRenderer extends DefaultTableCellRenderer {
	private final TablePanel owner;

	public StringRenderer(TablePanel owner) {
		this.owner = owner;
		setFont(owner.tableFont);
	}

	/**
	 * alignment is a SwingConstants value, for example CENTER as passed by registerRenderers.
	 */
	public StringRenderer(TablePanel owner, int alignment) {
		this.owner = owner;
		setFont(owner.tableFont);
		setHorizontalAlignment(alignment);
	}

	public Component getTableCellRendererComponent(
		JTable table,
		Object object,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {
		//get the label 
		if (object instanceof String) {
			setText((String) object);
		} else {
			// A null value shows as empty text, so the text from the previous cell is replaced.
			setText(object == null ? "" : object.toString());
		}
		// make it look like the rest of the table 
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		return this;
	}
}
