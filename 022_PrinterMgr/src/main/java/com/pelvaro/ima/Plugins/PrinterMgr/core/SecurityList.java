package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.model.NamedPrinter;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PortMapping;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Printer;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps the security printer list plus an allow flag per platform. loadedStates holds the flags as
 * last read, and allowStates holds the edited ones. A platform whose two flags differ has a
 * pending allow change. addedEntries collects items removed from the list.
 */
public class SecurityList extends PrinterDataCache {
    private Hashtable loadedStates;
    private Hashtable allowStates;
    private Vector addedEntries;
    protected OperationResult lastResult;

    /**
     * Constructor for SecurityList.
     */
    public SecurityList() {
        super(ImaContext.getService().getCurrentObject());
        loadedStates = new Hashtable();
        allowStates = new Hashtable();
        addedEntries = new Vector();
    }

    /**
     * <code>findEntry</code> finds the NamedPrinter object for a given platform and driver
     * name from this list.  If not found, returns null.  
     * 
     * @param ofItem the string of the driver name to match
     * @param platform the platform to find the matching item of
     * @return the matching NamedPrinter object or null
     */
    public NamedPrinter findEntry(String ofItem, Platform platform) {
        // The key carries the platform's current allow state. Calling isAllowed here also records
        // an unknown platform as disallowed.
        NamedPrinter searchKey = new NamedPrinter(platform, isAllowed(platform));
        searchKey.setName(ofItem);
        for (Enumeration i = elements(); i.hasMoreElements();) {
            NamedPrinter entry = (NamedPrinter) i.nextElement();
            if (entry.equals(searchKey))
                return entry;
        }
        return null;
    }

    /**
     * <code>isAllowed</code> indicates whether printers for the given platform are allowed
     * or not.  If there is no information we make a new entry and assume that it is disallowed.
     * 
     * @param platform the platform to test
     * @return true if allowed
     */
    public boolean isAllowed(Platform platform) {
        boolean isAllowed = false;
        // A missing entry makes the cast and unboxing throw. The catch then records the platform
        // as disallowed in both tables, so a first lookup never creates a pending change.
        try {
            isAllowed = ((Boolean) allowStates.get(platform)).booleanValue();
        }
        catch (NullPointerException e) {
            allowStates.put(platform, new Boolean(isAllowed));
            loadedStates.put(platform, new Boolean(isAllowed));
        }
        return isAllowed;
    }

    /**
     * <code>setAllowed</code> changes the allow state of the given platform.
     * 
     * @param setAllow true to allow
     * @param setPlatform the platform to select
     */
    public void setAllowed(boolean setAllow, Platform setPlatform) {
        // This also creates the entry for an unknown platform, so the removal below always finds
        // one.
        if (isAllowed(setPlatform) == setAllow)
            return;
        allowStates.remove(setPlatform);
        allowStates.put(setPlatform, new Boolean(setAllow));
        // Busy must be set, or collectChanges and filterServers return nothing for this change.
        setBusy(true);
        DataUpdated();
    }

    /**
     * <code>isPermitted</code> tests whether the given driver should be excluded based on
     * the allow status of its platform. (True if the driver should be disallowed.)
     * 
     * @param testDriver the driver to test
     * @return true if the driver is excluded by the filter
     */
    public boolean isPermitted(Driver testDriver) {
        // if the driver is in this list, the allow state of its platform decides
        for (Enumeration i = getPrintersOfType(testDriver.getPlatform()); i.hasMoreElements();) {
            if (i.nextElement().equals(testDriver))
                return isAllowed(testDriver.getPlatform());
        }
        // otherwise follow a mapping for the driver name, if there is one
        MappingList mapList = (MappingList) Context.current().findChildOf(MappingList.class);
        PortMapping mapping = mapList.findMapping(testDriver.getName(), testDriver.getPlatform());
        // A mapping to another name is judged by its target, recursively. A mapping onto the same
        // endpoint falls through to the unlisted rule below.
        if ((mapping != null) && !mapping.isSameEndpoint()) {
            return isPermitted(new Driver(mapping.getTo(), testDriver.getPlatform()));
        }
        // not in the list and not mapped
        return !isAllowed(testDriver.getPlatform());
    }

