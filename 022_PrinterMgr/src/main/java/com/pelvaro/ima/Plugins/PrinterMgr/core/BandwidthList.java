package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.MFServerSAL.ServerSalClient;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Holds one ConnectionItem per server with its bandwidth limit. It is kept current through admin
 * object notifications and per-server rereads. updatedServers collects ids for PrinterMappingTask.
 */
public class BandwidthList extends NamedObjectBase implements AdminObjectListener {
    private ServerSalClient serverSource;
    private AdminSubscriber adminListener;
    private ActionListener adminCallback;

    private Set updatedServers;

    /**
     * Constructor for BandwidthList.
     */
    public BandwidthList() {
        super();
        serverSource = new ServerSalClient(PrinterMgrPlugin.getInstance());
        updatedServers = new HashSet();
        // Watches admin objects of type 12, the same type used to read the id in
        // OnAdminObjectChange. onClose unregisters it.
        adminListener = new AdminSubscriber(this);
        adminListener.setTypeFilter(12);
        AdminMgr.addSubscriber(adminListener);
    }

    /**
     * <code>onActivate</code> reads all bandwidth limits when the list is empty and
     * no such read is in progress.
     */
    public void onActivate() {
        // Skips the read while tasks is null or a full read is already running.
        if ((size() == 0) && (tasks != null) && !readingAllServers()) {
            increment("ReadAllServers");
            printerMgr.getTaskHelper().queryBandwidthLimits(this);
        }
    }

    /**
     * <code>onUpdate</code> writes out the changed bandwidth limits, if the farm
     * supports them.
     */
    public synchronized void onUpdate() {
        // Without capability 35, nothing is written and dirty records stay as they are.
        if (!PrinterMgrPlugin.isCapable(35))
            return;
        Vector diffVector = new Vector();
        for (Enumeration e = printerTable.elements(); e.hasMoreElements();) {
            ConnectionItem record = (ConnectionItem) e.nextElement();
            // Only dirty records go out, all in one request.
            if (record.isDirty()) {
                diffVector.add(record);
            }
        }
        if (diffVector.size() != 0) {
            printerMgr.getTaskHelper().setBandwidthLimits(diffVector, this);
            increment("WriteBWs");
        }
    }

    public void registerMethods() {
        registerHandler((short) 0x282, "readBandwidths");
        registerHandler((short) 0x280, "writeBandwidthsR");
        registerHandler((short) 0x285, "readBandwidthForServer");
    }

    /**
     * <code>readBandwidths</code> takes results for readBandwidths and puts 
     * them in the list, also noting the servers that have been updated.
     * 
     * @param readResult the source of the data
     */
    public void readBandwidths(ImaEvent readResult) {
        decrement("ReadAllServers");
        Vector romEntries = new Vector();
        OperationResult result = printerMgr.getTaskHelper().EnumBandwidthLimitsR(readResult, romEntries);
        if (result.isFailure()) {
            showError(ErrorCollector.ENUM_MF_SERVERS_FAILED, result);
        }
        else {
            // Every server read is queued for the platform lookup.
            addPrinters(romEntries);
            for (Enumeration e = romEntries.elements(); e.hasMoreElements();) {
                updatedServers.add(((ConnectionItem) e.nextElement()).getId());
            }
            scheduleLookup();
        }
    }

    public synchronized void writeBandwidthsR(ImaEvent readResult) {
        decrement("WriteBWs");
        OperationResult result = printerMgr.getTaskHelper().SetBandwidthLimitsR(readResult);
        if (result.isFailure()) {
            showError(ErrorCollector.BANDWIDTH_APPLY_FAILED, result);
            reloadIfIdle();
        }
        else {
            setBusy(false);
            // Refreshes only once no other request is outstanding.
            if (getTotalCount() == 0)
                refresh();
        }
    }

