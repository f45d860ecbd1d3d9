package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Lists the servers holding one driver. Reloads can be held back with setNotifyEnabled, and a
 * snapshot puts back the old entries if a reload fails.
 */
public class DriverServerList extends NamedObjectBase {
    private ViewDataListener driverListener;
    private int suppressCount = 0;
    private boolean notifyEnabled = true;
    private boolean dirty = false;
    private Hashtable snapshot;

    /**
     * <code>setNotifyEnabled</code> turns on and off the notification of changes to this list,
     * triggering a refresh if data has changed since notification was previously turned off.
     * 
     * @param notifyEnable true to enable notification, false to disable
     */
    public void setNotifyEnabled(boolean notifyEnable) {
        // While disabled, reloads only set dirty. Enabling later runs one refresh for all of them.
        this.notifyEnabled = notifyEnable;
        if (notifyEnabled && dirty) {
            dirty = false;
            refresh();
        }
    }

    /** 
     * <code>getDriver</code> accesses the source driver.
     * 
     * @return the driver for this list
     */
    public Driver getDriver() {
        return this.driver;
    }

    private Driver driver;

    /**
     * Constructor for DriverServerList.
     */
    public DriverServerList(Driver driver) {
        super();
        this.driver = driver;
    }

    /**
     * <code>onActivate</code> reads the servers for the driver, only if there is no
     * data already and a driver is specified.
     */
    public void onActivate() {
        if (isEmpty() && (driver != null)) {
            // A driver without a platform is looked up by name across all platforms.
            if (driver.getPlatform() == null) {
                increment("ReadByDriverName");
                printerMgr.getTaskHelper().queryServerByName(driver.toString(), this);
            }
            else {
                // read servers for driver method
                increment("ReadByDriver");
                printerMgr.getTaskHelper().queryServersForDriver(driver.getId(), this);
            }
        }
    }

    public void registerMethods() {
        registerHandler((short) 0x11, "readByDriverName");
        registerHandler((short) 0x0b, "readByDriver");
    }

    public void readByDriverName(ImaEvent readResult) {
        decrement("ReadByDriverName");
        Vector names = new Vector();
        OperationResult result = printerMgr.getTaskHelper().EnumServersForDriverAllPlatformsR(readResult,
                names);
        if (result.isFailure()) {
            showErrorWith(ErrorCollector.ENUM_PRTR_SERVERS_FAILED, driver.toString(),
                    result);
        }
        else {
            resolveServers(names);
        }
    }

    public void readByDriver(ImaEvent readResult) {
        decrement("ReadByDriver");
        Vector serverList = new Vector();

        OperationResult result = PrinterMgrPlugin.getInstance().getTaskHelper()
                .EnumServersForDriverR(readResult, serverList);
        if (result.isFailure()) {
            // Errors from reloads started by driverChanged are not reported; suppressCount counts
            // those reloads.
            if (notifyEnabled && (suppressCount == 0)) {
                showErrorWith(ErrorCollector.ENUM_DRVR_SERVERS_FAILED, driver.toString(), result);
            }
            // Puts back the entries held before the first reload. The list is then marked dirty,
            // so a later setNotifyEnabled(true) reloads it.
            if (snapshot != null) {
                Vector toAdd = new Vector(snapshot.size());
                for (Enumeration e = snapshot.elements(); e.hasMoreElements();)
                    toAdd.add(e.nextElement());
                addPrinters(toAdd);
            }
            snapshot = null;
            dirty = true;
        }
        else {
            resolveServers(serverList);
            snapshot = null;
        }
        // Each reply settles one suppressed reload, never going below zero.
        if (suppressCount != 0)
            suppressCount--;
    }

    /**
     * <code>resolveServers</code> looks up the servers in the bandwidth list, adds the
     * ones found, and registers a listener for the unrecognized server IDs so they will
     * be added when found.
     * 
     * @param entries a vector of server IDs
     */
    public void resolveServers(Vector entries) {
        Vector failedLookups = new Vector(entries.size());
        PrinterDataCache lookupTable = Context.current().findChildOf(BandwidthList.class);
        Vector found = new Vector(entries.size());
        for (int i = 0; i < entries.size(); i++) {
            DisplayItem printer = lookupTable.getPrinter((HexId) (entries.get(i)));

            if (printer == null) {
                failedLookups.add(entries.get(i));
            }
            else {
                found.add(printer);
            }
        }
        if (found.size() != 0) {
            addPrinters(found);
        }
        // Only one listener is registered per list. While it exists, ids that fail later are not
        // handed to it.
        if (failedLookups.size() != 0) {
            if (driverListener == null) {
                driverListener = new VectorUpdateListener(this, failedLookups);
                lookupTable.addDataListener(driverListener);
            }
        }
    }

    public void onClose(Context context) {
        // Removes the listener from BandwidthList before the base close.
        if (driverListener != null) {
            context.findChildOf(BandwidthList.class).removeDataListener(driverListener);
            driverListener = null;
        }
        super.onClose(context);
    }

    /**
     * <code>driverChanged</code> checks if the given server ID is already in the list, and
     * if not requests a reload when the server is unknown or accepts the driver's platform.
     * 
     * @param id the ID of the changed server
     */
    public void driverChanged(HexId id) {
        // A server already listed needs no reload.
        if (getPrinter(id) != null)
            return;
        DisplayItem driver = Context.current().findChildOf(BandwidthList.class).getPrinter(id);
        // an unknown server or one that accepts this driver's platform triggers a reload
        if (driver == null || driver.accepts(this.driver.getPlatform())) {
            // The snapshot is taken once, so it holds the entries from before the first of several
            // reloads.
            if (snapshot == null) {
                snapshot = (Hashtable) printerTable.clone();
            }
            // we can't dequeue the old data having missed any updates, so ask
            // again
            if (requestReload())
                suppressCount++;
        }
    }

    public boolean requestReload() {
        // When notification is off, this returns false and only sets dirty, so driverChanged
        // counts no suppressed reload.
        if (!notifyEnabled) {
            dirty = true;
            return false;
        }
        return super.requestReload();
    }

    public String toString() {
        return "DriverServerList " + driver;
    }

}
