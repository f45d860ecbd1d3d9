/*
 * Table cell renderer that shows a Long cell in a LongField formatted with the default locale's
 * DecimalFormat, reusing one field for every cell.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import com.pelvaro.ima.Plugins.Rm2Plugin.numeric2.LongField;

/**
 * LongCellRenderer
 * <p>
 * Implements long number renderer
 */

public class LongCellRenderer extends LongField 
	implements TableCellRenderer {

	
		
	public LongCellRenderer() {
		super( 0L, DecimalFormat.getInstance() );
		setBorder(new EmptyBorder(1, 1, 1, 1));
	}

	public Component getTableCellRendererComponent(JTable table, Object val,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Null and non-Long values show as 0, so the previous cell's number does not remain.
		if (val == null) {
			setValue(0L);
		} else if (val instanceof Long) {
			setValue(((Long) val).longValue());
		} else {
			setValue(0L);
		}

		// Takes the table's selection colors only for selected rows.
		if (isSelected == false) {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		} else {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		}

		return this;
	}

}
