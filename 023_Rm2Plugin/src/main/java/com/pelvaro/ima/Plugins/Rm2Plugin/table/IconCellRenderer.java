package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Tuple4;

/**
 * A custom renderer which displays both a string and a icon in the table, where the value to be rendered is
 * a Tuple4 stringToDisplay, iconFlag
 *
 *
 */
public class IconCellRenderer extends JLabel implements TableCellRenderer
{
    public static final ImageIcon checkedIcon = StatusLight.icons[3];

    public IconCellRenderer()
    {
        super();
        setOpaque(true);
        this.setBackground(SystemColor.menu);
    }

    public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column)
    {
        // Values that are not a Tuple4 are shown blank, so the previous cell's text and icon do not
        // remain on this one label, which is reused for every cell.
        if (value instanceof Tuple4)
        {
            Tuple4 pair = (Tuple4) value;

            // first must be a String and second a non-null Boolean; otherwise the cast or unboxing
            // throws.
            setText((String) pair.first);
            if ((Boolean) pair.second)
            {
                setIcon(checkedIcon);
            }
            else
            {
                setIcon(null);
            }
        }
        else
        {
            setText("");
            setIcon(null);
        }

        return this;
    }
}
