/*
 * Keyboard shortcuts that the panel attaches to each of its controls: Escape closes the dialog, F1
 * presses action 32 on the controller's action handler, and Enter commits the icon selection.
 */
package com.pelvaro.ima.Ext.Widgets.iconchooser;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyAdapter extends KeyAdapter {
    private final IconChooserPanel panel;

    DialogKeyAdapter(IconChooserPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_ESCAPE) {
            IconChooserPanel.getController(panel).closeDialog();
        } else if (keyCode == KeyEvent.VK_F1) {
            IconChooserPanel.getController(panel).getActionHandler().press(32);
        } else if (keyCode == KeyEvent.VK_ENTER) {
            IconChooserPanel.commitSelectionOf(panel);
            // Consuming Enter keeps the focused component's own Enter key binding from running as
            // well.
            e.consume();
        }
    }
}
