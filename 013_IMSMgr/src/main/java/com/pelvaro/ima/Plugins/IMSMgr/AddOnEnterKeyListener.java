package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/** a listener which calls 'Add Transform' if Return or Space key is pressed */
class AddOnEnterKeyListener implements KeyListener
{
    private final PackagePropertiesPanel owner;

    AddOnEnterKeyListener(PackagePropertiesPanel owner) { this.owner = owner; }
  
    public void keyTyped(KeyEvent e) { };

    public void keyPressed(KeyEvent e)
    {
	if (e.getKeyCode() == KeyEvent.VK_ENTER  
            ||  e.getKeyCode() == KeyEvent.VK_SPACE) {
	    // The key is consumed before the add, so no later listener or the component itself acts on
	    // it, and one press adds once.
	    e.consume();               // clear the key
	    owner.OnAddTransform();    // simulate a button press
        }
    }      // keyPressed()

    public void keyReleased(KeyEvent e) { };
    
} // class AddOnEnterKeyListener
