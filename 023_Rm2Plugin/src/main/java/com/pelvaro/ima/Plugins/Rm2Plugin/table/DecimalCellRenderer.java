/*
 * Renders a Double cell as a NumericField built with the given DecimalFormat and precision,
 * colored from the table's normal or selection palette. One instance is reused for every cell.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import com.pelvaro.ima.Plugins.Rm2Plugin.numeric.NumericField;

/**
 * DecimalCellRenderer
 * <p>
 * Table cell renderer for Double values.
 */

public class DecimalCellRenderer extends NumericField 
	implements TableCellRenderer {

	
	public DecimalCellRenderer(DecimalFormat df, int prec) {
		super(0.0, df, prec);
		setBorder(new EmptyBorder(1, 1, 1, 1));
	}

	public Component getTableCellRendererComponent(JTable table, Object val,
			boolean isSelected, boolean hasFocus, int row, int column) {

		if (val == null) {
			setValue(0.0);
		}

		// Only a Double shows its own value; null, a Float or an Integer all show 0.0.
		if (val instanceof Double) {
			setValue(((Double) val).doubleValue());
		} else {
			setValue(0.0);
		}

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
