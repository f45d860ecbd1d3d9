/*
 * Describes where a current-user report's items are stored: the base ReportItem fields plus a
 * server id, server name and user name. getDescription builds a suffix from the user name, or from
 * a localized all-users label for the "--All--" sentinel, followed by the current time from
 * FileTimeCalendar. Items sort by the inherited name using the default locale's Collator.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FileTimeCalendar;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable;

import java.text.Collator;

public class ReportSaveLocationItem extends ReportItem
{
    protected int serverId;
    protected String serverName;
    protected String userName;


    public ReportSaveLocationItem(HexId f, int gid, String t, String n, int sid, String sname, String uname)
    {
        super(f, gid, t, n);

        userName = uname;
        serverId = sid;
        serverName = sname;
    }

    public String getServerName()
    {
        return serverName;
    }
    
    public int getServerId()
    {
        return serverId;
    }

    public String getUserName()
    {
        return userName;
    }

    /**
     * The result is "_" + user + "_" + formatNow(), with the localized all-users text in place of
     * "--All--". Because the time is read on each call, two calls can return different text. A
     * null userName throws NullPointerException at equals.
     */
    public String getDescription()
    {
        StringBuffer b = new StringBuffer();

        if (userName.equals("--All--")) {
            b.append("_");
            b.append(RmPlugin.getString("REPORT_RENDERER_VIEW_SAVE_REPORT_LOCS_ALL"));
            b.append("_");
            b.append(FileTimeCalendar.formatNow());
            return b.toString();
        }
        else {
            b.append("_");
            b.append(userName);
            b.append("_");
            b.append(FileTimeCalendar.formatNow());
            return b.toString();
        }
    }


    /**
     * Compares only the inherited name with the default locale's Collator; the cast throws
     * ClassCastException if o is any other Orderable.
     */
    public int compareTo(Orderable o)
    {
        ReportSaveLocationItem p = (ReportSaveLocationItem) o;

        String path = name;
        String otherPath = p.name;

        return(Collator.getInstance().compare(path, otherPath));
    }


    public boolean isLessThan(Orderable o)
    {
        return this.compareTo(o) < 0;
    }
}
