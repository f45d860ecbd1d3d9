/*
 * Consumes Enter and Space key presses so they are not handed on for further processing; typed and
 * released events pass through untouched.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class SpaceEnterKeyFilter implements KeyListener {

    private final EditPackageFolderDialog owner;

    SpaceEnterKeyFilter(EditPackageFolderDialog owner) {
        this.owner = owner;
    }

    public void keyTyped(KeyEvent ev) {}

    public void keyPressed(KeyEvent ev) {
        if (ev.getKeyCode() == KeyEvent.VK_ENTER
                    || ev.getKeyCode() == KeyEvent.VK_SPACE) {
            ev.consume();
        }
    }

    public void keyReleased(KeyEvent ev) {}
}
