/*
 * Keeps one DCS id for the plugin in static fields that a lazily created singleton and the DCS
 * callback classes in this package read and write. startDcs registers the singleton with
 * SummaryDbProcessor. When serviceStarted runs, it sends a zone change request whose reply goes to
 * DcsQueryCallback, and that callback may fetch the DCS through DcsRefreshCallback. DCS replies
 * end in handleDcsReply, which activates the id and notifies DcsListeners. Readers such as
 * isConnected call ensureLoaded first.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.awt.Component;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.DcsSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.StatusCodes;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RMSummaryDBSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.DcsListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.DcsStateListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServiceLifecycleListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.SummaryDbProcessor;

public class DcsHost implements ServiceLifecycleListener, DcsStateListener, LogHandlerProvider {

    /**
     * Zero means no DCS: isConnected then reports false, and dcsStatusChanged forwards status for
     * any DCS.
     */
    protected static int dcsId;

    protected static HexId dcsHandle;

    protected static boolean dcsReady = false;

    /**
     * True until a DCS is activated, and again after a failed reply; while true, ensureLoaded may
     * start a lookup and dcsStatusChanged drops updates.
     */
    protected static boolean dcsIdle = true;

    /**
     * Cleared when the feature flag or the capability reply reports the feature off, which stops
     * ensureLoaded and makes isEnabled false.
     */
    protected static boolean dcsEnabled = true;

    protected static DcsHost instance = null;

    protected RMSummaryDBSAL dcsClient;

    protected DcsSAL dcsRecord;

    /**
     * DcsListeners in insertion order; Vector keeps duplicates, so a listener added twice is
     * notified twice.
     */
    protected static Vector listeners = new Vector();

    /**
     * Value reported by isServiceRunning; set once a request is sent or answered, and also by
     * serviceStopped.
     */
    protected static boolean dcsRequested = false;

    protected static boolean dcsStopped = false;

    private DcsHost() {
        this.dcsClient = new RMSummaryDBSAL(RmPlugin.getInstance());
        dcsRecord = new DcsSAL();
    }

    public static void startDcs() {
        getInstance().register();
    }

    public void register() {
        SummaryDbProcessor.addListener(this);
    }

    /**
     * dcsRequested is set only if the request is sent; otherwise isServiceRunning keeps reporting
     * false. The reply is handled later by DcsQueryCallback.compare.
     */
    public void serviceStarted() {
        if (new RuntimeZoneClient(RmPlugin.getInstance()).changeZoneForHost(new DcsQueryCallback(this),
                0,
                (short) 0,
                (short) 66).isSuccess()) {
            dcsRequested = true;
        }
    }

    public boolean isServiceRunning() {
        return dcsRequested;
    }

    /**
     * With both flags true, isServiceRunning reports true and later capability replies are
     * ignored.
     */
    public void serviceStopped() {
        dcsRequested = true;
        dcsStopped = true;
    }

    public void serviceFailed() {
        dcsRequested = false;
        dcsStopped = false;
    }

    public void allBlockingInitialisationCompleted() {};

    /**
     * Leaving idle stops ensureLoaded from starting more lookups and lets status updates through.
     * Example: id 5 gives a handle from HexId(0L) with low part 5. Listeners are not notified
     * here; dcsChanged and handleDcsReply do that afterwards.
     */
    public static void activateDcs(int id) {
        dcsIdle = false;
        dcsId = id;
        dcsHandle = new HexId(0L);
        dcsHandle.setLow(id);
        dcsReady = true;
    }

    public static void showUnavailableError(Component parent) {
        String errorString = RmPlugin.getString("DCS_UNAVAILABLE_ERROR");
        int errorType = RmMessages.dcsUnavailableError;
        ImaContext.getService().setIntPropertyOn(parent, errorString, errorType);
    }

    /**
     * The result uses the fields as they stand when ensureLoaded returns; dcsReady true with dcsId
     * 0 still gives false.
     */
    public static boolean isConnected() {
        getInstance().ensureLoaded();
        return ((dcsReady) && (dcsId != 0));
    }

    public static boolean isEnabled() {
        return isConnected() && (dcsEnabled);
    }

    public static int getDcsId() {
        getInstance().ensureLoaded();
        return dcsId;
    }

    public static HexId getDcsHandle() {
        getInstance().ensureLoaded();
        return dcsHandle;
    }

    public static void enable() {
        dcsEnabled = true;
        dcsIdle = true;
        getInstance().syncEnabled();
    }

    /**
     * dcsId and dcsHandle keep their old values, but isConnected reports false because dcsReady is
     * cleared.
     */
    public static void reset() {
        dcsReady = false;
        dcsIdle = true;
        dcsEnabled = true;
        listeners.clear();
        dcsRequested = false;
        dcsStopped = false;
    }

    public void dcsChanged(int arg,
                           int type) {
        activateDcs(arg);
        notifyListenersDcsChanged();
    }

    /**
     * Example: with dcsId 7, status for DCS 7 is forwarded and status for DCS 8 is dropped;
     * nothing is forwarded while idle.
     */
    public void dcsStatusChanged(int dcs,
                                 int state,
                                 int lastError) {
        if (dcsIdle) {
            return;
        }
        if ((dcs == dcsId) || (dcsId == 0)) {
            notifyListenersDcsStatusChanged(state,
                                            lastError);
        }
    }

    public static DcsHost getInstance() {
        if (instance == null) {
            instance = new DcsHost();
        }
        return instance;
    }

    /**
     * Each call made while idle and enabled starts a new task.
     */
    protected void ensureLoaded() {
        if (dcsIdle && dcsEnabled) {
            BlockingIdentificationTask task = new BlockingIdentificationTask(this);
            task.start();
        }
    }

    /**
     * Flag value 0 disables without asking for the DCS. Value 1 enables and, having no break,
     * falls into default, which requests the DCS through DcsUpdateCallback; any other value
     * requests it without changing dcsEnabled.
     */
    protected void syncEnabled() {
        switch (FeatureFlags.getFlag(0,
                                       (short) 66,
                                       (short) 0)) {
            case 0:
                dcsEnabled = false;
                break;
            case 1:
                dcsEnabled = true;
            default:
                dcsClient.getDcs(new DcsUpdateCallback(this));
        }
    }

    /**
     * The specific status code is checked first: it leaves the host neither ready nor idle, so
     * ensureLoaded starts no new lookup. Other failures return to idle so the next read retries;
     * success activates the new id and notifies listeners.
     */
    protected void handleDcsReply(ImaEvent inMsg) {
        IntValue newDcs = new IntValue(0);
        OperationResult rc = dcsClient.GetDCS_R(inMsg,
                                         newDcs);
        if (rc.matches(new OperationResult(StatusCodes.pluginCodeFour))) {
            dcsReady = false;
            dcsIdle = false;
        } else if (rc.isFailure()) {
            dcsReady = false;
            dcsIdle = true;
        } else if (rc.isSuccess()) {
            activateDcs(newDcs.value);
            notifyListenersDcsChanged();
        }
    }

    public static void addListener(DcsListener listener) {
        listeners.addElement(listener);
    }

    public static void removeListener(DcsListener listener) {
        listeners.removeElement(listener);
    }

    public static void clearListeners() {
        listeners.removeAllElements();
    }

    protected void notifyListenersDcsChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            DcsListener currentListener = (DcsListener) listeners.elementAt(i);
            currentListener.dcsHostChanged(dcsId);
        }
    }

    protected void notifyListenersDcsStatusChanged(int state,
            int lastError) {
        for (int i = 0; i < listeners.size(); i++) {
            DcsListener currentListener = (DcsListener) listeners.elementAt(i);
            currentListener.dcsStatusChanged(state,
                                             lastError);
        }
    }

    private final String listenersLabel = "Show DCSHost Listeners";
    private final String dataLabel = "Show DCS Data";
    private final String refreshLabel = "Refresh DCS";

    public NamedActionHandler getHandler() {
        return new DcsHostMenu(this);
    }

    public String toString() {
        return "DcsHost : ";
    }
}
