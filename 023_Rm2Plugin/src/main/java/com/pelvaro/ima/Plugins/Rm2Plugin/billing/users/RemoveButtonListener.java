package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * RemoveButtonListener.
 */
class RemoveButtonListener implements ActionListener
{
    /**
     * Constructs RemoveButtonListener.
     * 
     * @param owner view
     */
    RemoveButtonListener(final DomainEnumUserDisplay owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Removes the selected users on remove button pressed.
     * 
     * @param e event
     */
    public void actionPerformed(final ActionEvent e)
    {
        // This goes through triggerRemove because removeSelected is private. Multi-row selections
        // are removed too, in reverse index order.
        DomainEnumUserDisplay.triggerRemove(this.owner);
    }

    /** Enclosing view. */
    private final DomainEnumUserDisplay owner;
}
