package com.pelvaro.ima.Ext.Widgets.selectable;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * ListCellRenderer that shows SelectableItems as check boxes.
 * Disabled items are shown as disabled check boxes.
 */
public class SelectableItemRenderer
        extends JCheckBox
        implements ListCellRenderer {

    public SelectableItemRenderer() {
        // Colors are read once, when the renderer is built.
        setBackground(UIManager.getColor("List.textBackground"));
        setForeground(UIManager.getColor("List.textForeground"));
    }

    /**
     * Configures the check box for the given SelectableItem.
     */
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
        // Every list value must be a SelectableItem, or this cast throws.
        setEnabled(((SelectableItem) value).isEnabled());

        // The check state is copied for every item, disabled ones too, so nothing carries over
        // from the previous cell.
        setSelected(((SelectableItem) value).isSelected());

        setFont(list.getFont());
        setText(value.toString());
        // The same check box instance is reconfigured and returned for every cell. The list's
        // isSelected and cellHasFocus are not shown.
        return this;
    }
}
