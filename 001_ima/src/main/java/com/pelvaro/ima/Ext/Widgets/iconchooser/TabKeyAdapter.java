/*
 * Redefines Tab in the icon table: Shift+Tab moves focus back to the Browse button, and plain Tab
 * releases action 16 on the controller's action handler.
 */
package com.pelvaro.ima.Ext.Widgets.iconchooser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TabKeyAdapter extends KeyAdapter {
    private final IconChooserPanel panel;

    TabKeyAdapter(IconChooserPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_TAB:
            if (e.isShiftDown()) {
                IconChooserPanel.getBrowseButton(panel).requestFocus();
            } else {
                IconChooserPanel.getController(panel).getActionHandler().release(16);
            }
            // Consuming the event keeps the table's own Tab binding, which moves between cells,
            // from also running.
            e.consume();
            break;

        default:
            break;
        } // switch
    }
}
