/*
 * Makes Enter in the available list act like the add button, whose action listener runs the
 * owner's addSelected.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * AvailableListKeyListener.
 */
class AvailableListKeyListener extends KeyAdapter
{
    /**
     * Constructs AvailableListKeyListener.
     * 
     * @param owner view
     */
    AvailableListKeyListener(final DomainEnumUserDisplay owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Called when key pressed.
     * 
     * @param e event
     */
    public void keyPressed(final KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // The press happens only when the list and the add button are both enabled. Otherwise,
            // for example with a group selected, Enter is left unconsumed for other handlers.
            if (DomainEnumUserDisplay.getAvailableList(this.owner).isEnabled()
                    && DomainEnumUserDisplay.getAddButton(this.owner).isEnabled())
            {
                DomainEnumUserDisplay.getAddButton(this.owner).doClick();
                e.consume();
            }
        }
    }

    /** Owner view. */
    private final DomainEnumUserDisplay owner;
}
