package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ColorSchemeListener;

/**
 * Renders list and combo entries that draw themselves (the report labels): each is given the
 * list's colours for its state and shown as it is. Other values are shown as text.
 */
public class StyledCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
    {
        if (value instanceof ColorSchemeListener && value instanceof Component)
        {
            ((ColorSchemeListener) value).colorSchemeChanged(isSelected, list.getForeground(),
                    list.getBackground(), list.getSelectionForeground(), list.getSelectionBackground());
            return (Component) value;
        }
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }
}
