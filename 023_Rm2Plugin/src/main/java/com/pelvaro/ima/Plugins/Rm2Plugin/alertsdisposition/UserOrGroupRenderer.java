/*
 * Draws each entry of the SMS user-or-group combo. Groups get a group icon and users a user icon,
 * each with its name, and string entries show the localized none text. A single label is reused
 * for every cell, so each call resets its text, icon and colours.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertsdisposition;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGroup;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsUser;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;

class UserOrGroupRenderer extends JLabel implements ListCellRenderer
{
    ImageIcon userIcon;
    ImageIcon groupIcon;
    String noneText;
    
        public UserOrGroupRenderer(AlertsDispositionView view)
        {
        RmPlugin plugin = RmPlugin.getInstance();

        userIcon = plugin.getImage("Resources/user.gif", "");
        groupIcon = plugin.getImage("Resources/usergroup.gif", "");

        noneText = RmPlugin.getString("ALERT_SOURCE_SMS_USERORGROUP_NONE");

        setOpaque(true);
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
                // Colours are set before the type checks, so the reused label never keeps a
                // previous cell's colours.
                if(isSelected)
        {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else
        {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        if(value instanceof JSeparator)
        {
            // A separator is returned itself rather than the label.
            return (JSeparator) value;
        }
        else if(value instanceof SmsGroup)
        {
            SmsGroup group = (SmsGroup) value;
            setText(group.name);
            setIcon(groupIcon);
        }
        else if(value instanceof SmsUser)
        {
            SmsUser user = (SmsUser) value;
            setText(user.name);
            setIcon(userIcon);
        }
        else if(value instanceof String)
        {
            // The view adds the empty string as its none entry, and any String shows noneText
            // instead of its own value.
            setText(noneText);
            setIcon(null);
        }
        else
        {
            setText("");
            setIcon(null);
        }
        
        return this;
    }
}
