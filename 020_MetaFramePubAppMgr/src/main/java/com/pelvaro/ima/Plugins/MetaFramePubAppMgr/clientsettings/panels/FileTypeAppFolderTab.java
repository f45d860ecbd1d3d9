/*
 * Shows an upper table of applications taken from the owning FileTypeModel and a lower table of
 * the file types registered for the selected application. setActive2 refills the upper table when
 * the tab becomes visible and restores the earlier choice by equality. A settled selection change
 * in the upper table goes through DelayedSelectionListener, which waits 500 ms without further
 * changes. It then calls refreshFileTypes, and loadFileTypes fetches that application's entries
 * and lists one row per extension. Selecting in the lower table clears the upper selection through
 * FileTypeSelectionSyncListener, and the owner document must be a FileTypeModel or the casts
 * throw.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels;

import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp2;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppListModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileTypeRow2;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FileTypeModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.text.JTextComponent;

/**
 * Tab listing applications and the file types associated with the
 * selected one.
 *
 */
public class FileTypeAppFolderTab extends BaseTabbedView
{
    /**
     * Lower table of FileTypeRow2 rows, one per extension of the selected application, rebuilt by
     * loadFileTypes.
     */
    private SortableTable fileTypeTable;

    /**
     * Upper table of AppListModel rows in single-selection mode; its selection decides what
     * fileTypeTable shows.
     */
    private SortableTable appFolderTable;