    public void removePrinter(DisplayItem item) {
        // Only items with an id are remembered. collectChanges casts them to NamedPrinter, so only
        // NamedPrinter items may be removed here.
        if (item.getId() != null)
            addedEntries.add(item);
        super.removePrinter(item);
    }

    /**
     * Same bookkeeping as removePrinter, applied to each item in the vector.
     */
    public void removePrinters(Vector printers) {
        for (Enumeration e = printers.elements(); e.hasMoreElements();) {
            DisplayItem printer = ((DisplayItem) e.nextElement());
            if (printer.getId() != null)
                addedEntries.add(printer);
        }
        super.removePrinters(printers);
    }

    /**
     * <code>collectChanges</code> fills a vector with drivers allowed or denied according
     * to changes in the allowed state of each platform.
     * 
     * @param mappingList the list of mappings from which the differences are to be found
     * @return a vector containing the necessary updates
     */
    public Vector collectChanges(MappingList mappingList) {
        Vector results = new Vector();
        // Without unsaved edits (busy unset) there is nothing to report.
        if (!isBusy())
            return results;
        for (Enumeration pi = allowStates.keys(); pi.hasMoreElements();) {
            Platform plat = (Platform) pi.nextElement();
            Boolean loaded = (Boolean) loadedStates.get(plat);
            // A platform missing from loadedStates counts as disallowed, matching the default in
            // isAllowed.
            if (isAllowed(plat) != ((loaded == null) ? false : loaded.booleanValue())) {
                // collect all changes that are not already excluded

                for (Enumeration ti = mappingList.getPrintersOfType(plat); ti.hasMoreElements();) {
                    PortMapping mapping = (PortMapping) ti.nextElement();
                    // Only mappings whose target driver is not filtered away are reported.
                    if (!isPermitted(new Driver(mapping.getTo(), mapping.getPlatform())))
                        results.add(mapping);
                }
            }
        }
        // entries removed from the list while their platform is allowed
        for (Enumeration e = addedEntries.elements(); e.hasMoreElements();) {
            NamedPrinter entry = (NamedPrinter) e.nextElement();
            // An entry that was both removed and added again cancels out and is skipped. The next
            // loop applies the same rule.
            if (isAllowed(entry.getKey()) && !addedPrinters.contains(entry)) {
                results.addAll(mappingList.findMappingsFor(entry.getName(), entry.getKey()));
            }
        }
        // entries added to the list while their platform is not allowed
        for (Enumeration e = addedPrinters.elements(); e.hasMoreElements();) {
            NamedPrinter entry = (NamedPrinter) e.nextElement();
            if (!isAllowed(entry.getKey()) && !addedEntries.contains(entry)) {
                results.addAll(mappingList.findMappingsFor(entry.getName(), entry.getKey()));
            }
        }
        return results;
    }

