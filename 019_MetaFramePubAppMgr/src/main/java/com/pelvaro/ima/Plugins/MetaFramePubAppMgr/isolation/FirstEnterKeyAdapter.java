/*
 * When Enter is pressed, marks the key event consumed and opens the server list panel's filter
 * dialog. Other keys pass through untouched.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Opens the filter dialog when Enter is pressed.
*/
class FirstEnterKeyAdapter extends KeyAdapter {

    private final ServerListPanel target;

    FirstEnterKeyAdapter(ServerListPanel target) {
        this.target = target;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            e.consume();
            target.showFilterDialog();
        }
    }
}
