package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * SelectedListFocusListener.
 */
class SelectedListFocusListener extends FocusAdapter
{
    /**
     * Constructs SelectedListFocusListener.
     * 
     * @param owner view
     */
    SelectedListFocusListener(final DomainEnumUserDisplay owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Called when selected list gains focus.
     * 
     * @param e focus event
     */
    public void focusGained(final FocusEvent e)
    {
        // Switch to the focused selection colours so the list holding keyboard focus stands out.
        // focusLost restores the unfocused pair that buildLayout sets.
        DomainEnumUserDisplay.getSelectedList(this.owner).setSelectionBackground(
                AdminMgr.TEXT_HIGHLIGHT_COLOR);
        DomainEnumUserDisplay.getSelectedList(this.owner).setSelectionForeground(
                AdminMgr.TEXT_HIGHLIGHT_TEXT_COLOR);

        int index = DomainEnumUserDisplay.getSelectedList(this.owner)
                .getFirstVisibleIndex();

        // getFirstVisibleIndex gives -1 when no row is shown. Otherwise, with nothing selected
        // (a click selects its row before the focus comes), the top visible row is selected.
        if (index > -1 && DomainEnumUserDisplay.getSelectedList(this.owner).isSelectionEmpty())
        {
            DomainEnumUserDisplay.getSelectedList(this.owner).setSelectedIndex(index);
        }
    }

    /**
     * Called when selected list loses focus.
     * 
     * @param e focus event
     */
    public void focusLost(final FocusEvent e)
    {
        DomainEnumUserDisplay.getSelectedList(this.owner).setSelectionBackground(
                AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        DomainEnumUserDisplay.getSelectedList(this.owner).setSelectionForeground(
                AdminMgr.TREE_FOREGROUND_COLOR);
    }

    /** Enclosing view. */
    private final DomainEnumUserDisplay owner;
}
