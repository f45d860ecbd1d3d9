package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import java.util.Vector;

/**
 * The farm's virtual IP settings as FarmDocument loads and commits them: the address ranges
 * (VipRange), whether VIP use is logged, and the two process lists - the processes that use
 * virtual IP and the processes that use virtual loopback instead. The vectors are live: the
 * document fills them in place from the replies and the pages edit them in place.
 */
public class VipSettings
{
    private Vector ranges = new Vector();
    private boolean loggingEnabled;
    private Vector processes = new Vector();
    private Vector disabledProcesses = new Vector();

    public Vector getRanges() { return ranges; }
    public void setRanges(Vector ranges) { this.ranges = ranges; }

    public boolean isLoggingEnabled() { return loggingEnabled; }
    public void setLoggingEnabled(boolean enabled) { loggingEnabled = enabled; }

    /** Same value as isLoggingEnabled, under the name the range page uses. */
    public boolean getLogging() { return loggingEnabled; }
    public void setLogging(boolean enabled) { loggingEnabled = enabled; }

    /** Processes that use virtual IP. */
    public Vector getProcesses() { return processes; }
    /** Processes that use virtual loopback rather than virtual IP. */
    public Vector getDisabledProcesses() { return disabledProcesses; }

    /** The same vector as getProcesses, under the name the process page uses. */
    public Vector getVipProcesses() { return processes; }
    /** The same vector as getDisabledProcesses, under the name the process page uses. */
    public Vector getVlpProcesses() { return disabledProcesses; }
}
