package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * AddButtonListener.
 */
class AddButtonListener implements ActionListener
{
    /**
     * Constructs AddButtonListener.
     * 
     * @param owner view
     */
    AddButtonListener(final DomainEnumUserDisplay owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Called when add button clicked.
     * 
     * @param e event
     */
    public void actionPerformed(final ActionEvent e)
    {
        // This goes through the package-level trigger because addSelected is private. The button's
        // enabled state, kept by the selection listener, gates it.
        DomainEnumUserDisplay.triggerAdd(this.owner);
    }

    /** Enclosing view. */
    private final DomainEnumUserDisplay owner;
}
