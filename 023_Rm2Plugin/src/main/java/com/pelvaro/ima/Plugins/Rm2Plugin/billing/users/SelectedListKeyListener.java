/*
 * Makes Enter in the selected list act like the remove button, whose action listener runs the
 * owner's removeSelected.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * SelectedListKeyListener.
 */
class SelectedListKeyListener extends KeyAdapter
{
    /**
     * Constructs SelectedListKeyListener.
     * 
     * @param owner view
     */
    SelectedListKeyListener(final DomainEnumUserDisplay owner)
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
            // Remove is enabled only while the first selected row is an account entry, so Enter
            // with nothing selected is not consumed and passes on to other handlers.
            if (DomainEnumUserDisplay.getSelectedList(this.owner).isEnabled()
                    && DomainEnumUserDisplay.getRemoveButton(this.owner).isEnabled())
            {
                DomainEnumUserDisplay.getRemoveButton(this.owner).doClick();
                e.consume();
            }
        }
    }

    /** Owner view. */
    private final DomainEnumUserDisplay owner;

}
