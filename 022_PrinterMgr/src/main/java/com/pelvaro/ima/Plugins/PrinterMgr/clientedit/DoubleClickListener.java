/*
 * Turns a double-click on the panel's list into the same "ok" action that the dialog button sends,
 * which confirms the selection and closes the dialog.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
    private final PrinterSelectPanel panel;

    DoubleClickListener(final PrinterSelectPanel printerSelectPanel) {
        this.panel = printerSelectPanel;
    }

    public void mouseClicked(MouseEvent ev) {
        if (ev.getClickCount() == 2) {
            // JList.locationToIndex returns -1 only when the list has no rows, so double-clicks on
            // an empty list do nothing.
            if (this.panel.list.locationToIndex(new Point(ev.getX(), ev.getY())) == -1) return;
            this.panel.actionPerformed(new ActionEvent(this.panel.list, 1001, "ok"));
        }
    }
}
