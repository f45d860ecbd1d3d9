/*
 * Caps a JTextField at PackageGroupProperties.MAX_NAME_LENGTH characters by consuming typed keys
 * once the limit is reached; keyPressed flags a Backspace so the following keyTyped lets it
 * through, then clears the flag.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

class MaxLengthKeyListener implements KeyListener {

    private final PackageFolderNameDlg owner;

    MaxLengthKeyListener(PackageFolderNameDlg owner) {
        this.owner = owner;

        this.backspacePressed = false;
    }

    boolean backspacePressed;

    public void keyPressed(KeyEvent ev) {
        if (ev.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            this.backspacePressed = true;
        }
    }

    public void keyReleased(KeyEvent ev) {}

    public void keyTyped(KeyEvent ev) {

        // Must be registered on a JTextField, or this cast fails.
        if (((JTextField) (ev.getComponent())).getText().length() >= PackageGroupProperties.MAX_NAME_LENGTH
                    && this.backspacePressed == false) {
            ev.consume();
        }

        this.backspacePressed = false;
    }
}
