/*
 * Shows an upper table of the document's file types and a lower table of the applications tied to
 * the chosen file type. setActive2 fills and sorts the upper table and selects its first row. Each
 * settled selection change there starts or restarts a one-shot 1000 ms timer. When the timer
 * fires, propagateSelection asks the FileTypeDocument for the applications of that file type's
 * serial. setFarmList is the public way to fill the lower table, and FarmSelectionSyncListener
 * clears any selection made in it at once; the tab itself acts as both the selection listener and
 * the timer action.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels;

import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppKey;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp2;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppListModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileTypeRow2;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FileTypeDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FileTypeFarmTab extends BaseTabbedView implements ListSelectionListener, ActionListener
{
    private BasePanel placeholder;

    /**
     * Upper table of FileTypeRow2 rows; its selection decides which file type's applications are
     * requested.
     */
    private SortableTable farmTable;

    private JScrollPane farmScrollPane;

    private JScrollPane appFolderScrollPane;

    /**
     * Lower table of AppListModel rows, filled only by setFarmList.
     */
    private SortableTable appFolderTable;

    private LabelTextArea descriptionText;

    /**
     * One-shot debounce timer. It stays null until the first selection change and is replaced by a
     * new one whenever a change arrives while it is not running.
     */
    private Timer restartTimer;

    private JSplitPane splitPane;

    /**
     * A failure in buildUi is printed and swallowed, and init runs either way.
     */
    public FileTypeFarmTab() {
        try {
            this.buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.init();
    }

    /**
     * Reactivates through the base class, then puts focus on the file-type table and repaints it.
     */
    public void refreshView() {
        super.reactivate();

        onFocus();

        farmTable.repaint();
    }

    /**
     * Only a change to visible reloads. The rows from getFileTypes are added as they are, so they
     * must be FileTypeRow2 objects for the cast in propagateSelection to work.
     */
    public void setActive2(boolean newVisibility) {
        if (newVisibility) {
            // Load up the table with some rows.
            farmTable.clearRows();

            // Get the list of file types.
            FileTypeDocument document = (FileTypeDocument) this.getOwner();
            Vector apps = document.getFileTypes();

            farmTable.addRows(apps);
            // Sorted by column 1 before selecting, so row 0 is the first file type in that order.
            farmTable.sortByColumn(1, true);

            // Selecting row 0 fires valueChanged, so its applications are requested about a second
            // later. An empty list leaves nothing selected and nothing requested.
            if (!apps.isEmpty())
                ((JTable) farmTable).setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Every event is ignored, whatever its name or data.
     */
    public void onEvent(final String eventName, final ResourceTreeNode data)
    {
    }

    public boolean setExpanded(boolean desiredState) {
        return true;
    }

    public void onFocus() {
        farmTable.requestFocus();
    }

    private void buildUi() throws Exception {
        setLayout(new GridBagLayout());

        descriptionText = new LabelTextArea();
        descriptionText.setText(ResourceManager.getString("File_Types_Farm_Verbiage"));

        // Each table's row class is loaded by name on first use and cached in this class's own
        // static fields, separate from those of FileTypeAppFolderTab.
        farmTable = new SortableTable(class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$c == null ? (class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$c = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileTypeRow2")) : class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$c, FileTypeRow2.getColumnWidths());
        // Set the table to single selection.
        ((JTable) farmTable).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ((JTable) farmTable).getSelectionModel().addListSelectionListener(this);
        farmScrollPane = new com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane(farmTable);
        farmScrollPane.getViewport().setOpaque(true);
        farmScrollPane.getViewport().setBackground(farmTable.getBackground());

        appFolderTable = new SortableTable(class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$b == null ? (class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$b = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppListModel")) : class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$b, AppListModel.getColumnWidths());
        ((JTable) appFolderTable).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ((JTable) appFolderTable).getSelectionModel().addListSelectionListener(new FarmSelectionSyncListener(this));

        appFolderScrollPane = new com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane(appFolderTable);
        appFolderScrollPane.getViewport().setOpaque(true);
        appFolderScrollPane.getViewport().setBackground(appFolderTable.getBackground());

        // Farm table on top and application table below, each getting half of any extra height.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, farmScrollPane, appFolderScrollPane);
        splitPane.setResizeWeight(0.5);
        splitPane.setOneTouchExpandable(false);

        add(descriptionText, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 5, 8), 0, 0));

        add(splitPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        setMinimumSize(new Dimension(100, 100));
    }

    //
    // This happens when we select a file type.
    //
    public void valueChanged(ListSelectionEvent evt) {
        // Mouse drags and keyboard range selections report several adjusting events; only the
        // final one counts.
        if (evt.getValueIsAdjusting())
            return;

        // For example, selections at 0, 400 and 900 ms start the timer and then restart it twice,
        // so propagateSelection runs once, at about 1900 ms.
        if (restartTimer == null || !restartTimer.isRunning()) {
            // Fire up the thing.
            restartTimer = new Timer(1000, this);
            restartTimer.setRepeats(false);
            restartTimer.start();
        } else
            restartTimer.restart(); // Don't fire if there's already a timer running.
    }

    /**
     * The Swing Timer delivers this call on the event dispatch thread.
     */
    public void actionPerformed(ActionEvent evt) {
        propagateSelection();
    }

    /**
     * Reads the selection when the timer fires, not when the change happened, so a row cleared in
     * the meantime means no request is made.
     */
    private void propagateSelection() {
        // Grab the selected file type.
        FileTypeRow2 appNode = (FileTypeRow2) farmTable.getSelectedRowObject();
        if (appNode == null)
            return;

        // Don't bother calling the handler if he's not there.
        com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry fileType = appNode.getFileType();
        // Without an owner the request is skipped. With one, it must be a FileTypeDocument, and
        // the file type's serial identifies what to look up.
        if (this.getOwner() != null)
            ((FileTypeDocument) this.getOwner()).requestFileTypeApplications(fileType.getSerial());
    }

    public String toString() {
        // Fixed label that does not depend on the tab's content.
        return "FTAFarmTab";
    }

    public String getTabName() {
        return "jatFarmFileTypeAssoc";
    }

    /**
     * Replaces the lower table's rows with one row per AppKey in apps, sorted by column 0
     * ascending. apps must not be null, and each element must be an AppKey or the cast throws.
     */
    public void setFarmList(Vector apps) {
        appFolderTable.clearRows();

        Vector rows = new Vector(apps.size());
        for (int n = 0; n < apps.size(); n++) {
            AppKey app = (AppKey) apps.get(n);
            // Each AppKey becomes a PublishedApp2 built from its owner and display name, wrapped
            // as an AppListModel row of the same shape as those in FileTypeAppFolderTab.
            rows.addElement(new AppListModel(new PublishedApp2(app.getOwner(), app.getDisplayName())));
        }
        appFolderTable.addRows(rows);
        appFolderTable.sortByColumn(0, true);

        // Focus goes back to the farm table after the lower table is refilled.
        farmTable.requestFocus();
    }

    //
    // Returns the icon of an object, or the missing-image icon if the
    // object or its icon can't be found.
    //
    public static ImageIcon getIconFor(HexId appBO) {
        ImageIcon appIcon;
        ResourceTreeNode appData;
        HexId iconBO;

        // Resolves the application node by its uid before reading its icon reference.
        appData = AdminMgr.findObjectByUid(appBO);
        if (appData == null)
            return (ImaContext.getService().getOpenIcon());

        // The node's primary value serves as the id passed to getIconOf.
        iconBO = appData.getPrimaryValue();
        if (iconBO == null)
            return (ImaContext.getService().getOpenIcon());

        // The console's icon is returned as is; the missing-icon fallback applies only to the
        // two checks above.
        appIcon = ImaContext.getService().getIconOf(iconBO);

        return (appIcon);
    }

    /**
     * Resolves a class by name and turns a missing class into a NoClassDefFoundError that carries
     * the original message.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cached Class for FileTypeRow2, null until buildUi first loads it.
     */
    static Class class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$c;

    /**
     * Cached Class for AppListModel, filled the same way.
     */
    static Class class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$b;

    /**
     * Gives FarmSelectionSyncListener access to the private tables.
     */
    static SortableTable getAppFolderTable(FileTypeFarmTab fileTypefarmtab) {
        return fileTypefarmtab.appFolderTable;
    }

    static SortableTable getFarmTable(FileTypeFarmTab fileTypefarmtab) {
        return fileTypefarmtab.farmTable;
    }
}
