/*
 * Fills the list with network servers in two steps: activating an empty list sends an enumeration
 * request and counts it as pending, and the reply, routed to readServers, lowers that count and
 * adds the servers or shows an error.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;

import java.util.Vector;

public class NetworkServerList extends NamedObjectBase {

    protected void onActivate() {
        if (isEmpty()) {
            // Counted as pending until readServers decrements it.
            increment("ReadServers");
            printerMgr.getTaskHelper().enumNetworkServers(this);
        }
    }

    public void registerMethods() {
        // The handler is named by a string, so renaming readServers needs this line changed too.
        registerHandler((short) 0x13, "readServers");
    }

    public void readServers(ImaEvent readResult) {
        // Decremented before the result is checked, so the pending count falls even when the read
        // fails.
        decrement("ReadServers");
        Vector newEntries = new Vector();
        OperationResult result = printerMgr.getTaskHelper().EnumNetworkServersR(readResult, newEntries);
        if (result.isFailure()) {
            showError(ErrorCollector.NETWORK_SERVER_ENUM_FAILED, result);
        }
        else {
            addPrinters(newEntries);
        }
    }

    public void networkServerChanged() {
        refresh();
    }
}
