/*
 * Tracks the primary and secondary FMS ids through queries to an RmMasterMonitorSAL client, pushed
 * change events and a repeating Swing timer, and tells FmsListeners when an id changes.
 * serviceStarted sends both queries and sets one pending bit in fmsCount for each query that was
 * sent; each callback clears its bit, and once both are clear the monitor marks the primary
 * queried and active unless a failure was recorded. Timer ticks re-send both queries without
 * pending bits. getInstance must run before requestPrimary, requestSecondary, setPrimaryFms or
 * resetState, which use the instance or the timer.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.Vector;

import javax.swing.Timer;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FmsListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServiceLifecycleListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

public class FmsMonitor implements ServiceLifecycleListener, LogHandlerProvider {

    /**
     * Bit set of startup queries still awaiting replies; serviceStarted and serviceFailed reset it
     * to 0.
     */
    private int fmsCount = 0;

    // The flag must be on to wait for a response.
    private static int PRIMARY_FLAG = 0x1;

    /**
     * A bit separate from PRIMARY_FLAG, so both pending queries fit at once: both pending gives 3.
     */
    private static int SECONDARY_FLAG = 0x2;

    /**
     * Set when both startup bits clear and by serviceStopped; isServiceRunning reports it, and
     * while it is set a failed primary query calls onPollTick.
     */
    protected static boolean primaryQueried = false;

    protected static boolean primaryPending = false;

    protected static boolean primaryActive = false;

    /**
     * Set when a startup query cannot be sent or any query reply fails; it makes isServiceRunning
     * true and primaryActive false.
     */
    protected static boolean fmsFailed = false;

    protected static FmsMonitor instance = null;

    protected static Vector listeners = new Vector();

    private static Timer pollTimer = null;

    protected static int primaryFms = 0;

    protected static int secondaryFms = 0;

    protected com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMasterMonitorSAL fmsClient;

    private static boolean secondaryPending = false;

    private static long lastPollTime = 0;

    /**
     * The timer delay is 2 * 60 * 1000 = 120000 ms, two minutes; the timer is not started here,
     * serviceStarted restarts it.
     */
    private FmsMonitor(RmPlugin pPlugin) {
        this.fmsClient = new com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMasterMonitorSAL(pPlugin);
        pollTimer = new Timer(2 * 60 * 1000, new FmsTimerListener(this));
        pollTimer.setRepeats(true);
    }

    //Note: does not start the monitor, just creates it.
    public static FmsMonitor getInstance(RmPlugin plugin) {
        if (instance == null) {
            instance = new FmsMonitor(plugin);
        }
        return instance;
    }

    //returns true iff the primary FMS is running
    public static boolean isPrimaryActive() {
        return (primaryActive);
    }

    /**
     * Ids are cleared without notifying listeners.
     */
    public static void resetState() {
        primaryActive = false;
        fmsFailed = false;
        primaryFms = 0;
        secondaryFms = 0;
        pollTimer.stop();
    }

    /**
     * Uses changedState false, so the reply leaves fmsCount untouched.
     */
    public static void requestPrimary() {
        instance.queryPrimary(false);
    }

    public static void requestSecondary() {
        instance.querySecondary(false);
    }

    /**
     * Listeners are notified even when the id is unchanged, unlike in the query callbacks.
     */
    public static void setPrimaryFms(int id) {
        primaryFms = id;
        instance.notifyListenersPrimaryFmsChanged();
    }

    public static int getPrimaryFms() {
        return primaryFms;
    }

    public static int getSecondaryFms() {
        return secondaryFms;
    }

    /**
     * Handlers are bound by method name, so renaming handleFmsChanged or handleSecondaryFmsChanged
     * breaks the mapping.
     */
    public void registerEventHandlers(EventMappingList registry) {
        registry.addMapping(EventMapping.create((short)4096,
                                          23,
                                          this,
                                          "handleFmsChanged"));
        registry.addMapping(EventMapping.create((short)4123,
                                          23,
                                          this,
                                          "handleSecondaryFmsChanged"));
    }

    public void unregisterMessages() {
        RmPlugin.checkAccess((short) 4096, (short) 23);
        RmPlugin.checkAccess((short) 4123, (short) 23);
    }

    /**
     * A failed read sleeps one second on the calling thread, ignoring interruption, then
     * re-queries without a pending bit.
     */
    public void handleFmsChanged(ImaEvent kvm) {
        try {
            primaryFms = kvm.readInt();
            notifyListenersPrimaryFmsChanged();
        } catch (Exception e) {
            try {
                Thread.sleep(1000);
            } catch (Exception e1) {}
            queryPrimary(false);
        }
    }

    public void handleSecondaryFmsChanged(ImaEvent kvm) {
        try {
            secondaryFms = kvm.readInt();
            notifyListenersSecondaryFmsChanged();
        } catch (Exception e) {
            querySecondary(false);
        }
    }

    /**
     * Flags are reset before the queries so replies start from clean state; the restarted timer
     * first fires two minutes later.
     */
    public void serviceStarted() {
        fmsCount = 0;
        fmsFailed = false;
        primaryActive = false;
        queryPrimary(true);
        querySecondary(true);
        pollTimer.restart();
    }

    public boolean isServiceRunning() {
        // Treat failure about the same as active,
        // except that we're not going to have a primary.
        if (fmsFailed) {
            primaryActive = false;
            return true;
        } else {
            return (primaryQueried);
        }
    }

    /**
     * Marks the monitor queried before resetState clears ids and stops the timer.
     */
    public void serviceStopped() {
        primaryQueried = true;
        primaryPending = true;
        resetState(); //stops timer, etc.
    }

    public void serviceFailed() {
        primaryQueried = false;
        primaryPending = false;
        fmsCount = 0;
    }

    public void allBlockingInitialisationCompleted() {};

    public static void addListener(FmsListener listener) {
        listeners.addElement(listener);
    }

    public static void removeListener(FmsListener listener) {
        listeners.removeElement(listener);
    }

    public static void clearListeners() {
        listeners.removeAllElements();
    }

    protected void notifyListenersPrimaryFmsChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            FmsListener currentListener = (FmsListener) listeners.elementAt(i);
            currentListener.primaryFmsChanged(primaryFms);
        }
    }

    protected void notifyListenersSecondaryFmsChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            FmsListener currentListener = (FmsListener) listeners.elementAt(i);
            currentListener.secondaryFmsChanged(secondaryFms);
        }
    }

    // The flag is only put up if this may be a query from startup. This allows
    // the poll tick to avoid putting up a flag.
    protected void queryPrimary(boolean changedState) {
        // Example: if both startup sends fail, no bit is ever set, clearFlag never runs and
        // primaryQueried stays false, yet isServiceRunning returns true through fmsFailed. If only
        // the primary send fails, the secondary bit still clears later and primaryActive becomes
        // false.
        if (fmsClient.sendQuery(new PrimaryFmsQueryCallback(this,
                                                      changedState)).isSuccess()) {
            if (changedState) {
                addFlag(PRIMARY_FLAG);
            }
        } else {
            if (primaryQueried) {
                onPollTick();
            }
            if (changedState) {
                fmsFailed = true; // FMS is not running
            }
        }
    }

    /**
     * Unlike queryPrimary, a send failure here never calls onPollTick.
     */
    protected void querySecondary(boolean changedState) {
        if (fmsClient.sendQuerySecondary(new SecondaryFmsQueryCallback(
                                                                                      this,
                                                                                      changedState)).isSuccess()) {
            if (changedState) {
                addFlag(SECONDARY_FLAG);
            }
        } else {
            if (changedState) {
                fmsFailed = true; // FMS is not running
            }
        }
    }

    private synchronized void addFlag(int mask) {
        fmsCount = fmsCount | mask;
    }

    /**
     * Example: fmsCount 3, clearFlag(1) leaves 2 and does nothing more; clearFlag(2) then gives 0,
     * so the monitor is marked queried, primaryActive becomes !fmsFailed and onFlagsCleared runs.
     */
    public synchronized void clearFlag(int mask) {
        fmsCount = fmsCount & ~mask;
        if (fmsCount == 0) {
            primaryQueried = true;
            primaryActive = !fmsFailed;
            onFlagsCleared();
        }
    }

    public static void onPollTick() {}

    protected void onFlagsCleared() {}

    public NamedActionHandler getHandler() {
        return new FmsMonitorMenu(this);
    }

    static int getPrimaryFlag() {
        return PRIMARY_FLAG;
    }

    static int getSecondaryFlag() {
        return SECONDARY_FLAG;
    }

    private final String monitorLabel = "Show FMSMonitor Listeners";
    private final String fmsIdsLabel = "Show FMS IDs";
    private final String requestPrimaryLabel = "Request Primary FMS";
    private final String requestSecondaryLabel = "Request Secondary FMS";

    public String toString() {
        return "FMSMonitor : ";
    }

}
