/*
 * Handles double clicks on the icon table. While the selection is locked and default icons are
 * off, a double click asks for the icons for the current file and host again. Otherwise the icon
 * under the pointer goes straight to the controller's callback and the dialog closes.
 */
package com.pelvaro.ima.Ext.Widgets.iconchooser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

class IconDoubleClickAdapter extends MouseAdapter {
    private final IconChooserPanel panel;

    IconDoubleClickAdapter(IconChooserPanel panel) {
        this.panel = panel;
    }

    public void mouseClicked(MouseEvent e) {
        // Single clicks are left to the table's own selection handling.
        if (e.getClickCount() != 2)
            return;

        // While the selection is locked, a double click asks for the
        // icons again, just as the Enter key does.
        if (IconChooserPanel.isSelectionLockedFor(panel)) {
            if (!IconChooserPanel.getUseDefaultBox(panel).isSelected()) {
                IconChooserPanel.getController(panel).setLocation(panel.getFileName(), panel.getHostName());
                return;
            }
        }

        int column = IconChooserPanel.getIconTable(panel).columnAtPoint(e.getPoint());
        // columnAtPoint gives -1 when the click lies outside every column, for example to the
        // right of the last icon.
        if (column < 0)
            return;

        // Row 0 is the single row that holds the icons.
        ImageIcon icon = (ImageIcon) IconChooserPanel.getTableModel(panel).getValueAt(0, column);
        IconChooserPanel.getController(panel).getCallback().iconChosen(icon);
        IconChooserPanel.getController(panel).closeDialog();
    }
}
