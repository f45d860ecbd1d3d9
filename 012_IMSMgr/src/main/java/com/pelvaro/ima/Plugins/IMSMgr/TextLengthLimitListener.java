package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

/**
 * TextLengthLimitListener is attached to text fields
 * and handles the keyEvents so a maximum allowed
 * text length of 40 characters can be imposed.
 */
class TextLengthLimitListener implements KeyListener
{
    private final AddPackageDialog owner;
    /**
     * Backspace arrives as both a press and a typed event. The flag carries the press over to the
     * typed event that follows.
     */
    boolean backspacePressed; // set when backspace is pressed so the next
                              // typed key is not consumed
    
    /**
     * Constructor
     * @param caller
     */
    TextLengthLimitListener(AddPackageDialog caller)
    {
        super();
        owner = caller;
        backspacePressed = false;
    }

    /**
     * keyPressed will set the boolean backspacePressed to true
     * if the backspace is being pressed 
     */
    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
        {
            backspacePressed = true;
        }
    }
    
    public void keyReleased(KeyEvent e) {}

    /**
     * keyTyped will consume the event if the text length is greater than 
     * or equal to 40 and backspace was not pressed
     */
    public void keyTyped(KeyEvent e)
    {
        JTextField sourceField = (JTextField)e.getComponent();
        // At 40 characters or more, typed keys are consumed so the text cannot grow. The backspace
        // let through just before is the exception.
        if ((sourceField.getText().length() >= 40) 
            && (backspacePressed == false))
        {
            e.consume();
        }
        // The flag is cleared after every typed key, so it lets through only one key.
        backspacePressed = false;
    }
}
