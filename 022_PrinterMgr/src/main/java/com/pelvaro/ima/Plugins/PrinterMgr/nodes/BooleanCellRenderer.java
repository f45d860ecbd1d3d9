/*
 * Table cell renderer that shows a Boolean as a centred icon instead of text, reusing one opaque
 * component for every cell. True shows an inverted icon when the row is selected and the plain one
 * otherwise. False shows the same icon in both cases, and only the colours follow selection.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class BooleanCellRenderer extends DefaultTableCellRenderer {

	private static final ImageIcon trueIcon = PrinterMgrPlugin.getInstance().getImage("Resources/true.gif", "");
	private static final ImageIcon trueInvertedIcon = PrinterMgrPlugin.getInstance().getImage("Resources/true-inverted.gif", "");
	private static final ImageIcon falseIcon = PrinterMgrPlugin.getInstance().getImage("Resources/false.gif", "");
			
	public BooleanCellRenderer() {
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
		setIcon(falseIcon);
		setOpaque(true);	
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The '(Boolean)' cast in the line below will cause an exception to be thrown if the value
		// is not a Boolean.
        Boolean checked = (Boolean) value;
        // Example: true and selected gives trueInvertedIcon, true and unselected gives trueIcon,
        // and false gives falseIcon either way.
        setIcon(checked.booleanValue() ? isSelected ? trueInvertedIcon : trueIcon : falseIcon);
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}

		setEnabled(table.isEnabled());

		return this;
	}

}
