package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.MFServerSAL.SessionRecord;

/**
 * Snapshot of one SessionRecord plus the session it belongs to. Every field keeps its default
 * value until update runs.
 */
public class ConnectionStats extends BaseEntity implements Cloneable {
    /**
     * Each flag is a single bit, so flags combine with |. All six together give 63, which still
     * fits in a byte.
     */
    public static final byte FLAG_1 = 1;
    public static final byte FLAG_2 = 2;
    public static final byte FLAG_4 = 4;
    public static final byte FLAG_8 = 8;
    public static final byte FLAG_16 = 16;
    public static final byte FLAG_32 = 32;
    
    private SessionInfo parent;
    private String userName;
    private byte kind;
    private String label;
    private String path;
    private String sessionName;
    private int port;
    private boolean active;
    private boolean secure;
    private int sessionCount;
    private int maxSessions;
    private int connectCount;
    private int retries;
    private int timeout;
    private int threadCount;
    private int latency;
    private int bandwidth;
    private int errorCount;

    private int lastStatus;

    private int requestCount;
    private int pendingCount;
    private int openCount;
    private int closedCount;
    private int failedCount;

    private int maxLoad;
    private int minLoad;
    
    private int lastTime;
    private int startTime;
    private int endTime;
    
    /**
     * Sets the numeric fields to zero, which matches the Java defaults. The strings stay null and
     * the booleans stay false.
     */
    public ConnectionStats() {
        this.parent = null;
        this.sessionCount = 0;
        this.maxSessions = 0;
        this.port = 0;
        this.timeout = 0;
        this.retries = 0;
        this.connectCount = 0;
        this.threadCount = 0;
        this.latency = 0;
        this.bandwidth = 0;
        this.errorCount = 0;
        this.lastStatus = 0;
        this.requestCount = 0;
        this.pendingCount = 0;
        this.openCount = 0;
        this.closedCount = 0;
        this.failedCount = 0;
        this.maxLoad = 0;
        this.minLoad = 0;
        this.lastTime = 0;
        this.startTime = 0;
        this.endTime = 0;
    }

    /**
     * Takes the traffic counters of a session status record (kind 8: bytes and frames in and
     * out) into the fields the I/O page reads - retries and openCount hold the incoming and
     * outgoing bytes, timeout and pendingCount the incoming and outgoing frames - together with
     * the user, name and kind, then takes the parent from container. Counters the record does not
     * carry keep their values. A null src throws before anything changes.
     */
    public void update(SessionRecord src, SessionContainer container) {
        this.userName = src.getUserName();
        this.sessionName = src.getName();
        this.kind = src.getKind();
        this.retries = (int) src.getBytesIn();
        this.openCount = (int) src.getBytesOut();
        this.timeout = (int) src.getPacketsIn();
        this.pendingCount = (int) src.getPacketsOut();
        // The parent comes from the container's status session, not from the record.
        this.setParent(container.getStatusSession());
    }

    /**
     * A field-by-field copy; the parent session is shared, not copied.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public SessionInfo getParent() {
        return parent;
    }

    public void setParent(SessionInfo parent) {
        this.parent = parent;
    }
    
    public String getUserName() {
        return userName;
    }
    
    public String getSessionName() {
        return sessionName;
    }
    
    public byte getKind() {
        return kind;
    }
    
    public boolean isActive() {
        return active;
    }
    
    public boolean isSecure() {
        return secure;
    }
    
    public String getPath() {
        return path;
    }
    
    public String getLabel() {
        return label;
    }
    
    public int getSessionCount() {
        return sessionCount;
    }
    
    public int getMaxSessions() {
        return maxSessions;
    }
    
    public int getPort() {
        return port;
    }
    
    /**
     * Apart from the parent, port is the only value with a setter. Every other value changes only
     * through update.
     */
    public void setPort(int port) {
        this.port = port;
    }
    
    public int getTimeout() {
        return timeout;
    }
    
    public int getRetries() {
        return retries;
    }
    
    public int getConnectCount() {
        return connectCount;
    }
    
    public int getThreadCount() {
        return threadCount;
    }
    
    public int getLatency() {
        return latency;
    }
    
    public int getBandwidth() {
        return bandwidth;
    }
    
    public int getErrorCount() {
        return errorCount;
    }
    
    public int getLastStatus() {
        return lastStatus;
    }
    
    public int getRequestCount() {
        return requestCount;
    }
    
    public int getPendingCount() {
        return pendingCount;
    }
    
    public int getOpenCount() {
        return openCount;
    }
    
    public int getClosedCount() {
        return closedCount;
    }
    
    public int getFailedCount() {
        return failedCount;
    }
    
    public int getMaxLoad() {
        return maxLoad;
    }
    
    public int getMinLoad() {
        return minLoad;
    }
    
    public int getLastTime() {
        return lastTime;
    }
    
    public int getStartTime() {
        return startTime;
    }
    
    public int getEndTime() {
        return endTime;
    }
    
}
