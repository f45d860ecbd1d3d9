/*
 * Lists the processes of a session container as table rows and offers a single terminate action on
 * them. onThirteenthUpdate rebuilds the whole table from getProcesses, and onTenthUpdate and
 * onEleventhUpdate both route to it. Selecting rows registers this panel with k as the terminate
 * handler, and the popup menu offers the same action.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Plugins.ServerMgrNew.k;
import com.pelvaro.ima.Plugins.ServerMgrNew.ActionHandler;
import com.pelvaro.ima.Plugins.ServerMgrNew.ListenerList;
import com.pelvaro.ima.Plugins.ServerMgrNew.MenuActionItem;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.ProcessIconTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ProcessInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionContainer;

import java.awt.event.ActionEvent;
import java.util.Vector;

public class ResourceListPanel extends IndexedView implements ActionHandler {

    private ProcessIconTableModel currentItem;

    public ResourceListPanel(Class clazz, int[] keys) {
        super(clazz, keys);
    }

    protected void onThirteenthUpdate() {
        // While the sessions dialog is closed, the existing rows stay as they are and the owner is
        // not read.
        if (!getServerMgr().isSessionsDialogOpen()) {
            return;
        }
        SessionContainer sc = (SessionContainer) getOwner();
        Vector resources = sc.getProcesses();
        // The rows are cleared and then re-added in one batch, so each refresh replaces the table
        // rather than appending. For example, three processes give exactly three rows.
        getTable().clearRows();
        // processes
        Vector ctemp = null;
        ProcessInfo sdrTemp = null;
        ctemp = new Vector(resources.size());
        for (int j = 0; j < resources.size(); j++) {
            sdrTemp = (ProcessInfo) resources.elementAt(j);
            currentItem = new ProcessIconTableModel(sdrTemp);
            ctemp.addElement(currentItem);
        }
        getTable().addRows(ctemp);

    }

    /**
     * An empty selection goes to the base class handling instead of registering the terminate
     * action.
     */
    public void onSelectionChanged(Vector selectedItems, boolean wasUserSelection) {
        if (selectedItems.size() != 0) {
            ListenerList li = new ListenerList();
            li.register(k.getTerminateAction(), this);
            k.setActionsEnabled(li);
        } else {
            super.onSelectionChanged(selectedItems, wasUserSelection);
        }
    }

    public ListenerList getPopupMenuItems() {
        ListenerList li = new ListenerList();
        li.register(k.getTerminateAction(), this);
        return li;
    }

    public void handleAction(ActionEvent evt, MenuActionItem mai) {
        // Reads the table's selected row before dispatching. Only the terminate action is acted
        // on, and any other menu item falls through with no effect.
        currentItem = (ProcessIconTableModel) getTable().getSelectedRowObject();
        ProcessInfo sdrProcess1 = (ProcessInfo) currentItem.getModel();
        if (mai == k.getTerminateAction()) {
            terminateSelected();
        }
    }

    @Override
    public void onTenthUpdate() {
        onThirteenthUpdate();
    }

    @Override
    public void onEleventhUpdate() {
        onThirteenthUpdate();
    }
}
