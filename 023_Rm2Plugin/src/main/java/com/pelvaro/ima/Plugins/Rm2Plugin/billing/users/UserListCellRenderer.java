package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import com.pelvaro.ima.Ext.UserSAL.Account;
import com.pelvaro.ima.Ext.UserSAL.AccountGroup;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * UserListCellRenderer.
 */
class UserListCellRenderer extends DefaultListCellRenderer
{
    /**
     * Constructs UserListCellRenderer.
     * 
     * @param owner view
     */
    UserListCellRenderer(DomainEnumUserDisplay owner)
    {
        super();
        this.owner = owner;
    }

    /** @see DefaultListCellRenderer#getListCellRendererComponent(JList,Object, int, boolean,
     * boolean) */
    public Component getListCellRendererComponent(final JList list,
            final Object value,
            final int index,
            final boolean isSelected,
            final boolean cellHasFocus)
    {
        // The superclass call sets colours, font and a default text from value. The branches below
        // then replace the icon and text for Account and AccountGroup only.
        super.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);

        if (value instanceof Account)
        {
            Account e = (Account)value;
            setIcon(e.getIcon());
            // Without an email, the text is the display name plus the department in brackets:
            // display name X and department Y give "X (Y)". The accessible name puts the type name
            // before the same text.
            if (e.getEmail().length() == 0)
            {
                setText(e.getDisplayName() + " (" + e.getDepartment() + ")");
                getAccessibleContext().setAccessibleName(
                        e.getTypeName() + " " + e.getDisplayName() + " (" + e.getDepartment() + ")");
            }
            else
            {
                setText(e.toString());
                getAccessibleContext().setAccessibleName(
                        e.getTypeName() + " " + e.toString());
            }
        }
        else if (value instanceof AccountGroup)
        {
            AccountGroup c = (AccountGroup)value;
            setIcon(c.getIcon());
            setText(c.toString());
        }

        return this;
    }

    /** Enclosing view. */
    private final DomainEnumUserDisplay owner;
}
