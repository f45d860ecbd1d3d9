/*
 * Draws a cell as a panel holding a button whose text is the cell's String value, or blank for any
 * other value, with colors taken from the table's normal or selection palette. One instance and
 * one button serve every cell it paints.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that shows a browse button.
 */

public class BrowseCellRenderer extends JPanel implements
        TableCellRenderer {

    JButton browseButton = new JButton(RmPlugin
            .getString("SERVER_METRIC_PROPERTIES_BROWSE"));

    /**
     * Uses the same left flow layout and 4-pixel-shorter button as BrowseCellEditor; the 1-pixel
     * empty border matches the width of the editor's line border.
     */
    public BrowseCellRenderer() {
        setBackground(SystemColor.window);
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        browseButton.setFont(UIManager.getFont("Table.font"));
        browseButton.setPreferredSize(new Dimension(browseButton.getPreferredSize().width,
                browseButton.getPreferredSize().height - 4));

        add(browseButton);
        setBorder(new EmptyBorder(1, 1, 1, 1));
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof String) {
            browseButton.setText((String) value);
        } else {
            browseButton.setText("");
        }

        // When unselected, the button paints its own background. When selected, it turns
        // transparent so the panel's selection background shows behind it.
        if (isSelected == false) {
            browseButton.setOpaque(true);

            setBackground(table.getBackground());
            setForeground(table.getForeground());
            browseButton.setForeground(table.getForeground());
            repaint();
        } else {
            browseButton.setOpaque(false);
            browseButton.setForeground(table.getSelectionForeground());

            setBackground(table.getSelectionBackground());
            setForeground(table.getSelectionForeground());
            repaint();
        }

        return this;
    }
}
