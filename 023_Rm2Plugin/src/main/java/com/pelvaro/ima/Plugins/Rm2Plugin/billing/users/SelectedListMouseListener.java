package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * SelectedListMouseListener.
 */
class SelectedListMouseListener extends MouseAdapter
{
    /**
     * Constructs SelectedListMouseListener.
     * 
     * @param owner view
     */
    SelectedListMouseListener(final DomainEnumUserDisplay owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Called when selected item clicked.
     * 
     * @param e event
     */
    public void mouseClicked(final MouseEvent e)
    {
        // doClick fires no action while the button is disabled. So the remove button's enabled
        // state still decides whether a double click removes anything.
        if (e.getClickCount() == 2
                && DomainEnumUserDisplay.getSelectedList(this.owner).isEnabled())
        {
            DomainEnumUserDisplay.getRemoveButton(this.owner).doClick();
        }
    }

    /** Owner view. */
    private final DomainEnumUserDisplay owner;
}
