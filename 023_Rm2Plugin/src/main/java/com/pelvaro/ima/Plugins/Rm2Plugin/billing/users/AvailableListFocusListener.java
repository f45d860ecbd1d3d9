/*
 * Keeps the available list's selection colours in step with keyboard focus: highlight colours
 * while it has focus, and the inactive colours that buildLayout first applied once focus leaves.
 * On gaining focus it also selects a row if none is selected, which the list's selection listener
 * then uses to enable or disable the add button.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * AvailableListFocusListener.
 */
class AvailableListFocusListener extends FocusAdapter
{
    /**
     * Constructs AvailableListFocusListener.
     * 
     * @param owner view
     */
    AvailableListFocusListener(DomainEnumUserDisplay owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Called when available list gains focus.
     * 
     * @param e focus event.
     */
    public void focusGained(final FocusEvent e)
    {
        DomainEnumUserDisplay.getAvailableList(this.owner).setSelectionBackground(
                AdminMgr.TEXT_HIGHLIGHT_COLOR);
        DomainEnumUserDisplay.getAvailableList(this.owner).setSelectionForeground(
                AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);

        // Both checks matter: an existing selection is kept, and an empty model has no row 0. For
        // example, three rows with none selected leads to row 0 being selected.
        if (DomainEnumUserDisplay.getAvailableList(this.owner).isSelectionEmpty()
                && DomainEnumUserDisplay.getAvailableModelOf(this.owner).getSize() > 0)
        {
            DomainEnumUserDisplay.getAvailableList(this.owner).setSelectedIndex(0);
        }
    }

    /**
     * Called when available list loses focus.
     * 
     * @param e focus event
     */
    public void focusLost(final FocusEvent e)
    {
        // These are the same colours buildLayout set, so an unfocused list shows its selection
        // dimmed.
        DomainEnumUserDisplay.getAvailableList(this.owner).setSelectionBackground(
                AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        DomainEnumUserDisplay.getAvailableList(this.owner).setSelectionForeground(
                AdminMgr.TREE_FOREGROUND_COLOR);
    }

    /** Enclosing view. */
    private final DomainEnumUserDisplay owner;
}
