/*
 * Report entry for one user's data on one server. It adds server and user ids, user and display
 * names, a sort key, page index and size, and a start and end time to the base ReportItem fields.
 * Entries sort by the inherited name using the default locale's Collator, and describe themselves
 * as an underscore followed by the display name.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable;

import java.text.Collator;

public class CurrentUserReportItem extends ReportItem
{
    public int serverId;
    public int userId;
    public String userName;
    public String displayName;
    public String sortKey;
    public int pageIndex;
    public int pageSize;
    public long startTime;
    public long endTime;

    public CurrentUserReportItem (HexId f, int gid, String t, String n, int sid, int uid, String uname, String dname, String key, int page, int psize, long start, long end)
    {
        super(f, gid, t, n);

        serverId = sid;
        userId = uid;
        userName = uname;
        displayName = dname;
        sortKey = key;
        pageIndex = page;
        pageSize = psize;
        startTime = start;
        endTime = end;
    }

    /**
     * For a displayName of "Admin" this returns "_Admin"; a null displayName gives "_null" because
     * StringBuffer appends null as "null".
     */
    public String getDescription()
    {
        StringBuffer b = new StringBuffer();

        b.append("_");
        b.append(displayName);

        return b.toString();
    }

    /**
     * Orders by the inherited name, not by sortKey or displayName. The cast throws
     * ClassCastException if o is any other Orderable.
     */
    public int compareTo(Orderable o)
    {
        CurrentUserReportItem p = (CurrentUserReportItem) o;
        
        String path = name;
        String otherPath = p.name;

        return (Collator.getInstance().compare(path, otherPath));
    }

    /**
     * Strictly less: entries the Collator treats as equal return false.
     */
    public boolean isLessThan(Orderable o)
    {
        return this.compareTo(o) < 0;
    }    
}
