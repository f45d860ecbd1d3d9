/*
 * Turns an Enter key press into a "delete" action event and passes it straight to the page's
 * actionPerformed, which does the work.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter on the auto-replication page's button runs its "delete" command.
 */
class DeleteOnEnterListener extends KeyAdapter {
    private final AutoReplicationPanel panel;

    DeleteOnEnterListener(AutoReplicationPanel panel) {
        this.panel = panel;
    }

    public void keyPressed(KeyEvent e) {
        // Only Enter acts, and the key's component becomes the event's source.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            panel.actionPerformed(new ActionEvent(e.getComponent(), ActionEvent.ACTION_PERFORMED, "delete"));
    }
}
