package com.pelvaro.ima.Plugins.Rm2Plugin.table;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that draws String cells as centered text on a raised soft-bevel label,
 * reusing one label for each cell. Colors come either from the table's selection colors or from a
 * stored pair set through setColors.
 */
public class TextCellRenderer extends JLabel implements TableCellRenderer
{
    Color backgroundColor;
    Color foregroundColor;
    /**
     * While false, every row takes the selection colors, as if it were selected.
     */
    boolean useDefaultColors = true;
    boolean paintSelection = true;

    public TextCellRenderer()
    {
        super();
        setBorder(new EmptyBorder(1, 1, 1, 1));
        setOpaque(true);
        backgroundColor = SystemColor.control;
        foregroundColor = SystemColor.controlText;
        new JButton();

        // Replaces the empty border set above, so the bevel is the border in use.
        setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        setHorizontalAlignment(CENTER);
        setHorizontalTextPosition(CENTER);
    }

    @Override
    public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column)
    {
        // Null returns at once, so the label keeps the colors of the previous cell it drew.
        if (value == null)
        {
            setText(""); //$NON-NLS-1$
            return this;
        }

        if (value instanceof String)
        {
            setText((String) value);
        }
        else
        {
            setText(""); //$NON-NLS-1$
        }

        // With paintSelection off, selected rows keep whatever colors the label last had instead
        // of the selection colors.
        if (isSelected || !useDefaultColors)
        {
            if (paintSelection)
            {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            }
        }
        else
        {
            setBackground(backgroundColor);
            setForeground(foregroundColor);
        }
        return this;
    }

    public void setColors(Color foreground, Color background)
    {
        useDefaultColors = true;

        foregroundColor = foreground;
        backgroundColor = background;
    }

    public void setPaintSelection(boolean paintSelection)
    {
        this.paintSelection = paintSelection;
    }
}
