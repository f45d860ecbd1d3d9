/*
 * When Enter is pressed, marks the key event consumed and starts a reload on the server list
 * panel. Other keys pass through untouched.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Starts a reload when Enter is pressed.
*/
class SecondEnterKeyAdapter extends KeyAdapter {

    private final ServerListPanel target;

    SecondEnterKeyAdapter(ServerListPanel target) {
        this.target = target;
    }

    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            e.consume();
            target.beginReload();
        }
    }
}
