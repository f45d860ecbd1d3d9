/*
 * Table cell renderer that draws a Boolean cell as a centered, non-opaque check box on a panel
 * with a one-pixel empty border, reusing the same panel for every cell.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.FlowLayout;
import java.awt.SystemColor;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class CheckBoxCellRenderer extends JPanel implements TableCellRenderer
{
    JCheckBox checkBox = new JCheckBox();

    public CheckBoxCellRenderer()
    {
        this.setBackground(SystemColor.window);
        this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        checkBox.setBackground(SystemColor.window);
        checkBox.setHorizontalAlignment(JCheckBox.CENTER);
        checkBox.setText(""); // $NON-NLS-1$
        checkBox.setOpaque(false);
        this.add(checkBox);
        this.setBorder(new EmptyBorder(1, 1, 1, 1));
    }

    @Override
    public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column)
    {
        // Anything that is not a Boolean, including null, renders unchecked, so the previous
        // cell's state does not carry over.
        if (value instanceof Boolean)
        {
            checkBox.setSelected(((Boolean) value).booleanValue());
        }
        else
        {
            checkBox.setSelected(false);
        }
        // The panel takes the table's normal or selection colors; the check box is not opaque, so
        // the panel background shows through it.
        if (!isSelected)
        {
            this.setBackground(table.getBackground());
            this.setForeground(table.getForeground());
            this.repaint();
        }
        else
        {
            this.setBackground(table.getSelectionBackground());
            this.setForeground(table.getSelectionForeground());
            this.repaint();
        }
        return this;
    }
}
