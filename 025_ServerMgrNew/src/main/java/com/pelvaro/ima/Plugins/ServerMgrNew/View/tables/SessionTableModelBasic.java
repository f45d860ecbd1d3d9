/*
 * Builds an eight-column session row that leads with the user name and icon instead of the session
 * name. As in the full session model, getColumnClass lazily caches one Class object per kind of
 * column and getValue builds the value for each index. The flag set through setSelected picks
 * between the plain and current user icons, and getModel returns the wrapped session.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.table.NumberCell;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.BaseEntity;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

import javax.swing.ImageIcon;

public class SessionTableModelBasic extends AbstractDetailTableModel
{
    /**
     * Both icons pass through ResourceUtils.adjustForDarkBackground once, at class initialization,
     * and are shared across rows.
     */
    static ImageIcon userIcon = ResourceUtils.adjustForDarkBackground(loadIcon("UserIcon.gif"));
    static ImageIcon currentUserIcon = ResourceUtils.adjustForDarkBackground(loadIcon("UserCurrent.gif"));

    SessionInfo session;
    boolean selected = false;

    public SessionTableModelBasic(SessionInfo session)
    {
        this.session = session;
    }

    public void setSelected(boolean s)
    {
        selected = s;
    }

    /**
     * Eight columns, no VIP column; the order must match getValue.
     */
    public static String[] getColumnNames()
    {
        return new String[] {
            ServerMgrPlugin.localize("User"),
            ServerMgrPlugin.localize("Session"),
            ServerMgrPlugin.localize("Session_ID"),
            ServerMgrPlugin.localize("State"),
            ServerMgrPlugin.localize("Client_Name"),
            ServerMgrPlugin.localize("Application"),
            ServerMgrPlugin.localize("Logon_Time"),
            ServerMgrPlugin.localize("Idle_Time"),
        };
    }
    /**
     * These statics are separate from SessionTableModel's fields of the same names, so each class
     * fills its own cache on first use.
     */
    static Class widgetClass;
    static Class stringClass;
    static Class integerClass;
    static Class dateClass;
    static Class fileWidgetClass;

    public Class getColumnClass(int col)
    {
        switch (col) {
        case 0:
            if (widgetClass == null)
                widgetClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.TextCell");
            return widgetClass;
        // Session name, State, Client name and Application fall through to one shared String
        // result. Unlike the full model, State here is a String, matching getState in getValue.
        case 1:
            // Session name
        case 3:
            // State
        case 4:
            // Client name
        case 5:
            // Session application
            if (stringClass == null)
                stringClass = loadClass("java.lang.String");
            return stringClass;
        case 2:
            // Session ID
            if (integerClass == null)
                integerClass = loadClass("java.lang.Integer");
            return integerClass;
        case 6:
            // Logon Time
            if (dateClass == null)
                dateClass = loadClass("java.util.Date");
            return dateClass;
        case 7:
            // Idle Time
            if (fileWidgetClass == null)
                fileWidgetClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.NumberCell");
            return fileWidgetClass;
        }
        // Any index outside 0..7 is reported as String.
        if (stringClass == null)
            stringClass = loadClass("java.lang.String");
        return stringClass;
    }

    public Object getValue(int col)
    {
        switch (col) {
        // Column 0 always carries a TextCell whose text is the user name; only the icon changes
        // with selected.
        case 0:
            // User
            if(!selected)
            {
                return new TextCell(userIcon, session.getUserName());
            }
            else
            {
                return new TextCell(currentUserIcon, session.getUserName());
            }
        case 1:
            // Session name
            return session.getSessionName();
        case 2:
            // Session ID
            return session.getSessionId();
        case 3:
            // State
            return session.getState();
        case 4:
            // Client name
            return session.getClientName();
        case 5:
            // Session application
            return session.getAppName();
        // Non-positive logon millisecond values come back as null rather than as a date.
        case 6:
            // Logon Time
            return session.getLogonTime().getTime() <= 0 ? null : session.getLogonTime();
        case 7:
            {
                // Idle Time
                String s = session.formatIdleTime();

                // idle time in whole minutes
                int rank = (int) (session.getIdleTime() / (1000 * 60));
                // Idle time is ranked in whole minutes, truncating: 59999 ms gives 0 and 120000 ms
                // gives 2. The rank sits alongside the text from formatIdleTime.
                return new NumberCell(rank, s, 4);
            }
        }

        return "BAD DATA";
    }

    public BaseEntity getModel()
    {
        return session;
    }

    /**
     * Same conversion as the full model: a missing class becomes a NoClassDefFoundError.
     */
    static Class loadClass(String name)
    {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
