/*
 * Pairs a server entry with an integer status and the localized text for that status. setStatus
 * keeps the two in step, and equality compares the servers' data object values.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class JobServerData {
    public JobServerData() {
        serverInfo = null;
		setStatus(1);
    }

    public JobServerData(ServerEntry theServer, int newStatus) {
        serverInfo = theServer;
        setStatus(newStatus);
    }
    
    /**
     * False whenever either record lacks a server or a data object, so two records without servers
     * are never equal.
     */
    public boolean equals(Object obj) {
		
		if (   null != obj 
			&& serverInfo != null
			&& obj instanceof JobServerData) {
			JobServerData jobServer = (JobServerData) obj;
			if (jobServer.serverInfo != null){
				if (  (serverInfo.getDataObject() != null)
				   && (jobServer.serverInfo.getDataObject() != null)) {
					return (serverInfo.getDataObject().value == jobServer.serverInfo.getDataObject().value); 
				}
			}
		}
		return false;
	}

    public ServerEntry getServerInfo() {
        return serverInfo;
    }

    public int getStatus() {
        return status;
    }

	public String getStatusText() {
		return statusText;
	}

    public void setServerInfo(ServerEntry newServerInfo) {
        serverInfo = newServerInfo;
    }

    public void setStatus(int newStatus) {
        status = newStatus;
		// The resource key uses the status in hexadecimal, e.g. status 10 looks up "JobServer_a".
		statusText = ResourceStrings.getString("JobServer_" + Integer.toString(
											newStatus, 16));
		if (serverInfo != null) {
			if (DebugLog.traceEnabled) DebugLog.trace("JobsServerData.setStatus: " + serverInfo + " is now " + statusText);
		}
    }

    private ServerEntry  serverInfo;

    private int   status;

	private String  statusText;




}
