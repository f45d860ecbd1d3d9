package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.MFServerSAL.NtHotfix;
import com.pelvaro.ima.Ext.MFServerSAL.ServerDetails;

import java.util.Vector;

/**
 * One server's entry: names, addresses, session lists, statistics and a ServerInfo. populate fills
 * it from a ServerRecord.
 */
public class ServerEntry2 extends BaseEntity
{

    private Vector sessions;
    private String serverName;
    private String serverAddress;
    private int serverIndex;
    private ServerInfo serverInfo;
    private Vector hotfixEntries;
    private Vector processes;
    
        
    private String hostName;
    private String ipAddress;
    private String serverKey;
    private OptionValues serverStats;
    private ResourceTreeNode serverState;
    private boolean enabled = true;

    private boolean online;

    //--------------------------------------------------------------------------
    public ServerEntry2()
    {
        // These are created up front so setHotfixEntries can clear hotfixEntries and populate
        // can call serverInfo.populate without null checks. sessions is not created here and stays
        // null until setSessions succeeds.
        hotfixEntries = new Vector();
        processes = new Vector();
        serverInfo = new ServerInfo();
        serverStats = new OptionValues();
    }



    //--------------------------------------------------------------------------
    public void populate(ServerDetails rec)
    {
        // The first entry of the name list, when there is one, replaces the plain server name.
        this.setServerName(rec.getComputerName());
        if (rec.getDrives().size() > 0){
            this.setServerName((String)rec.getDrives().firstElement());
        }
        this.setServerAddress(rec.getServerAddress());
        // A failure while reading or copying the sessions is logged and serverIndex is reset to 0.
        // populate then carries on with the other fields, and sessions keeps its previous value.
        try
        {
            this.setSessions(rec.getPrinters());
        }catch(Exception e)
        {
            Log.log("CIMAObjectInfo_ServerInfo - Exception: \n" + e.getMessage());
            System.err.println("Exception caught: " + e.getMessage());
            
            this.setServerIndex(0);
        }
        this.setHostName(rec.getComputerName());
        // The host name is stored as hostName, ipAddress and serverKey alike.
        this.setIpAddress(rec.getComputerName());
        this.setServerKey(rec.getComputerName());
        // Enabled only for a positive flag value, while ServerInfo.licensed is set for any nonzero
        // value. So a negative value yields enabled false but licensed true.
        this.setEnabled(rec.isLicensed());
        this.setHotfixEntries(rec.getEntries());
        this.setOnline(true);


        //populate all the fields from the server info
        serverInfo.populate(rec);
    }




    //--------------------------------------------------------------------------
    /**
     * Getter for property sessions.
     * @return Value of property sessions.
     */
    public Vector getSessions()
    {
        return sessions;
    }




    public void setSessions(Vector sessions)
    {
        // The list is copied, so later changes to the caller's Vector don't reach this entry,
        // though the elements themselves are shared. A null argument throws NullPointerException,
        // which populate catches.
        this.sessions = new Vector(sessions);
    }



    //--------------------------------------------------------------------------
    /**
     * Setter for property serverName.
     * @param serverName New value of property serverName.
     */
    public void setServerName(String serverName) 
    {
        this.serverName = serverName;
    }

    /**
     * Getter for property serverName.
     * @return Value of property serverName.
     */
    public String getServerName() {
        return serverName;
    }



