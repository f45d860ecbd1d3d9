package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import com.pelvaro.ima.Ext.UserSAL.AccountEntry;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * SelectedListSelectionListener.
 */
class SelectedListSelectionListener implements ListSelectionListener
{

    /**
     * Constructs SelectedListSelectionListener.
     * 
     * @param owner view
     */
    SelectedListSelectionListener(final DomainEnumUserDisplay owner)
    {
        super();
        this.owner = owner;
    }

    /**
     * Called on value changed.
     * 
     * @param e event
     */
    public void valueChanged(final ListSelectionEvent e)
    {
        // Any selected account entry enables remove. An empty selection yields null, which fails
        // instanceof and disables it. Only the first selected row is checked.
        Object selectedValue = DomainEnumUserDisplay.getSelectedList(
                this.owner).getSelectedValue();
        DomainEnumUserDisplay.getRemoveButton(this.owner).setEnabled(
                selectedValue instanceof AccountEntry);
    }

    /** Enclosing view. */
    private final DomainEnumUserDisplay owner;
}