    /**
     * <code>filterServers</code> collects servers with drivers allowed or denied according
     * to changes in the allowed state of each platform.
     * 
     * @param filterServers the source of servers from which to pick
     * @return a vector  of servers which should be changed
     */
    public Vector filterServers(ClientPrinterCache filterServers) {
        Vector results = new Vector();
        TypedPrinterCache serverDrivers = (TypedPrinterCache) Context.current().findChildOf(
                FarmDriverList.class);
        if (!isBusy())
            return results;

        // A server qualifies only when none of its driver's platforms filters the driver. At least
        // one platform must also have changed its allow state, or have had the driver added to or
        // removed from the list.
        for (Enumeration t = filterServers.elements(); t.hasMoreElements();) {
            Printer printer = (Printer) t.nextElement();
            if (printer.isDeleting())
                continue;
            Vector serverDriverList = serverDrivers.findByName(printer.getDriverName());
            // Drivers unknown to the farm driver list give nothing to compare.
            if (serverDriverList.size() == 0)
                continue;

            boolean isAllPermitted = true;
            boolean changeServer = false;

            for (Enumeration ti = serverDriverList.elements(); ti.hasMoreElements();) {
                Platform platform = (Platform) ti.nextElement();
                // Negated, so true here means the driver passes the filter.
                boolean isPermitted = !isPermitted(new Driver(printer.getDriverName(), platform));
                isAllPermitted &= isPermitted;

                // determine if the allow printers status has changed
                boolean isAllowed = isAllowed(platform);
                Boolean loaded = (Boolean) loadedStates.get(platform);
                if (isAllowed != ((loaded == null) ? false : loaded.booleanValue())) {
                    if (isPermitted) {
                        changeServer = true;
                    }
                }

                // determine if any of the added printers have changed their shared status
                if (!isPermitted)
                    continue; // skip if driver is filtered away
                NamedPrinter entry = new NamedPrinter(printer.getDriverName(), platform);
                // if the entry has been removed from the security list
                boolean inSecurity = addedEntries.contains(entry);
                // if the entry has been newly added
                boolean nowPermitted = addedPrinters.contains(entry);

                // if the allow printers status is off, and it was selected
                if (!isAllowed && nowPermitted && (!inSecurity)) {
                    changeServer = true;
                }
                // if the allow printers status is on, and it was newly deselected
                else if (isAllowed && inSecurity && (!nowPermitted)) {
                    changeServer = true;
                }
            }

            // skip the printer if any of its drivers is filtered away
            if (!isAllPermitted)
                continue;

            if (changeServer) {
                results.add(printer);
            }
        }
        return results;
    }

    protected void onActivate() {
        // Reads only into an empty list; a filled list is reused.
        if (isEmpty()) {
            increment("ReadSecurities");
            printerMgr.getTaskHelper().querySecurities(this);
        }
    }

    public synchronized void onUpdate() {
        // Before PrinterCleanup is initialized, cleanup runs instead and no change is written.
        if (!PrinterCleanup.isInitialized()) {
            PrinterCleanup.cleanup();
            return;
        }

        if (removedKeys.size() != 0) {
            printerMgr.getTaskHelper().removeSecurities(removedKeys, this);
            increment("WriteSecurities");
        }
        if (addedPrinters.size() != 0) {
            // Groups added entries by platform id, so one add request per platform carries that
            // platform's allow flag. The id must lie in 0..getPlatformCount()-1. With three
            // platforms, entries on ids 0 and 2 give two requests, and slot 1 stays null.
            Vector[] itemLists = new Vector[Platform.getPlatformCount()];
            for (Enumeration i = addedPrinters.elements(); i.hasMoreElements();) {
                NamedPrinter addPrinter = (NamedPrinter) i.nextElement();
                int index = (int) addPrinter.getKey().getId().value;
                if (itemLists[index] == null) {
                    itemLists[index] = new Vector();
                }
                itemLists[index].add(addPrinter);
            }
            for (int x = 0; x < Platform.getPlatformCount(); x++) {
                if (itemLists[x] != null) {
                    Platform key = ((NamedPrinter) itemLists[x].firstElement()).getKey();
                    printerMgr.getTaskHelper().addSecurities(key, isAllowed(key), itemLists[x], this);
                    increment("WriteSecurities");
                }
            }
        }
        // Each record whose name is set gets its own write request.
        for (Enumeration e = printerTable.elements(); e.hasMoreElements();) {
            NamedPrinter record = (NamedPrinter) e.nextElement();
            if (record.isNameSet()) {
                printerMgr.getTaskHelper().editSecurity(record, this);
                increment("WriteSecurities");
            }
        }
        // Sends nothing while the writes above are pending. writeSecuritiesR calls it again once
        // they finish, so allow changes always follow the list writes.
        sendAllowChanges();
        // Stays busy until the replies arrive; completeWrite clears it.
        setBusy(getTotalCount() > 0);
    }

