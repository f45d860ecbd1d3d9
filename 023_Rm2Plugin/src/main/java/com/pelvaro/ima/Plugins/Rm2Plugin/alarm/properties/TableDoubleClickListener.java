/*
 * Mouse listener on the alarm properties header table that opens the edit dialog on a click count
 * of two or more. isRowActive finds the row under the pointer and reads its first cell, then
 * rejects panel type 1, whose application alarm headers cannot be edited; single clicks do
 * nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Tuple4;

class TableDoubleClickListener extends MouseAdapter {

    private final AlarmPropertiesPanel dialog;

    TableDoubleClickListener(AlarmPropertiesPanel alarmPropertiesPanel) {
        this.dialog = alarmPropertiesPanel;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() >= 2) { // 2 = double clicks
            // check if row is valid then open edit dialog
            if (isRowActive(e)) {
                dialog.openEditDialog(e);
            } else {
                return;
            }
        }
    }

    public boolean isRowActive(MouseEvent e) {
        Point p = new Point(e.getX(), e.getY());
        int r = dialog.headerTable.rowAtPoint(p);
        Tuple4 row = (Tuple4) dialog.headerTable.getModel().getValueAt(r, 0);
        if (dialog.panelType == 1) {
            //application alarm headers not editable
            return false;
        }
        return true;
    }
}
