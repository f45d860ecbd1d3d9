/*
 * Shows the application light board as a sortable table with a right-click menu, and keeps an
 * unlicensed warning in step with the primary FMS through LicenseListener callbacks. The
 * constructor builds the menu once and registers with LicenseProcessor. initColumns and
 * registerRenderers set up the table from classes looked up by name and cached in static fields.
 * Selection changes and popup requests both run updateMenuState, which enables items by how many
 * rows are selected.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.FolderRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.OwnerRowRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StringRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.TablePanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.LicenseListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;

import java.awt.Component;

import javax.swing.JMenuItem;

public class AppLightBoard extends TablePanel
        implements LicenseListener {
    private MonitorSal licenseHelper = new MonitorSal();

    /**
     * Shared by all instances: reloadData saves the current widths here and initColumns reapplies
     * them to the next table built.
     */
    private static int[] columnWidths;

    private static boolean columnWidthsSet = false;

    private CachingPopupMenu popupMenu = new CachingPopupMenu();
    /**
     * The action fields are created lazily by their getters; buildMenu calls every getter, which
     * makes them non-null before disableAllItems and the enable methods use the fields directly.
     */
    private TrackMenuItem trackAction;
    private SnoozeMenuItem snoozeAction;
    private MonitorMenuItem monitorAction;
    private PropertiesMenuItem propertiesAction;
    private AddRemoveMenuItem addRemoveAction;

    public AppLightBoard() {
        super(true);
        buildMenu();
        // From here on, license changes for any server arrive in serverLicenseChanged, which
        // filters for the primary FMS.
        LicenseProcessor.addListener(this);
        if (LicenseProcessor.isServerLicensed(FmsMonitor.getPrimaryFms()))
            showUnlicensedMessage();
    }

    public void showUnlicensedMessage() {
        showMessage(RmPlugin.getString("RM_APP_LB_UNLICENSED_W"));
    }

    public void farmLicensesChanged() {
    }

    /**
     * For example, with server 7 as primary FMS, serverLicenseChanged(7, false) shows the warning
     * and a later (7, true) clears it; calls for other ids do nothing.
     */
    public void serverLicenseChanged(int serverId, boolean licensed) {
        if (serverId == FmsMonitor.getPrimaryFms()) {
            if (licensed)
                clearMessage();
            else
                showUnlicensedMessage();
        }
    }

    protected void initColumns() {
        // The row model class is resolved by name on first use and cached, so later tables reuse
        // the same Class object.
        table = new SortableTable(applicationStatusRowClass == null
                ? (applicationStatusRowClass = AppLightBoard
                        .loadClass4("com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard.ApplicationStatusRowModel"))
                : applicationStatusRowClass);
        // Saved widths win over the 85/200 default once any instance has stored widths in
        // reloadData.
        if (columnWidthsSet) {
            applyColumnWidths(columnWidths);
        } else {
            setColumnWidths(new int[] { 85, 200 });
        }
    }

    /**
     * Maps three cell value types to renderers (status rows, name labels and plain strings), each
     * class looked up once and cached statically.
     */
    protected void registerRenderers() {
        table.setDefaultRenderer(
                (treeRowClass == null)
                        ? (AppLightBoard.treeRowClass = AppLightBoard
                                .loadClass4("com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow"))
                        : AppLightBoard.treeRowClass,
                new OwnerRowRenderer(this));
        table.setDefaultRenderer(
                (folderLabelClass == null)
                        ? (AppLightBoard.folderLabelClass = AppLightBoard
                                .loadClass4("com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.NameLabel"))
                        : AppLightBoard.folderLabelClass,
                new FolderRenderer(this));
        table.setDefaultRenderer((stringClass == null)
                ? (AppLightBoard.stringClass = AppLightBoard.loadClass4("java.lang.String"))
                : AppLightBoard.stringClass, new StringRenderer(this));
    }

    /**
     * Runs the track action with a null event only when the primary FMS is not licensed, the same
     * test enableSingleSelectionItems uses for that action.
     */
    protected void activateRow(int r) {
        if (!LicenseProcessor.isServerLicensed(FmsMonitor.getPrimaryFms()))
            getTrackAction().actionPerformed(null);
    }

    public void reloadData() {
        // Widths are saved only while data is updating and no message is shown, so widths taken
        // while a message is displayed are not kept.
        if (!isShowingMessage() && isUpdating()) {
            columnWidths = this.getColumnWidths();
            columnWidthsSet = true;
        }
    }

    private void buildMenu() {
        JMenuItem m1 = new JMenuItem(getSnoozeAction());
        JMenuItem m2 = new JMenuItem(getMonitorAction());
        JMenuItem m3 = new JMenuItem(getTrackAction());
        JMenuItem m4 = new JMenuItem(getPropertiesAction());
        JMenuItem m5 = new JMenuItem(getAddRemoveAction());
        m1.setMnemonic(0);
        m2.setMnemonic(0);
        m3.setMnemonic(0);
        m4.setMnemonic(0);
        m5.setMnemonic(0);

        // The admin check uses the parent of the current object when that object carries value 354
        // or 9; otherwise view stays null.
        ResourceTreeNode session = RmPlugin.getInstance().getCurrentObject();
        ResourceTreeNode view = null;
        if (session != null && (session.hasValue((short) 354) || session.hasValue((short) 9)))
            view = session.getParentNode();
        // Without a parent view or admin rights only the track item is added; otherwise all five
        // appear, grouped by separators. This is decided once at construction.
        if (view == null || !RmPlugin.hasAdminRightForObject(view.getPrimaryValue())) {
            popupMenu.add(m3);
        } else {
            popupMenu.add(m1);
            popupMenu.add(m2);
            popupMenu.addSeparator();
            popupMenu.add(m3);
            popupMenu.addSeparator();
            popupMenu.add(m4);
            popupMenu.add(m5);
        }

        disableAllItems();
    }

    /**
     * Updating state just before showing keeps the items consistent with the selection even if no
     * selection event came through.
     */
    protected void showPopup(Component comp, int x, int y) {
        updateMenuState();
        popupMenu.show(comp, x, y);
    }

    protected void selectionChanged() {
        updateMenuState();
    }

    private void updateMenuState() {
        // Zero, one or several selected rows each select one enabling rule.
        int count = table.getSelectedRowCount();
        if (count == 0)
            disableAllItems();
        else if (count == 1)
            enableSingleSelectionItems();
        else
            enableMultiSelectionItems();
    }

    private void enableSingleSelectionItems() {
        // With one row, track is enabled only when the primary FMS is not licensed.
        if (LicenseProcessor.isServerLicensed(FmsMonitor.getPrimaryFms()))
            trackAction.setEnabled(false);
        else
            trackAction.setEnabled(true);
        snoozeAction.setEnabled(true);
        monitorAction.setEnabled(true);
        propertiesAction.setEnabled(true);
        addRemoveAction.setEnabled(true);
    }

    /**
     * With several rows selected, only snoozeAction and monitorAction stay enabled.
     */
    private void enableMultiSelectionItems() {
        trackAction.setEnabled(false);
        snoozeAction.setEnabled(true);
        monitorAction.setEnabled(true);
        propertiesAction.setEnabled(false);
        addRemoveAction.setEnabled(false);
    }

    private void disableAllItems() {
        trackAction.setEnabled(false);
        snoozeAction.setEnabled(false);
        monitorAction.setEnabled(false);
        propertiesAction.setEnabled(false);
        addRemoveAction.setEnabled(true);
    }

    /**
     * Each getter creates its action on first call with this board as owner and returns that
     * instance afterwards, so menu items and direct calls share one enabled state.
     */
    public BaseAction getTrackAction() {
        if (trackAction == null)
            trackAction = new TrackMenuItem(this);
        return trackAction;
    }

    public BaseAction getSnoozeAction() {
        if (snoozeAction == null)
            snoozeAction = new SnoozeMenuItem(this);
        return snoozeAction;
    }

    public BaseAction getMonitorAction() {
        if (monitorAction == null)
            monitorAction = new MonitorMenuItem(this);
        return monitorAction;
    }

    public BaseAction getPropertiesAction() {
        if (propertiesAction == null)
            propertiesAction = new PropertiesMenuItem(this);
        return propertiesAction;
    }

    public BaseAction getAddRemoveAction() {
        if (addRemoveAction == null)
            addRemoveAction = new AddRemoveMenuItem(this);
        return addRemoveAction;
    }

    public String toString() {
        return ("AppLightBoard");
    }

    static Class applicationStatusRowClass;

    static Class treeRowClass;

    static Class folderLabelClass;

    static Class stringClass;

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers such as initColumns
     * need no checked-exception handling.
     */
    static Class loadClass4(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
