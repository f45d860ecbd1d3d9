/*
 * Fills an indexed table with one FileTableModel row for each ServerDetailsRecord in the current
 * session's connection list. Each onThirteenthUpdate rebuilds the table from scratch, and nothing
 * happens while the sessions dialog is closed.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.FileTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDetailsRecord;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionContainer;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

import java.util.Vector;

public class ServerRecordPanel extends IndexedView {

    private FileTableModel currentItem;

    public ServerRecordPanel(Class clazz, int[] keys) {
        super(clazz, keys);
    }

    protected void onThirteenthUpdate() {
        if (!getServerMgr().isSessionsDialogOpen()) {
            return;
        }
        SessionContainer sc = (SessionContainer) getOwner();
        SessionInfo si = sc.getSession();
        // Clearing before adding makes every refresh replace the rows, and an empty connection
        // list leaves the table empty.
        getTable().clearRows();
        Vector conns = si.getConnections();
        // connections
        Vector ctemp = null;
        ServerDetailsRecord sdrTemp = null;
        ctemp = new Vector(conns.size());
        for (int j = 0; j < conns.size(); j++) {
            sdrTemp = (ServerDetailsRecord) conns.elementAt(j);
            currentItem = new FileTableModel(sdrTemp);
            ctemp.addElement(currentItem);
        }
        getTable().addRows(ctemp);

    }
}
