package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import com.pelvaro.ima.Ext.UserSAL.AccountEntry;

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
        // then replace the icon and text for UserRecord and other account entries only.
        super.getListCellRendererComponent(list, value, index, isSelected,
                cellHasFocus);

        if (value instanceof UserRecord)
        {
            UserRecord e = (UserRecord)value;
            setIcon(e.getIcon());
            // Without an email, the text is the display name plus the department in brackets:
            // display name X and department Y give "X (Y)". The accessible name puts the type name
            // before the same text.
            if (e.getUserName().length() == 0)
            {
                setText(e.getAccountName() + " (" + e.getDepartment() + ")");
                getAccessibleContext().setAccessibleName(
                        e.getAccessibleDescription() + " " + e.getAccountName() + " (" + e.getDepartment() + ")");
            }
            else
            {
                setText(e.toString());
                getAccessibleContext().setAccessibleName(
                        e.getAccessibleDescription() + " " + e.toString());
            }
        }
        else if (value instanceof AccountEntry)
        {
            AccountEntry c = (AccountEntry)value;
            setIcon(c.getIcon());
            setText(c.toString());
        }

        return this;
    }

    /** Enclosing view. */
    private final DomainEnumUserDisplay owner;
}
