/*
 * Renders each ListEntry with one reused opaque JLabel. The list set by setOwningList shows entry
 * values, and other lists show display text. The icon, colors, font and enabled state come from
 * the list being rendered.
 */
package com.pelvaro.ima.Ext.Widgets.list;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/*
 * This is a class that is a cell renderer for list entries
 */
class EntryCellRenderer
    extends JLabel
    implements ListCellRenderer
{
    /**
     * While this is null, every list shows display text.
     */
    JList owningList; // entries in this list show their value

    public void setOwningList(JList ownerList)
    {
        owningList = ownerList;
    }

    public EntryCellRenderer()
    {
        // Opaque so that the per-cell background color is painted.
        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, 
            int index, boolean isSelected, boolean cellHasFocus)
    {
        ListEntry entry = (ListEntry) value;
        if (list == owningList)
            setText(entry.getValue());
        else
            setText(entry.getDisplayText());
        setIcon(entry.getIcon());

        if (isSelected)
        {
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
        } 
        else 
        {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        setEnabled(list.isEnabled());
        setFont(list.getFont());

        // One instance serves every cell, so each property is reset on every call.
        return this;
    }
}
