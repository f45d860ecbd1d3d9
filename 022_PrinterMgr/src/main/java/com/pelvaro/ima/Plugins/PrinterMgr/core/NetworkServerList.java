package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.DataTypes.IMAMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.IMAResult;

import java.util.Vector;

/**
 * Lists network servers, read once into an empty list.
 */
public class NetworkServerList extends NamedObjectBase {

    protected void requestRead() {
        if (isEmpty()) {
            markRequested("ReadServers");
            printerMgr.getTaskHelper().requestNetworkServers(this);
        }
    }

    public void registerMethods() {
        sendRequest((short) 0x13, "readServers");
    }

    public void readServers(IMAMessage readResult) {
        markHandled("ReadServers");
        Vector newEntries = new Vector();
        IMAResult result = printerMgr.getTaskHelper().EnumNetworkServersR(readResult, newEntries);
        if (result.isError()) {
            sendCommand(-1072496597L, result);
        }
        else {
            addPrinters(newEntries);
        }
    }

    /**
     * Any change rereads the whole list rather than a single entry.
     */
    public void networkServerChanged() {
        refresh();
    }
}