    /** 
     * <code>requestServerBandwidth</code> queues a request for updated bandwidth
     * information for the given server.
     * 
     * @param id the id of the server to query
     */
    protected void requestServerBandwidth(HexId id) {
        increment("ReadServerBandwidth");
        printerMgr.getTaskHelper().queryBandwidthForServer(id, this);
    }

    public void readBandwidthForServer(ImaEvent readResult) {
        decrement("ReadServerBandwidth");
        // id and limit are holders filled by the parse call below.
        HexId id = new HexId(0L);
        IntValue limit = new IntValue();
        OperationResult result = printerMgr.getTaskHelper().EnumBandwidthForServerR(readResult, id, limit);
        if (result.isFailure()) {
            showError(ErrorCollector.ENUM_MF_SERVERS_FAILED, result);
        }
        else {
            ConnectionItem modifyRecord = (ConnectionItem) getPrinter(id);
            // A server no longer listed is ignored.
            if (modifyRecord != null) {
                // Sets the limit quietly, then one schedule(null) notifies listeners.
                modifyRecord.setKbpsQuiet(limit.value);
                // inform everyone
                schedule(null);
            }
        }
    }

    /*
     * <code>readingAllServers</code> tests whether a readBandwidths operation is in
     * progress.
     * 
     * @return true if a readBandwidths operation is in progress
     */
    protected boolean readingAllServers() {
        return getCount("ReadAllServers") > 0;
    }

    public void bandwidthChanged(HexId linkChange) {
        if (linkChange.value == 0L) {
            // a zero id rereads the whole list
            if (!readingAllServers())
                refresh();
            return;
        }
        // During a full read, or before any data is loaded, single rereads are skipped. Ids not in
        // the list are ignored.
        if (readingAllServers() || this.isEmpty())
            return;
        if (getPrinter(linkChange) == null)
            return;
        requestServerBandwidth(linkChange);
    }

    /** 
     * <code>OnAdminObjectChange</code> matches the server id of the provided ResourceTreeNode
     * to the appropriate table entry, and adds the record as a new entry or removes it
     * as necessary.
     * 
     * @param object the ResourceTreeNode attached to the change report.
     * @param change constant indicating the type of change
     */
    public void OnAdminObjectChange(ResourceTreeNode object, int change) {
        HexId serverChange = object.findValue((short) 12);
        if (serverChange == null)
            return;
        // Change 1 adds an unknown server and rereads its limit. Change 2 removes it. Other values
        // are ignored.
        switch (change) {
        case 1:
            if (getPrinter(serverChange) != null)
                return;
            addPrinter((Object) new ConnectionItem(object));
            requestServerBandwidth(serverChange);
            this.addUpdatedServer(serverChange);
            return;
        case 2:
            removePrinter(getPrinter(serverChange));
            return;
        }
    }

    /**
     * Unregisters both the admin watcher and any server callback.
     */
    public void onClose(Context destroy) {
        super.onClose(destroy);
        AdminMgr.removeSubscriber(adminListener);
        if (adminCallback != null) {
            ServerVersionRegistry.removeChangeListener(adminCallback);
            adminCallback = null;
        }
    }

    /**
     * <code>addUpdatedServer</code> marks the given server as updated so it will be 
     * included in the next hide/reveal check.
     * 
     * @param id the id of the server which was updated
     */
    protected void addUpdatedServer(HexId id) {
        updatedServers.add(id);
        scheduleLookup();
    }

    /**
     * <code>scheduleLookup</code> schedules a platform lookup with this object as
     * its target.
     */
    protected void scheduleLookup() {
        // Every call schedules a new lookup task.
        schedule(new PrinterMappingTask(this, "Looking up platforms"));
    }

    // accessors used by PrinterMappingTask
    static Set getUpdatedServers(BandwidthList list) {
        return list.updatedServers;
    }

    static ActionListener getAdminCallback(BandwidthList list) {
        return list.adminCallback;
    }

    static ActionListener setAdminCallback(BandwidthList list, ActionListener listener) {
        list.adminCallback = listener;
        return listener;
    }

}
