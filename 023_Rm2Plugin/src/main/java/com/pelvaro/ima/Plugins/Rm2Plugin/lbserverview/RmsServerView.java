/*
 * Builds a single-server status tab: the constructor resolves the server id from the session,
 * creates a ServerLightBoard table and a ServerLightBoardProcessor that feeds it, registers that
 * processor with ServerProcessor and hands it to RmPlugin in slot 0. setActive2 with refresh true
 * copies the processor's state onto the board as one of three outcomes: a server-down message, a
 * set of rows, or an unlicensed warning. onTabClosed undoes the construction-time registrations
 * after the board has saved its column widths. The remaining command getters only forward to the
 * board's shared actions.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListenerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ServerProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;

import java.awt.BorderLayout;
import java.util.Vector;

public class RmsServerView extends BaseView implements TabListener, SubscriptionListenerProvider {

    private ServerLightBoard board;
    private ServerLightBoardProcessor monitor;

    private ModelItem tab;

    public RmsServerView(ResourceTreeNode session) {
        int serverId = RmServerCache.getIdOfServer(session);
        board = new ServerLightBoard(serverId, session);
        board.setRefreshDelay(90000);

        // The processor is restricted only when FeatureFlags returns exactly 1 for flag (23, 4) of
        // this server; any other value leaves it unrestricted.
        boolean tableLengthRestricted = (FeatureFlags.getFlag(serverId, (short)23,
                (short)4) == 1);

        monitor = new ServerLightBoardProcessor(session, board,
                tableLengthRestricted);
        // Every listener added here is removed again in onTabClosed, so keep the two in step.
        ServerProcessor.addListener(monitor);
        monitor.addView(this);

        this.setLayout(new BorderLayout());
        this.add(board, BorderLayout.CENTER);
        // The item is kept in a field so that buildToolbar adds the same instance to every toolbar
        // spec it is given.
        this.tab = new ModelItem(RmPlugin.getInstance(), RmPlugin
                .getString("RM_TAB_NAME"), this, this);

        this.tab.setHint("rmsServer_Status_-_single_server");

        // Slot 0 of the plugin holds this monitor until onTabClosed calls clearMonitorView.
        RmPlugin.getInstance().setMonitorView(monitor, 0);
    }

    // The following interface methods need no work in this view
    public void onFocus() {

    }

    public boolean setExpanded(boolean addStatus) {
        return true;
    }

    public void tabCreated(String name, ResourceTreeNode someSession) {

    }

    public ComponentRegistry buildToolbar(ComponentRegistry toolbarSpec) {
        toolbarSpec.addEntry(tab);
        return toolbarSpec;
    }

    /**
     * With refresh false the method returns at once, leaving the board and the busy flag
     * untouched; onTabClosed relies on this, so its call has no visible effect.
     */
    public void setActive2(boolean refresh) {
        if (!refresh)
            return;

        // This will refresh board and display server down, unlicensed
        // or normal information.
        if (!monitor.isLoaded()) {
            board.showError(RmPlugin.getString("LB_SERVER_DOWN"));
        } else if (monitor.hasData()) {
            board.restoreContent();
            // Each entry is cast to ServerEntry and wrapped in its own row model in the same
            // order, so three entries give three row models; an element of another type would
            // throw ClassCastException.
            Vector rows = monitor.getEntries();
            Vector guiObjects = new Vector();
            for (int i = 0; i < rows.size(); i++) {
                guiObjects
                        .addElement(new ServerLightBoardRowModel((ServerEntry) rows
                                .elementAt(i)));
            }
            board.setRows(guiObjects);
        } else {
            board.showError(RmPlugin.getString("NOT_LICENSED_WARNING"));
        }
        // Reached on all three outcomes, so the busy flag is cleared even when only an error is
        // shown.
        monitor.setBusy(false);
    }

    public SubscriptionListener getSubscriptionListener() {
        return monitor;
    }

    public void onTabSelected(String mtName, ResourceTreeNode session) {
    }

    public boolean canCloseTab(String mtName, ResourceTreeNode session) {
        return true;
    }

    public void onTabClosed(String mtName, ResourceTreeNode session) {
        // Runs first so that the column widths are stored in ServerLightBoard's static fields
        // while the board is still intact, ready for the next board's initColumns.
        board.reloadData();
        LicenseProcessor.removeListener(board);
        RmPlugin.getInstance().clearMonitorView();
        ServerProcessor.removeListener(monitor);
        setActive2(false);
    }

    public BaseAction getSnoozeCommand() {
        return board.getSnoozeCommand();
    }

    public BaseAction getMonitorCommand() {
        return board.getMonitorCommand();
    }

    public BaseAction getPropertiesCommand() {
        return board.getPropertiesCommand();
    }

    public BaseAction getAddRemoveCommand() {
        return board.getAddRemoveCommand();
    }

    public BaseAction getRestoreAllCommand() {
        return board.getRestoreAllCommand();
    }

    public BaseAction getTrackCommand() {
        return board.getTrackCommand();
    }

    public String toString() {
        return "RmsServerView:";
    }
}
