/*
 * Shows the servers of one light board in a sortable table with a popup menu, and registers itself
 * as a license listener so it can show or clear an unlicensed message. The constructor works out
 * restrictedMode, then builds the menu, and in doing so creates the actions through their lazy
 * getters. It then registers for license changes. The table's selection count decides which
 * actions are enabled, and because the toolbar and the menu share one instance of each action, one
 * enabled state governs both. Column widths are kept in static fields shared by all boards, so
 * widths saved by one board are applied by the next. Static accessors give package classes the
 * board's server table, status model and id.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMonitorSdbsal;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.LicenseListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.FolderRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.OwnerRowRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StringRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.TablePanel;

import java.awt.Component;

import javax.swing.JMenuItem;

/**
 * A table panel (headings and table body) showing the servers of the
 * light board.
 */
public class ServerLightBoard extends TablePanel implements LicenseListener {
    private MonitorSal serverTable = new MonitorSal();
    private RmMonitorSdbsal lbStatusModel = new RmMonitorSdbsal(
            RmPlugin.getInstance());
    private int serverId;
    private ResourceTreeNode session;
    /**
     * Shared by every board: reloadData writes it and initColumns reads it, and columnsSaved stops
     * initColumns from applying it before any save has happened.
     */
    private static int[] savedColumnWidths;
    private static boolean columnsSaved = false;
    boolean restrictedMode = false;
    private static final int REFRESH_SECONDS = 30;
    private CachingPopupMenu popupMenu = new CachingPopupMenu();
    /**
     * These fields stay null until their getter runs; buildMenu calls the getters for the first
     * five, so those exist before any selection callback, while restoreAllAction is created only
     * on the first getRestoreAllCommand call.
     */
    private TrackAction trackAction;
    private SnoozeAction snoozeAction;
    private MonitorAction monitorAction;
    private PropertiesAction propertiesAction;
    private AddRemoveAction addRemoveAction;
    private RestoreAllAction restoreAllAction;

    public ServerLightBoard(int serverId, ResourceTreeNode session) {
        super(true);
        this.session = session;
        this.serverId = serverId;
        // restrictedMode becomes true only when flag (23, 5) equals exactly 1 and the server's
        // major level is 3 or higher; otherwise it keeps its false default.
        if (FeatureFlags.getFlag(this.serverId,
                (short) 23, (short) 5) == 1
                && (ServerVersionRegistry.getServerMajorLevel(
                        RmServerCache.getNameById(this.serverId)) >= 3)) {
            restrictedMode = true;
        }

        // Must come before any selection callback, because the enable and disable methods
        // dereference the action fields that buildMenu's getter calls create.
        buildMenu();

        // Register for this server's licensing information to alert
        // the user if the server's unlicensed
        LicenseProcessor.addListener(this);
        if (LicenseProcessor.isServerLicensed(serverId))
            showUnlicensed();
    }

    public void showUnlicensed() {
        String msg = RmPlugin.getFormattedString(
                "RM_SERVER_LB_UNLICENSED_W", new String[] { RmServerCache
                        .getNameById(serverId) });
        showMessage(msg);
    }

    public void farmLicensesChanged() {
    }

    /**
     * If a licensing status changes for the given server, prompt the user to
     * say so, or if refreshed successfully, remove the message.
     */
    public void serverLicenseChanged(int featureId, boolean succeeded) {
        // Notifications for other ids are ignored; for this server a success clears the message
        // and a failure shows the unlicensed message again.
        if (featureId == serverId) {
            if (succeeded)
                clearMessage();
            else
                showUnlicensed();
        }
    }

    protected void initColumns() {
        table = new SortableTable(
                (ServerLightBoardRowModel.class));

        // The four default widths apply only until some board has saved its widths through
        // reloadData; after that every new board reuses the saved array.
        if (!columnsSaved) {
            setColumnWidths(new int[] { 85, 135, 150, 145 });
        } else {
            applyColumnWidths(savedColumnWidths);
        }
    }

    protected void registerRenderers() {
        // Renderers are keyed by class; loadClass5 turns a missing class into
        // NoClassDefFoundError, so a bad name fails here, when the renderers are registered.
        table.setDefaultRenderer(loadClass5("com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow"),
                new OwnerRowRenderer(this));
        table.setDefaultRenderer(loadClass5("com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.NameLabel"),
                new FolderRenderer(this));
        table.setDefaultRenderer(loadClass5("java.lang.String"),
                new StringRenderer(this));
    }

    /**
     * Activating a row runs the track command with a null event.
     */
    protected void activateRow(int row) {
        getTrackCommand().actionPerformed(null);
    }

    /**
     * Widths are saved only while no message is shown and the panel is updating; otherwise any
     * earlier saved widths stay as they were.
     */
    public void reloadData() {
        if (isShowingMessage() || !isUpdating())
            return;
        savedColumnWidths = getColumnWidths();
        columnsSaved = true;
    }

