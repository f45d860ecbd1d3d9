/*
 * Adapts one SessionInfo into an eight-column user row, extending ServerRowModel. The static
 * headers and getValue share one index order, and the flag set through setCurrent picks which user
 * icon heads the row. getModel returns the wrapped session, and UserNoAppTableModel reuses these
 * fields and icons.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.BaseEntity;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

import javax.swing.ImageIcon;

public class UserTableModel extends ServerRowModel {
    /**
     * Icons are adjusted for a dark background once, at class load, and shared by all rows and
     * subclasses.
     */
    static ImageIcon userIcon = ResourceUtils.adjustForDarkBackground(loadIcon("UserIcon.gif"));
    static ImageIcon currentUserIcon = ResourceUtils.adjustForDarkBackground(loadIcon("UserCurrent.gif"));

    SessionInfo session;
    /**
     * Defaults to false, so a new row shows the plain user icon until setCurrent(true) is called.
     */
    boolean current = false;

    public UserTableModel(SessionInfo session)
    {
        this.session = session;
    }

    public void setCurrent(boolean s)
    {
        this.current = s;
    }
    /**
     * Column order here must match the indices handled in getValue.
     */
    public static String[] getColumnNames()
    {
        return new String[] {
            ServerMgrPlugin.localize("User"),
            ServerMgrPlugin.localize("Server"),
            ServerMgrPlugin.localize("Application"),
            ServerMgrPlugin.localize("Client_Name"),
            ServerMgrPlugin.localize("Session"),
            ServerMgrPlugin.localize("Session_ID"),
            ServerMgrPlugin.localize("State"),
            ServerMgrPlugin.localize("Logon_Time"),
        };

    }

    /**
     * Column 0 is a TextCell pairing the user name with currentUserIcon when current is true, and
     * with userIcon otherwise. Column 1 comes from getUserDomain and column 2 from getDomainName;
     * indices outside 0..7 give "BAD DATA".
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
            return session.getDomainName();
        case 3:
            return session.getClientName();
        case 4:
            return session.getSessionName();
        case 5:
            return session.getSessionId();
        case 6:
            return session.getState();
        case 7:
            return session.getLogonTime();
        }

        return "BAD DATA";
    }

    public BaseEntity getModel()
    {
        return this.session;
    }
}
