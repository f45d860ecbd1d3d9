package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// CommandKeyListener.java: KeyListener implementation for the MoveObjectsDialog class

// Provides shortcut implementation for the ok and cancel buttons.
class CommandKeyListener extends KeyAdapter {
    // Instance variables
    private final MoveObjectsDialog owner;

    // Constructor
    CommandKeyListener(MoveObjectsDialog o) {
        super();
        owner = o;
    }

    // KeyListener Implementation
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_ENTER)
            MoveObjectsDialog.getDialogActionsOf(owner).matches(16);
        else if (keyCode == KeyEvent.VK_ESCAPE)
            MoveObjectsDialog.getDialogActionsOf(owner).matches(4);
    }
}
