/*
 * Renders table cells as a borderless text field showing String values. Once setColors is called,
 * its four colors replace the table's normal and selection colors for every later cell.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

public class CellTextRenderer
extends javax.swing.JTextField
implements javax.swing.table.TableCellRenderer
{
	Color normalBackground;
	Color normalForeground;
	Color selectedBackground;
	Color selectedForeground;
	boolean colorsSet = false;

public CellTextRenderer() {
	super();
	setBorder(new EmptyBorder(1,1,1,1));
}

public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {
	// A null value returns before any color is set, so the cell keeps the colors of the previously
	// rendered cell.
	if(value == null) {
		setText("");
		return this;
	}
	if(value instanceof String) {
			setText((String) value);
	} else 
			setText("");
	if(!isSelected && colorsSet)   {
		setBackground(normalBackground);
		setForeground(normalForeground);
	} else if(isSelected && colorsSet) {
		setBackground(selectedBackground);
		setForeground(selectedForeground);
	} else if(!isSelected){
		setBackground(table.getBackground());
		setForeground(table.getForeground());
	} else {
		setBackground(table.getSelectionBackground());
		setForeground(table.getSelectionForeground());
	}
	return this;
}

public void setColors(Color normalForeground,Color normalBackground,Color selectedForeground,Color selectedBackground)  {
	colorsSet=true;
	this.normalForeground = normalForeground;
	this.normalBackground = normalBackground;
	this.selectedForeground = selectedForeground;
	this.selectedBackground = selectedBackground;
}
}
