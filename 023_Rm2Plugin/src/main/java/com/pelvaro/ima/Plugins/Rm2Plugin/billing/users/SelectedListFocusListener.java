package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminColors;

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
                AdminColors.FOCUSED_SELECTION_BACKGROUND);
        DomainEnumUserDisplay.getSelectedList(this.owner).setSelectionForeground(
                AdminColors.FOCUSED_SELECTION_FOREGROUND);

        int index = DomainEnumUserDisplay.getSelectedList(this.owner)
                .getFirstVisibleIndex();

        // getFirstVisibleIndex gives -1 when no row is shown. Otherwise any existing selection is
        // replaced by the top visible row.
        if (index > -1)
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
                AdminColors.UNFOCUSED_SELECTION_BACKGROUND);
        DomainEnumUserDisplay.getSelectedList(this.owner).setSelectionForeground(
                AdminColors.UNFOCUSED_SELECTION_FOREGROUND);
    }

    /** Enclosing view. */
    private final DomainEnumUserDisplay owner;
}
