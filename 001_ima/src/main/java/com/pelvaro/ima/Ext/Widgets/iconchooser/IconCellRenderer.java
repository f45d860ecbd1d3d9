/*
 * Renders each table cell as a centered icon with no text, colored with the table's selection or
 * normal colors, and asks for a fixed 35 by 35 preferred size.
 */
package com.pelvaro.ima.Ext.Widgets.iconchooser;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the icon cells of the icon table.
 */
public class IconCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {

        // Passing false for hasFocus keeps the default renderer from drawing a focus border; the
        // returned component is this renderer itself.
        JComponent spacerComponent = (JComponent) super.getTableCellRendererComponent(
            table, value, isSelected, false, row, column);
        setHorizontalAlignment(CENTER);
        setOpaque(true);
        // Clears the text that the superclass set from the value's toString, so only the icon
        // shows.
        setText("");
        // Every cell value must be an ImageIcon or null, or this cast throws.
        setIcon((ImageIcon)value);

        if (isSelected) {
            spacerComponent.setBackground(table.getSelectionBackground());
            spacerComponent.setForeground(table.getSelectionForeground());
        } else {
            spacerComponent.setBackground(table.getBackground());
            spacerComponent.setForeground(table.getForeground());
        }

        return spacerComponent;
    }

    public Dimension getPreferredSize() {
        return new Dimension(35, 35);
    }
}
