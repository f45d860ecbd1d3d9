/*
 * Narrows the user row to seven columns by dropping the getDomainName value. It inherits the
 * session, the current flag, the icons and getModel from UserTableModel.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

public class UserNoAppTableModel extends UserTableModel{

    public UserNoAppTableModel(SessionInfo session)
    {
        super(session);
    }
    /**
     * Seven columns; keep this order in step with getValue.
     */
    public static String[] getColumnNames()
    {
        // Static methods are hidden, not overridden, so callers must invoke this through
        // UserNoAppTableModel to get headers that line up with this getValue.
        return new String[] {
            ServerMgrPlugin.localize("User"),
            ServerMgrPlugin.localize("Server"),
            ServerMgrPlugin.localize("Client_Name"),
            ServerMgrPlugin.localize("Session"),
            ServerMgrPlugin.localize("Session_ID"),
            ServerMgrPlugin.localize("State"),
            ServerMgrPlugin.localize("Logon_Time"),
        };

    }

    /**
     * Indices 0..6 map to the user icon cell, user domain, client name, session name, session id,
     * state and logon time. The logon time is returned unchanged.
     */
    public Object getValue(int col)
    {
        switch (col) {
        case 0:
            if(!current)
            {
                return new TextCell(userIcon, session.getUserName());
            }
            else
            {
                return new TextCell(currentUserIcon, session.getUserName());
            }
        case 1:
            return session.getUserDomain();
        case 2:
            return session.getClientName();
        case 3:
            return session.getSessionName();
        case 4:
            return session.getSessionId();
        case 5:
            return session.getState();
        case 6:
            return session.getLogonTime();
        }

        return "BAD DATA";
    }

}
