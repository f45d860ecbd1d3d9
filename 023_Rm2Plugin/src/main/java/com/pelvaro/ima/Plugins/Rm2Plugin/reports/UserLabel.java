/*
 * A JLabel for one user in report lists, holding display text and a user id and showing a user
 * icon loaded on first construction. It swaps colours by selection state when the scheme changes,
 * and toString returns the text, so lists display the name. ALL_USERS_ID matches the id given to
 * the all-users entry.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ColorSchemeListener;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class UserLabel extends JLabel
    implements ColorSchemeListener
{

    public UserLabel(String displayText, int newUserId)
    {
        super(displayText);
        // Loaded once and shared by all labels.
        if(userIcon == null)
            userIcon = RmPlugin.getInstance().getImage("Resources/user.gif", "");
        setIcon(userIcon);
        text = displayText;
        userId = newUserId;
        // Opaque so the background set in colorSchemeChanged is painted.
        setOpaque(true);
    }

    public void colorSchemeChanged(boolean selected, Color foregroundColor, Color backgroundColor, Color selectedForegroundColor, Color selectedBackgroundColor)
    {
        if(selected)
        {
            setForeground(selectedForegroundColor);
            setBackground(selectedBackgroundColor);
        } else
        {
            setForeground(foregroundColor);
            setBackground(backgroundColor);
        }
    }

    public int getPreferredWidth()
    {
        validate();
        return getPreferredSize().width;
    }

    public String toString()
    {
        return text;
    }

    public String text;
    public int userId;
    public static ImageIcon userIcon = null;
    public static final int ALL_USERS_ID = -100;

}