    protected void sendAllowChanges() {
        if (getTotalCount() > 0)
            return;
        for (Enumeration pi = allowStates.keys(); pi.hasMoreElements();) {
            Platform key = (Platform) pi.nextElement();
            Boolean loaded = (Boolean) loadedStates.get(key);
            // Sends the current flag for each platform whose flag differs from the loaded one.
            if (isAllowed(key) != ((loaded == null) ? false : loaded.booleanValue())) {
                printerMgr.getTaskHelper().changeAllowList(key, isAllowed(key), this);
                increment("ChangeAllow");
            }
        }
    }

    /**
     * Binds reply codes to handlers by method name, so the strings must match the methods below.
     * Three write replies share writeSecuritiesR.
     */
    public void registerMethods() {
        // accept security printer based methods
        // accept security list read method
        registerHandler((short) 0x1a6, "readSecurities");
        // accept security write methods
        registerHandler((short) 0x1a2, "writeSecuritiesR");
        registerHandler((short) 0x1a0, "writeSecuritiesR");
        // accept allow printers status methods
        registerHandler((short) 0x1ac, "changeAllowListR");
        registerHandler((short) 0x1a4, "writeSecuritiesR");
    }

    /**
     * <code>readSecurities</code> adds printers to this list in response to read results.
     * 
     * @param readResult the source of printers
     */
    public void readSecurities(ImaEvent readResult) {
        decrement("ReadSecurities");
        Vector securityAdds = new Vector();
        OperationResult result = printerMgr.getTaskHelper().EnumSecuritiesR(readResult, securityAdds);
        if (result.isFailure()) {
            // On failure, the list and both flag tables stay as they were.
            showError(ErrorCollector.COMPATIBILITY_ENUM_FAILED, result);
        }
        else {
            addPrinters(securityAdds);
            // The first entry read for each platform sets its loaded flag from isShared, and later
            // entries of that platform are not consulted. Platforms with no entries get no flag
            // here.
            loadedStates.clear();
            for (Enumeration e = securityAdds.elements(); e.hasMoreElements();) {
                NamedPrinter value = (NamedPrinter) e.nextElement();
                if (loadedStates.get(value.getKey()) == null)
                    loadedStates.put(value.getKey(), new Boolean(value.isShared()));
            }
            // Edited flags restart equal to the loaded ones, so no allow change is pending after a
            // read.
            allowStates = (Hashtable) loadedStates.clone();
        }
    }

    public synchronized void writeSecuritiesR(ImaEvent readResult) {
        decrement("WriteSecurities");
        OperationResult result = printerMgr.getTaskHelper().AddSecuritiesR(readResult);
        if (result.isFailure()) {
            // The error is held until the last pending reply, then reported once by completeWrite.
            lastResult = result;
        }
        // Allow changes wait for the list writes. This call sends them once no request is pending.
        sendAllowChanges();
        completeWrite();
    }

    public synchronized void changeAllowListR(ImaEvent readResult) {
        decrement("ChangeAllow");
        OperationResult result = printerMgr.getTaskHelper().ChangeAllowListR(readResult);
        // NODE_NOT_FOUND is ignored while the list holds no printer of that platform. The reply
        // tag must be a Platform.
        if (result.isFailure()
                && (result.value != OperationResult.IMA_RESULT_NODE_NOT_FOUND || getPrintersOfType((Platform) readResult
                        .getPayload()).hasMoreElements()))
            lastResult = result;
        completeWrite();
    }

    protected void completeWrite() {
        // Only the last outstanding reply ends the write. Without an error, busy clears. After an
        // error, it is reported and the list stays busy.
        if (getTotalCount() == 0) {
            if (lastResult == null) {
                addedEntries.clear();
                setBusy(false);
            }
            else {
                showError(ErrorCollector.COMPATIBILITY_APPLY_FAILED, lastResult);
                lastResult = null;
            }
        }
    }

    /**
     * Loaded and edited flags are dropped too, so every platform reads as disallowed until the
     * next read.
     */
    protected void clearAll() {
        super.clearAll();
        allowStates.clear();
        loadedStates.clear();
    }
}
