/*
 * A double click on the enabled available list presses the add button, so it adds users through
 * the same action listener as a click on the button.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * AvailableListMouseListener.
 */
class AvailableListMouseListener extends MouseAdapter
{
    /**
     * Constructs AvailableListMouseListener.
     * 
     * @param owner view
     */
    AvailableListMouseListener(final DomainEnumUserDisplay owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Called when mouse clicked.
     * 
     * @param e event
     */
    public void mouseClicked(final MouseEvent e)
    {
        // In Swing, doClick on a disabled button fires no action, so the button's enabled state
        // still blocks adding a group or a disabled user.
        if (DomainEnumUserDisplay.getAvailableList(this.owner).isEnabled()
                && e.getClickCount() == 2)
        {
            DomainEnumUserDisplay.getAddButton(this.owner).doClick();
        }
    }

    /** Enclosing view. */
    private final DomainEnumUserDisplay owner;
}