    /**
     * Set up the information for the POPUP menu
     */
    private void buildMenu() {
        JMenuItem snoozeItem = new JMenuItem(getSnoozeCommand());
        JMenuItem monitorItem = new JMenuItem(getMonitorCommand());
        JMenuItem trackItem = new JMenuItem(getTrackCommand());
        JMenuItem propertiesItem = new JMenuItem(getPropertiesCommand());
        JMenuItem addRemoveItem = new JMenuItem(getAddRemoveCommand());

        snoozeItem.setMnemonic(0);
        monitorItem.setMnemonic(0);
        trackItem.setMnemonic(0);
        propertiesItem.setMnemonic(0);
        addRemoveItem.setMnemonic(0);

        // A user who cannot administer the node gets only the track item. The other actions are
        // still created and toggled by selection.
        if (RmPlugin.canAdminNode(this.session)) {
            popupMenu.add(snoozeItem);
            popupMenu.add(monitorItem);
            popupMenu.addSeparator();
            popupMenu.add(trackItem);
            popupMenu.addSeparator();
            popupMenu.add(propertiesItem);
            popupMenu.add(addRemoveItem);
        } else {
            popupMenu.add(trackItem);
        }

        // The menu starts in the zero-selection state, with only add/remove enabled.
        disableSelectionActions();

    }

    /**
     * Shows the popup menu at the given position
     */
    protected void showPopup(Component c, int x, int y) {
        // States are recomputed before the menu opens, so it matches the current selection even if
        // no selection change was reported.
        updateActionStates();
        popupMenu.show(c, x, y);
    }

    /**
     * selectionChanged is called when a selection has changed. The aim is to
     * enable/disable toolbar and popup menu items accordingly.
     */
    protected void selectionChanged() {
        updateActionStates();
    }

    /**
     * No rows selected: only add/remove stays enabled. One row: all five are enabled. Several
     * rows: only snooze and monitor are enabled.
     */
    private void updateActionStates() {
        int numSelected = table.getSelectedRowCount();

        if (numSelected == 0) {
            disableSelectionActions();
        } else if (numSelected == 1) {
            enableSingleSelectionActions();
        } else {
            // More than one item selected.
            enableMultiSelectionActions();
        }
    }

    private void enableSingleSelectionActions() {
        trackAction.setEnabled(true);
        snoozeAction.setEnabled(true);
        monitorAction.setEnabled(true);
        propertiesAction.setEnabled(true);
        addRemoveAction.setEnabled(true);
    }

    private void enableMultiSelectionActions() {
        trackAction.setEnabled(false);
        snoozeAction.setEnabled(true);
        monitorAction.setEnabled(true);
        propertiesAction.setEnabled(false);
        addRemoveAction.setEnabled(false);
    }

    // Nothing selected
    private void disableSelectionActions() {
        trackAction.setEnabled(false);
        snoozeAction.setEnabled(false);
        monitorAction.setEnabled(false);
        propertiesAction.setEnabled(false);
        addRemoveAction.setEnabled(true);
    }

    public BaseAction getTrackCommand() {
        // Creating the action once and returning the same instance means the menu item and the
        // toolbar command share one enabled state.
        if (trackAction == null) {
            trackAction = new TrackAction(this);
        }
        return trackAction;
    }

    public BaseAction getSnoozeCommand() {
        if (snoozeAction == null) {
            snoozeAction = new SnoozeAction(this);
        }
        return snoozeAction;
    }

    public BaseAction getMonitorCommand() {
        if (monitorAction == null) {
            monitorAction = new MonitorAction(this);
        }
        return monitorAction;
    }

    public BaseAction getPropertiesCommand() {
        if (propertiesAction == null) {
            propertiesAction = new PropertiesAction(this);
        }
        return propertiesAction;
    }

    public BaseAction getAddRemoveCommand() {
        if (addRemoveAction == null) {
            addRemoveAction = new AddRemoveAction(this);
        }
        return addRemoveAction;
    }

    public BaseAction getRestoreAllCommand() {
        if (restoreAllAction == null) {
            restoreAllAction = new RestoreAllAction(this);
        }
        return restoreAllAction;
    }

    /**
     * Returns the same serverTable object as getServerTable.
     */
    static MonitorSal queueRefresh(ServerLightBoard board) {
        return board.serverTable;
    }

    static RmMonitorSdbsal getLbStatusModel(ServerLightBoard board) {
        return board.lbStatusModel;
    }

    public String toString() {
        return "ServerLightBoard";
    }

    static /* synthetic */Class loadClass5(String x0) {
        try {
            return Class.forName(x0);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static MonitorSal getServerTable(ServerLightBoard board) {
        return board.serverTable;
    }

    /**
     * Package-level access to the id that this board uses in its license checks and flag lookups.
     */
    static int getServerId(ServerLightBoard board) {
        return board.serverId;
    }

    static RmMonitorSdbsal getStatusModel(ServerLightBoard board) {
        return board.lbStatusModel;
    }

}
