/*
 * Renders Boolean table cells as one shared check box and hands any other non-null value to the
 * default text rendering. The box is greyed out when the table is disabled or the view permission
 * is not visible.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.search;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>
 * Convert boolean values into check-box cell.
 * </p>
 */
class CheckBoxCellRenderer extends DefaultTableCellRenderer
{
    private final FilterTable owner;
    /**
     * Every Boolean cell reuses this one box, so each call resets its enabled, selected, alignment
     * and colour state before returning it.
     */
    private JCheckBox checkBox;

    /**
     * <p>
     * Convert boolean values into check-box cell.
     * </p>
     */
    CheckBoxCellRenderer(FilterTable owner)
    {
        this.owner = owner;
        this.checkBox = new JCheckBox();
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        if ((value != null) && !(value instanceof Boolean))
        {
            // hasFocus is passed as false, so non-Boolean cells never draw a focus border.
            return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        }
        // The box is greyed out when the table is disabled or the view permission is missing.
        checkBox.setEnabled(table.isEnabled() && ImaContext.getSettings().isVisible(PolicyPlugin.VIEW_PERMISSION));
        // A null value renders as unchecked instead of failing.
        checkBox.setSelected(Boolean.TRUE.equals(value));
        checkBox.setHorizontalAlignment(CENTER);
        // In a disabled table, a selected row keeps the plain table colours.
        checkBox.setBackground(isSelected && table.isEnabled() ? table.getSelectionBackground() : table.getBackground());
        checkBox.setForeground(isSelected && table.isEnabled() ? table.getSelectionForeground() : table.getForeground());
        return checkBox;
    }
}
