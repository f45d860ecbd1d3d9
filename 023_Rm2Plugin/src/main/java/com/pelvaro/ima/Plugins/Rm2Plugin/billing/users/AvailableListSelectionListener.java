package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import com.pelvaro.ima.Ext.UserSAL.UserEntry;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * AvailableListSelectionListener.
 */
class AvailableListSelectionListener implements ListSelectionListener
{
    /**
     * Constructs AvailableListSelectionListener.
     * 
     * @param owner view
     */
    AvailableListSelectionListener(final DomainEnumUserDisplay owner)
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
        // This keeps the add button in step with the first selected row. It is enabled only for a
        // UserEntry that is enabled. Groups, other values and an empty selection disable it,
        // the same rule setControlsEnabled applies.
        Object selectedValue = DomainEnumUserDisplay.getAvailableList(this.owner).getSelectedValue();

        if (selectedValue instanceof UserEntry)
        {
            UserEntry user = (UserEntry)selectedValue;
            DomainEnumUserDisplay.getAddButton(this.owner).setEnabled(user.isEnabled());
        }
        else
        {
            DomainEnumUserDisplay.getAddButton(this.owner).setEnabled(false);
        }
    }

    /** Owner. */
    private final DomainEnumUserDisplay owner;
}
