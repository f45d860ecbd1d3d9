package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

// CommandKeyListener.java: KeyListener implementation for the EditorOwner class

// Provides shortcut implementation for the ok and cancel buttons.
class CommandKeyListener extends KeyAdapter {
    // Instance variables
    private final EditorOwner owner;

    // Constructor
    CommandKeyListener(EditorOwner o) {
        super();
        owner = o;
    }

    // KeyListener Implementation
    public void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_ENTER)
            EditorOwner.getButtons(owner).pressButton(16);
        else if (keyCode == KeyEvent.VK_ESCAPE)
            EditorOwner.getButtons(owner).pressButton(4);
    }
}
