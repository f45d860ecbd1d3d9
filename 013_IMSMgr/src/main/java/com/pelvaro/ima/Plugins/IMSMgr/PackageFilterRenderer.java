/*
 * Renders PackageListItem entries of a JList on one reused label, using the item's text and icon
 * fields and the list's font. Background and foreground follow the list's selection and normal
 * colours on every call, whatever the value type.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class PackageFilterRenderer extends JLabel implements ListCellRenderer {

    private final EditPackageFolderDialog owner;

    /**
     * toString method
     */
    public String toString() {
        return "PackagesFilterCellRenderer";
    }

    /** Creates a new instance of PackageFilterRenderer */
    public PackageFilterRenderer(EditPackageFolderDialog ownerDialog) {
        super();
        owner = ownerDialog;
        // Opaque so that the selection background is painted behind the text.
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // For values of any other type, only the colours are updated.
        if (value instanceof PackageListItem) {
            PackageListItem item = (PackageListItem)value;
            setText(item.text);
            setFont(list.getFont());
            setIcon(item.icon);
        }
        return this;
    }
}