    /**
     * A failure in buildUi is only printed, and init still runs either way.
     */
    public FileTypeAppFolderTab() {
        try {
            this.buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.init();
    }

    /**
     * Refills the application table only when the tab turns visible; a false argument does
     * nothing.
     */
    public void setActive2(boolean newVisibility) {
        if (newVisibility) {
            FileTypeModel model = (FileTypeModel) this.getOwner();
            // Taken before the rows are cleared, so the earlier choice can be matched against the
            // rebuilt rows below.
            ReflectiveTableModel selectedApp = appFolderTable.getSelectedRowObject();

            appFolderTable.clearRows();

            Vector farmApps = model.getFileTypes();

            Vector listWrapper = new Vector();
            Enumeration farmIterator = farmApps.elements();
            while (farmIterator.hasMoreElements()) {
                ResourceTreeNode farmApp = (ResourceTreeNode) farmIterator.nextElement();
                // Each node becomes a PublishedApp2 built from its findValue result and its
                // toString text, then is wrapped as an AppListModel row.
                PublishedApp2 row = new PublishedApp2(farmApp.findValue((short) 9), farmApp.toString());


                listWrapper.addElement(new AppListModel(row));
            }

            appFolderTable.addRows(listWrapper);

            // Rows are compared with equals, and only the first match is selected. Selecting it
            // notifies DelayedSelectionListener, so the file types reload after its delay. If
            // nothing matches, no row is selected.
            if (null != selectedApp) {
                for (int n = 0; n < ((JTable) appFolderTable).getRowCount(); n++) {
                    ReflectiveTableModel obj = appFolderTable.getRow(n);

                    if (obj.equals(selectedApp)) {
                        ((JTable) appFolderTable).addRowSelectionInterval(n, n);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Showing the tab re-enumerates the model's file types before the base class shows them. The
     * document must be a non-null FileTypeModel.
     */
    public void onTabClosed(final String eventName, final ResourceTreeNode data)
    {
        ((FileTypeModel) this.getOwner()).enumerateFileTypes();
        super.onTabClosed(eventName, data);
    }

    /**
     * Stacks the explanatory text above a vertical split, with the application table on top and
     * the file-type table below.
     */
    private void buildUi() throws Exception {
        setLayout(new GridBagLayout());

        JTextComponent text = new LabelTextArea();
        text.setText(ResourceManager.getString("File_Types_AppFolder_Verbiage"));

        // The row class is resolved by name on first use and kept in a static field, so later
        // instances reuse the cached Class.
        appFolderTable = new SortableTable(class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$b == null ? (class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$b = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppListModel")) : class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$b, AppListModel.getColumnWidths());
        ((JTable) appFolderTable).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ((JTable) appFolderTable).getSelectionModel().addListSelectionListener(new DelayedSelectionListener(this));
        JScrollPane pane1 = new com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane(appFolderTable);
        pane1.getViewport().setOpaque(true);
        pane1.getViewport().setBackground(appFolderTable.getBackground());

        fileTypeTable = new SortableTable(class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$c == null ? (class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$c = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.FileTypeRow2")) : class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$c, FileTypeRow2.getColumnWidths());
        ((JTable) fileTypeTable).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        ((JTable) fileTypeTable).getSelectionModel().addListSelectionListener(new FileTypeSelectionSyncListener(this));
        JScrollPane pane2 = new com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane(fileTypeTable);
        pane2.getViewport().setOpaque(true);
        pane2.getViewport().setBackground(appFolderTable.getBackground());

        // A resize weight of 0.5 hands each half of the split the same share of any extra height.
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, pane1, pane2);
        splitPane.setResizeWeight(0.5);
        splitPane.setOneTouchExpandable(false);

        // Row 0 keeps the text at its natural height with weight 0, and row 1 gives the split pane
        // all the extra space in both directions.
        add(text, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 5, 8), 0, 0));

        add(splitPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        setMinimumSize(new Dimension(100, 100));
    }

    /**
     * Runs when the debounce timer fires. With no selected application, or a null file-type list,
     * it returns without touching fileTypeTable, so the earlier rows stay shown.
     */
    private void loadFileTypes() {
        AppListModel wrapper = (AppListModel) appFolderTable.getSelectedRowObject();
        if (null == wrapper)
            return;

        FileTypeModel model = (FileTypeModel) this.getOwner();
        // Resolves the row's app data to a tree node through the document's data source before
        // asking the model for its file types.
        ResourceTreeNode app = AdminMgr.findObject(wrapper.getApp().getData(), ((BaseDocument) model).getDataSource(), null);

        // The fetch call comes first, and getFileTypesFor then reads the list for the same node,
        // which may be null.
        model.fetchFileTypesForApp(app);
        Vector appTypes = model.getFileTypesFor(app);

        if (null == appTypes)
            return;

        // Fill up the table with one row per extension.
        Vector rows = new Vector(2 * appTypes.size());
        // Each AppEntry yields one row per string in getItems. An entry whose items are txt and
        // doc adds two rows, both referring to that same entry.
        Enumeration typeIter = appTypes.elements();
        while (typeIter.hasMoreElements()) {
            com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry appType = (com.pelvaro.ima.Ext.MFPubAppSAL.AppEntry) typeIter.nextElement();

            Enumeration extIter = appType.getItems().elements();
            while (extIter.hasMoreElements()) {
                String extension = (String) extIter.nextElement();

                rows.add(new FileTypeRow2(appType, extension));
            }
        }

        // Old rows are replaced only after the new list is fully built.
        fileTypeTable.clearRows();
        fileTypeTable.addRows(rows);
    }

    public String getTabName() {
        return ("jatFileTypeAssociation");
    }

    /**
     * Ignores the requested state and reports true.
     */
    public boolean setExpanded(boolean desiredState) {
        return true;
    }

    public void onFocus() {
        appFolderTable.requestFocus();
    }

    /**
     * Resolves a class by name and turns a missing class into a NoClassDefFoundError that carries
     * the original message, so callers handle no checked exception.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Package-level entry point that DelayedReloadAction uses to run the private loadFileTypes.
     */
    static void refreshFileTypes(FileTypeAppFolderTab tab) {
        tab.loadFileTypes();
    }

    /**
     * Gives FileTypeSelectionSyncListener access to the private tables.
     */
    static SortableTable getAppFolderTable(FileTypeAppFolderTab tab) {
        return (tab.appFolderTable);
    }

    static SortableTable getFileTypeTable(FileTypeAppFolderTab tab) {
        return (tab.fileTypeTable);
    }

    /**
     * Cached Class for AppListModel, null until buildUi first loads it.
     */
    static Class class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$b;

    /**
     * Cached Class for FileTypeRow2, filled the same way.
     */
    static Class class$com$citrix$ima$Plugins$MetaFramePubAppMgr$b$c;


}
