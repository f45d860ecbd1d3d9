package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import java.util.ResourceBundle;

/**
 * ServerEntry
 * 
 * Represents a server together with its connection id.
 * Entries are ordered by the server's text.
 */
public class ServerEntry implements Comparable
{
    // Server whose info is displayed
    private ListItem    server;
    // Connection id of the server
    private long      connectionId;

    // Bundle
    private ResourceBundle bundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.MFServerSAL.Resources.bundle");

    /**
     * Create the ServerEntry.
     * 
     * 
     * @param server
     *            the ListItem to display information for.
     * @param connectionId
     *            the connection Id of the server.
     */
    public ServerEntry(ListItem server, long connectionId)
    {
        // The ListItem is kept by reference, so later changes to its text or selection show up in
        // getDisplayName, getDescription and the sort order.
        this.server = server;
        this.connectionId = connectionId;
    }

    /*************************************************************************************
     *                            Getters methods                                        *
     *************************************************************************************
     */
    public ListItem getServer()
    {        
        return this.server;
    }

    /**
     * The connection id is shown by getDisplayName and getDescription but plays no part in
     * compareTo.
     */
    public long getConnectionId()
    {
        return this.connectionId;
    }
    
    /*************************************************************************************
     *                            Setters                                               *
     *************************************************************************************
     */
    public void setConnectionId(long id)
    {
        this.connectionId = id;
    }
    
    
    /**
     * Returns the name to display for this ServerEntry.
     * 
     * @return The server text followed by the connection id in parentheses.
     */
    public String getDisplayName()
    {
        // For text "SRV1" and connection id 42 this yields "SRV1 (42)".
        return server.getText()+" ("+connectionId+")";
    }

    /**
     * Return the description of this server
     * 
     * @return The formatted description.
     */
    public String getDescription()
    {
        String retStr;
        // The third argument is 1 when the server is selected and 0 otherwise; the pattern comes
        // from the "VIP_Server_Desc" key, with an empty default.
        Object args[] = { server.getText(), new Long(this.connectionId),
                server.isSelected()?new Integer(1):new Integer(0) };
        retStr = ResourceUtils.formatMessage(ResourceUtils.getLocalizedString(bundle, "VIP_Server_Desc", ""), args);
        return retStr;
    }

    public String toString()
    {
        return getDescription();
    }

    public int compareTo(Object arg0)
    {
        if (arg0 instanceof ServerEntry)
        {
            ServerEntry arg = (ServerEntry)arg0;
            // Ordering uses String.compareTo on the server text, so it is case-sensitive; two
            // entries with equal text compare as 0 whatever their ids.
            return server.getText().compareTo(arg.getServer().getText());
        }
        // Any object that is not a ServerEntry is treated as greater than this one.
        return -1;
    }
}