    /**
     * Getter for property serverAddress.
     * @return Value of property serverAddress.
     */
    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * Setter for property serverAddress.
     * @param serverAddress New value of property serverAddress.
     */
    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }



    //--------------------------------------------------------------------------
    /**
     * Setter for property serverIndex.
     * @param serverIndex New value of property serverIndex.
     */
    public void setServerIndex(int serverIndex) 
    {
        this.serverIndex = serverIndex;
    }

    /**
     * Getter for property serverIndex.
     * @return Value of property serverIndex.
     */
    public int getServerIndex() {
        return serverIndex;
    }


    //--------------------------------------------------------------------------
    /**
     * Setter for property serverInfo.
     * @param serverInfo New value of property serverInfo.
     */
    public void setServerInfo(ServerInfo serverInfo) 
    {
        this.serverInfo = serverInfo;
    }

    /**
     * Getter for property serverInfo.
     * @return Value of property serverInfo.
     */
    public ServerInfo getServerInfo() {
        return serverInfo;
    }


    //------------------------------------------------------------------------
    /**
     * Setter for property processes.
     * @param processes New value of property processes.
     */
    public void setProcesses(Vector processes) {
        // Unlike setSessions, this stores the caller's Vector itself, so changes made through
        // either reference are seen by both.
        this.processes = processes;
    }

    /**
     * Getter for property processes.
     * @return Value of property processes.
     */
    public Vector getProcesses() {
        return processes;
    }



    /**
     * Rebuilds the hotfix entries from the given hotfix records.
     * @param hotfixRecords The hotfix records of the server.
     */
    public void setHotfixEntries(Vector hotfixRecords)
    {
        // The existing Vector is cleared and refilled rather than replaced, so anyone holding the
        // result of getHotfixEntries sees the new contents. Every element must be an
        // NtHotfix. A null list throws NullPointerException after the old entries are
        // already gone.
        hotfixEntries.clear();
        for (int i=0; i < hotfixRecords.size(); i++)
        {
            ServerEntry serverEntry = new ServerEntry();
            serverEntry.updateFromInfo((NtHotfix)hotfixRecords.elementAt(i));
            hotfixEntries.add(serverEntry);
        }
    }


    /**
     * Getter for property hotfixEntries.
     * @return Value of property hotfixEntries.
     */
    public Vector getHotfixEntries() {
        return hotfixEntries;
    }


    /**
     * Getter for property hostName.
     * @return Value of property hostName.
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Setter for property hostName.
     * @param hostName New value of property hostName.
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Getter for property ipAddress.
     * @return Value of property ipAddress.
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Setter for property ipAddress.
     * @param ipAddress New value of property ipAddress.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Getter for property serverKey.
     * @return Value of property serverKey.
     */
    public String getServerKey() {
        return serverKey;
    }

    /**
     * Setter for property serverKey.
     * @param serverKey New value of property serverKey.
     */
    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    

    
    /**
     * Getter for property serverState.
     * @return Value of property serverState.
     */
    public ResourceTreeNode getServerState() {
        return serverState;
    }
    
    /**
     * Setter for property serverState.
     * @param serverState New value of property serverState.
     */
    public void setServerState(ResourceTreeNode serverState) {
        this.serverState = serverState;
    }

    
    
    /**
     * Getter for property serverStats.
     * @return Value of property serverStats.
     */
    public OptionValues getServerStats() {
        return serverStats;
    }
    
    /**
     * Setter for property serverStats.
     * @param serverStats New value of property serverStats.
     */
    public void setServerStats(OptionValues serverStats) {
        this.serverStats = serverStats;
    }
    
    
    
    /**
     * Setter for property enabled.
     * @param enabled New value of property enabled.
     */
    public void setEnabled(boolean enabled) {        
        this.enabled = enabled;
    }
    
    /**
     * Getter for property enabled.
     * @return Value of property enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }


    //------------------------------------------------------------------------
    /**
     * Setter for property online.
     * @param online New value of property online.
     */
    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Getter for property online.
     * @return Value of property online.
     */
    public boolean isOnline() {
        return online;
    }



    //------------------------------------------------------------------------
    public boolean equals(Object obj)
    {
        // Equal when the host name and the session list both match; Vector.equals compares
        // elements pairwise in order. The argument must be a ServerEntry2. A null host name or
        // session list on the argument throws NullPointerException.
        ServerEntry2 serverEntry = (ServerEntry2)obj;
        return serverEntry.getHostName().equals(this.getHostName()) &&
        serverEntry.getSessions().equals(this.getSessions());
    }


}
