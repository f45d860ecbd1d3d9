package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Listens to keyboard events and adds a transform in
 * the AddTransformDialog on enter or space
 */
class AddTransformKeyListener implements KeyListener
{

    /**
     * The dialog that performs the add.
     */
    private final AddTransformDialog owner;

    
    /**
     *Constructor 
     * @param caller
     */
    AddTransformKeyListener(AddTransformDialog caller)
    {
        super();
        owner = caller;
    }

    public void keyTyped(KeyEvent e) {}

    /**
     * forces an event if the button is pressed with the enter or space key
     */
    public void keyPressed(KeyEvent e)
    {
        // simulate a click when enter or space is pressed
        if ((e.getKeyCode() == KeyEvent.VK_ENTER)
            || (e.getKeyCode() == KeyEvent.VK_SPACE))
        {
            // The key is consumed before the add, so it does not reach later handling such as the
            // focused button's own action.
            e.consume();
            owner.OnAddTransform();
        }
    }
    
    public void keyReleased(KeyEvent e) {}

}
