/*
 * Tracks whether the schema versions on the DCS host and on the primary and secondary FMS hosts
 * are current. It compares each host's version from CacheManager with the highest known version.
 * One lazily created instance serves all callers; host ids live on that instance, while the three
 * statuses are static. Once blocking initialisation completes, it reads the current hosts and
 * subscribes to FmsMonitor, DcsHost and CacheManager, so a host change re-evaluates that host
 * alone and a cache change re-evaluates all three. Every evaluation pushes its result to the
 * registered SchemaVersionListeners.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.DcsSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RMSummaryDBSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.DcsListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FmsListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.InitialisationListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SchemaVersionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SdbCacheListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;
import java.util.Vector;

public class SdbSchemaVersionMonitor implements DcsListener, FmsListener, SdbCacheListener, InitialisationListener,
        LogHandlerProvider

{
    /**
     * Set only in allBlockingInitialisationCompleted, and null until then.
     */
    FmsMonitor hostStore = null;

    DcsHost sdbStore = null;

    protected static boolean enabled = true;

    protected static boolean active = false;

    protected static SdbSchemaVersionMonitor instance;

    protected Vector listeners = new Vector();

    /**
     * Both are created in the private constructor, which needs RmPlugin's instance to be
     * available.
     */
    protected RMSummaryDBSAL dcsHosts;

    protected DcsSAL hostCache;

    /**
     * Host ids. A value of 0 means no host is assigned, which each update method treats as a
     * special case.
     */
    protected int dcsHost = 0;

    protected int primaryFms = 0;

    protected int secondaryFms = 0;

    public static final int STATUS_UP_TO_DATE = 0;

    public static final int STATUS_OUT_OF_DATE = 1;

    public static final int STATUS_UNKNOWN = 2;

    protected static int dcsStatus = STATUS_UNKNOWN;

    protected static int primaryStatus = STATUS_UNKNOWN;

    protected static int secondaryStatus = STATUS_UNKNOWN;

    private SdbSchemaVersionMonitor() {
        dcsHosts = new RMSummaryDBSAL(RmPlugin.getInstance());
        hostCache = new DcsSAL();
    }

    public static SdbSchemaVersionMonitor getInstance() {
        if (instance == null) {
            instance = new SdbSchemaVersionMonitor();
        }
        return instance;
    }

    /**
     * Indicates whether the SdbSchemaVersionMonitor is active.
     * 
     * @return true if the SdbSchemaVersionMonitor is active.
     */
    public static boolean isEnabled() {
        // Reports the active flag. Within this class only reset writes that flag, and it sets it
        // to false.
        return active;
    }

    /**
     * Returns every status to UNKNOWN without touching host ids or listeners, and sends no
     * notification.
     */
    public static void reset() {
        active = false;
        dcsStatus = STATUS_UNKNOWN;
        primaryStatus = STATUS_UNKNOWN;
        secondaryStatus = STATUS_UNKNOWN;
    }

    /**
     * getInstance must have run first, because this dereferences the static instance.
     */
    public static void clearListeners() {
        (instance.listeners).clear();
    }

    public int getDcsHost() {
        return dcsHost;
    }

    public int getPrimaryFms() {
        return primaryFms;
    }

    public int getSecondaryFms() {
        return secondaryFms;
    }

    public int getDcsStatus() {
        return dcsStatus;
    }

    public int getPrimaryStatus() {
        return primaryStatus;
    }

    public int getSecondaryStatus() {
        return secondaryStatus;
    }

    /**
     * refreshAll runs before subscribing, so listeners already registered receive the initial
     * statuses. The listener list is then emptied, so only listeners added afterwards hear later
     * changes.
     */
    public void allBlockingInitialisationCompleted() {
        refreshAll();
        hostStore = FmsMonitor.getInstance(RmPlugin.getInstance());
        FmsMonitor.addListener(this);
        sdbStore = DcsHost.getInstance();
        DcsHost.addListener(this);
        CacheManager.getInstance(RmPlugin.getInstance()).addListener(this);
        SdbSchemaVersionMonitor.getInstance().listeners.removeAllElements();

    }

    /**
     * Reads the current host ids from DcsHost and FmsMonitor, then re-evaluates and notifies all
     * three statuses in turn.
     */
    protected void refreshAll() {
        dcsHost = DcsHost.getDcsId();
        primaryFms = FmsMonitor.getPrimaryFms();
        secondaryFms = FmsMonitor.getSecondaryFms();
        updateDcsStatus();
        updatePrimaryStatus();
        updateSecondaryStatus();
    }

    /**
     * No host gives UNKNOWN, and versions -2 and -3 count as up to date. Otherwise a version at or
     * above the maximum is up to date: 5 against 6 is out of date, while 6 against 6 is current.
     */
    protected void updateDcsStatus() {
        if (dcsHost == 0) {
            dcsStatus = STATUS_UNKNOWN;
        } else {
            int dcsVersion = CacheManager.getSchemaVersion(dcsHost);
            int productVersion = CacheManager.getMaxSchemaVersion();
            if (dcsVersion == -2) {
                dcsStatus = STATUS_UP_TO_DATE;
            } else if (dcsVersion == -3) {
                dcsStatus = STATUS_UP_TO_DATE;
            } else {
                dcsStatus = (dcsVersion >= productVersion) ? STATUS_UP_TO_DATE : STATUS_OUT_OF_DATE;
            }

        }
        // Fires even when the status did not change.
        notifyDCSStatusChanged();
    }

    /**
     * Same rule as the DCS check, except that no primary host (id 0) counts as out of date rather
     * than unknown.
     */
    protected void updatePrimaryStatus() {
        if (primaryFms == 0) {
            primaryStatus = STATUS_OUT_OF_DATE;
        } else {
            int sdbVersion = CacheManager.getSchemaVersion(primaryFms);
            int productVersion = CacheManager.getMaxSchemaVersion();
            if (sdbVersion == -2) {
                primaryStatus = STATUS_UP_TO_DATE;
            } else if (sdbVersion == -3) {
                primaryStatus = STATUS_UP_TO_DATE;
            } else {
                primaryStatus = (sdbVersion >= productVersion) ? STATUS_UP_TO_DATE : STATUS_OUT_OF_DATE;
            }
        }
        notifyPrimaryStatusChanged();
    }

    /**
     * Here no secondary host (id 0) counts as up to date.
     */
    protected void updateSecondaryStatus() {
        if (secondaryFms == 0) {
            secondaryStatus = STATUS_UP_TO_DATE;
        } else {
            int sdbVersion = CacheManager.getSchemaVersion(secondaryFms);
            int productVersion = CacheManager.getMaxSchemaVersion();
            if (sdbVersion == -2) {
                secondaryStatus = STATUS_UP_TO_DATE;
            } else if (sdbVersion == -3) {
                secondaryStatus = STATUS_UP_TO_DATE;
            } else {
                secondaryStatus = (sdbVersion >= productVersion) ? STATUS_UP_TO_DATE : STATUS_OUT_OF_DATE;
            }
        }
        notifySecondaryStatusChanged();
    }

    public void dcsHostChanged(int id) {
        // An unchanged id is ignored, so repeated events cause no recomputation or notification.
        if (id != dcsHost) {
            dcsHost = id;
            updateDcsStatus();
        }
    }

    public void dcsStatusChanged(int oldStatus, int newStatus) {
    }

    public void primaryFmsChanged(int id) {
        if (id != primaryFms) {
            primaryFms = id;
            updatePrimaryStatus();
        }
    }

    public void secondaryFmsChanged(int id) {
        if (id != secondaryFms) {
            secondaryFms = id;
            updateSecondaryStatus();
        }
    }

    /**
     * A cache change can move any host's version or the maximum, so all three statuses are
     * re-evaluated and each one notifies.
     */
    public void sdbCacheChanged() {
        updateDcsStatus();
        updatePrimaryStatus();
        updateSecondaryStatus();
    }

    /**
     * Duplicates are not checked, so a listener added twice hears each change twice.
     * removeListener drops only the first occurrence.
     */
    public void addListener(SchemaVersionListener listener) {
        listeners.addElement(listener);
    }

    public void removeListener(SchemaVersionListener listener) {
        listeners.removeElement(listener);
    }

    protected void notifyDCSStatusChanged() {
        // Listeners are called in registration order, each receiving the host id and the new
        // status code.
        for (int i = 0; i < listeners.size(); i++) {
            ((SchemaVersionListener) listeners.elementAt(i)).dcsSchemaVersionChanged(dcsHost, dcsStatus);
        }
    }

    protected void notifyPrimaryStatusChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((SchemaVersionListener) listeners.elementAt(i)).primaryFmsSchemaVersionChanged(primaryFms, primaryStatus);
        }
    }

    protected void notifySecondaryStatusChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            ((SchemaVersionListener) listeners.elementAt(i)).secondaryFmsSchemaVersionChanged(secondaryFms,
                    secondaryStatus);
        }
    }

    protected void resetState() {
    }

    /**
     * These are the same labels that MonitorMenuHandler.getNames returns.
     */
    private final String showListenersLabel = "Show SdbSchemaVersionMonitor Listeners";

    private final String showStatusLabel = "Show Status";

    /**
     * A utility method for converting an integer magic cookie giving a schema status into a human
     * readable text string.
     * 
     * @param statusCode
     *            The magic cookie to convert.
     * @return The corresponding string, or "Unkown schema status?????" if the code could not be
     *         converted successfully.
     */
    public String statusText(int statusCode) {
        // Maps the three STATUS_ constants to text; for example, 1 gives "Schema out of date".
        switch (statusCode) {
        case STATUS_UP_TO_DATE:
            return "Schema up to date";
        case STATUS_OUT_OF_DATE:
            return "Schema out of date";
        case STATUS_UNKNOWN:
            return "Schema unkown";
        default:
            return "Unkown schema status?????";
        }
    }

    /**
     * Builds a new handler on each call, bound to this monitor.
     */
    public NamedActionHandler getHandler() {
        return new MonitorMenuHandler(this);
    }

    /**
     * Converts this SdbSchemaVersionMonitor instance to its String representation.
     * 
     * @return The string "SdbSchemaVersionMonitor@" followed by the hex representation of the
     *         object hash code.
     */
    public String toString() {
        // hashCode is Object's identity hash here, so the text distinguishes instances rather than
        // states.
        return new StringBuffer().append("SdbSchemaVersionMonitor@").append(Integer.toHexString(hashCode()))
                .toString();
    }

}
