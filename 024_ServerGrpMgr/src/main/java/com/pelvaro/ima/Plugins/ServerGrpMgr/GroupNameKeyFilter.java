/*
 * Caps a text field at 40 characters by consuming typed keys once the text is that long.
 * keyPressed records a backspace so that key's own typed event still gets through, and keyTyped
 * clears the flag after every check.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;


class GroupNameKeyFilter implements KeyListener
	{
        boolean backspacePressed; 
        private final ServerGroupEditPanel dialog;

        GroupNameKeyFilter(ServerGroupEditPanel d)
            {
                dialog = d;
                backspacePressed = false;
            }

        public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
                	backspacePressed = true;
            }
        public void keyReleased(KeyEvent e){}

        // Blocks further typing once the name reaches 40 characters, except after a backspace.
        public void keyTyped(KeyEvent e)
            {
                JTextField t = (JTextField) e.getComponent();
                if (t.getText().length() >= 40)
                    if (! backspacePressed  )
                    	e.consume();
                // Cleared on every typed event, so a backspace lets through only the single
                // keystroke that follows it.
                backspacePressed  = false;
            }
	}
