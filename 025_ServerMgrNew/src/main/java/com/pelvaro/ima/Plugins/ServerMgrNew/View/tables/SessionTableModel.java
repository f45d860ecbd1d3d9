/*
 * Turns one SessionInfo into a detail-pane session row with icon, id, state, logon and idle
 * columns. The header set depends on the server version reported by ServerVersionRegistry.
 * getColumnClass lazily caches the Class objects describing each index, and getValue builds the
 * cell for that index, choosing the session icon from the session id, its state and the flag set
 * by setSelected. getModel returns the wrapped session.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.table.NumberCell;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.BaseEntity;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

import javax.swing.ImageIcon;

public class SessionTableModel extends AbstractDetailTableModel
{
    /**
     * Icons are loaded once, when the class initializes, and are shared by every row.
     */
    static ImageIcon sessionIcon = loadIcon("PSE_Session_l256_16.gif");
    static ImageIcon consoleIcon = loadIcon("SessionIcon-Console.gif");
    static ImageIcon blankIcon = loadIcon("BlankIcon.gif");
    static ImageIcon activeSessionIcon = loadIcon("PSE_Active_Session_l256_16.gif");
    static ImageIcon currentConsoleIcon = loadIcon("SessionIcon-ConsoleCurrent.gif");

    SessionInfo session;
    /**
     * Set from outside through setSelected. It only changes which icon column 0 shows, for the
     * console session and for non-idle sessions.
     */
    boolean selected = false;

    public SessionTableModel(SessionInfo session)
    {
        this.session = session;
    }

    public void setSelected(boolean s)
    {
        selected = s;
    }

    public static String[] getColumnNames()
    {
        // When the registry reports at most version 3.1 for "ADV", a tenth VIP_Address_Column
        // header is added. getValue answers index 9 from getProtocolName whichever header set is
        // in use.
        if(ServerVersionRegistry.isVersionAtMost("ADV", "3.1"))
        {
            return new String[] {
                ServerMgrPlugin.localize("Session"),
                ServerMgrPlugin.localize("User"),
                ServerMgrPlugin.localize("Session_ID"),
                ServerMgrPlugin.localize("State"),
                ServerMgrPlugin.localize("Type"),
                ServerMgrPlugin.localize("Client_Name"),
                ServerMgrPlugin.localize("Logon_Time"),
                ServerMgrPlugin.localize("Application"),
                ServerMgrPlugin.localize("Idle_Time"),
                ServerMgrPlugin.localize("VIP_Address_Column"),
            };
        }
        else {
            return new String[] {
                ServerMgrPlugin.localize("Session"),
                ServerMgrPlugin.localize("User"),
                ServerMgrPlugin.localize("Session_ID"),
                ServerMgrPlugin.localize("State"),
                ServerMgrPlugin.localize("Type"),
                ServerMgrPlugin.localize("Client_Name"),
                ServerMgrPlugin.localize("Logon_Time"),
                ServerMgrPlugin.localize("Application"),
                ServerMgrPlugin.localize("Idle_Time"),
            };
        }


    }
    /**
     * Cached Class objects stay null until the first getColumnClass call that needs each one.
     * fileWidgetClass holds the NumberCell class used by both the State and Idle Time columns.
     */
    static Class widgetClass;
    static Class stringClass;
    static Class integerClass;
    static Class fileWidgetClass;
    static Class dateClass;

    /**
     * Class objects are looked up once and cached in the statics; the indices mirror getValue.
     */
    public Class getColumnClass(int col)
    {
        switch (col) {
        case 0:
            if (widgetClass == null)
                widgetClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.TextCell");
            return widgetClass;
        case 1:
            // User
            if (stringClass == null)
                stringClass = loadClass("java.lang.String");
            return stringClass;
        case 2:
            // Session ID
            if (integerClass == null)
                integerClass = loadClass("java.lang.Integer");
            return integerClass;
        case 3:
            // State
            if (fileWidgetClass == null)
                fileWidgetClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.NumberCell");
            return fileWidgetClass;
        // Type has no body of its own and falls through to the Client name case, so both report
        // String.
        case 4:
            // Type
        case 5:
            // Client name
            if (stringClass == null)
                stringClass = loadClass("java.lang.String");
            return stringClass;
        case 6:
            // Logon Time
            if (dateClass == null)
                dateClass = loadClass("java.util.Date");
            return dateClass;
        case 7:
            // Session application
            if (stringClass == null)
                stringClass = loadClass("java.lang.String");
            return stringClass;
        case 8:
            // Idle Time
            if (fileWidgetClass == null)
                fileWidgetClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.NumberCell");
            return fileWidgetClass;
        case 9:
            // VIP ADDress
            if (stringClass == null)
                stringClass = loadClass("java.lang.String");
            return stringClass;
        }
        // Indices outside 0..9 are reported as String.
        if (stringClass == null)
            stringClass = loadClass("java.lang.String");
        return stringClass;
    }

    public Object getValue(int col)
    {
        switch (col) {
        // Session id 0 always gets a console icon, the current or plain one according to selected.
        // For other ids, a state equal to the localized "Idle" text gets the blank icon whatever
        // selected is; otherwise the session or active-session icon is used. Example: id 3, a
        // state that is not Idle, and selected true gives activeSessionIcon.
        case 0:
            // Session name
            if(session.getSessionId().intValue() == 0)
            {
                if(!selected)
                    return new TextCell(consoleIcon, session.getSessionName());
                else
                    return new TextCell(currentConsoleIcon, session.getSessionName());
            }
            else
            {
                if(!session.getState().equals(ServerMgrPlugin.localize("Idle")))
                {
                    if(!selected)
                        return new TextCell(sessionIcon, session.getSessionName());
                    else
                        return new TextCell(activeSessionIcon, session.getSessionName());
                }
                else
                    return new TextCell(blankIcon, session.getSessionName());
            }
        case 1:
            // User
            return session.getUserName();
        case 2:
            // Session ID
            return session.getSessionId();
        case 3:
            // State
            return session.getStateWidget();
        case 4:
            // Type
            return session.getType();
        case 5:
            // Client name
            return session.getClientName();
        // A non-positive millisecond value, such as an unset epoch date, is returned as null
        // rather than as the date itself.
        case 6:
            // Logon Time
            return session.getLogonTime().getTime() <= 0 ? null : session.getLogonTime();
        case 7:
            // Session application
            return session.getAppName();
        case 8:
            {
                // Idle Time
                String s = session.formatIdleTime();

                // idle time in whole minutes
                int rank = (int) (session.getIdleTime() / (1000 * 60));
                // The rank is the idle time cut down to whole minutes, e.g. 150000 / 60000 = 2. It
                // is passed into the NumberCell together with the formatted text s.
                return new NumberCell(rank, s, 4);
            }
        case 9:
            return session.getProtocolName();
        }

        return "BAD DATA";
    }

    public BaseEntity getModel()
    {
        return session;
    }

    /**
     * Turns a ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so
     * getColumnClass needs no throws clause.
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
