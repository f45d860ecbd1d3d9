/*
 * Holds one hotfix entry: its id, its install time and its name. The values come either from a
 * hotfix record through updateFromInfo or straight from the three-argument constructor.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.MFServerSAL.NtHotfix;

import java.util.Date;

public class ServerEntry extends BaseEntity
{
    private String id;
    private Date timestamp;
    private String name;

    public ServerEntry()
    {
    }

    public void updateFromInfo(NtHotfix record)
    {
        setId(record.getHotfixId());
        // An install date of 0 is stored as null instead of the epoch, so the entry carries no
        // date. Any other value is read as milliseconds.
        setTimestamp(record.getInstallDate() == 0L ? null : new Date(record.getInstallDate()));
        setName(record.getName());
    }

    public void setName(String s)
    {
        name = s;
    }

    public void setId(String s)
    {
        id = s;
    }

    public String getId()
    {
        return id;
    }

    public void setTimestamp(Date date)
    {
        timestamp = date;
    }

    public Date getTimestamp()
    {
        return timestamp;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Takes the values unchanged, so here a null date is passed through and a 0 date is not
     * converted.
     */
    public ServerEntry(String entryId, Date date, String entryName)
    {
        setId(entryId);
        setTimestamp(date);
        setName(entryName);
    }
}
