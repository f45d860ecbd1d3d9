/*
 * Builds and maintains the item table for one node. rebuild collects the type ids of the node's
 * children, asks the DataProvider for each id for row models, and makes the first row of the set
 * with the most columns the current view. It then adds a NameRow for each child left uncovered,
 * and buildTable wraps every row in a TableRow inside a new SortableTable. rowMap links each row
 * model to the provider that made it for getHandler, and rowsByName links each row's column-0 text
 * to its TableRow for refresh. currentView is static, so whichever instance calls setCurrentView
 * last decides the view for all of them.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;
import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ShortValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.plugins.PluginMap;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.ApplicationHandler;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.FullDataProvider;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;


public class ObjectView {
    /**
     * Created by buildTable or lazily by getTable; rebuild can return before buildTable runs,
     * leaving it null until getTable is called.
     */
    private SortableTable table;

    // The following data member keeps track of the rows (TableRow instances)
    // keyed by their name values.
    private Hashtable rowsByName;

    /**
     * The node being viewed; rebuild reads this field for the rows, while its own argument only
     * feeds the event mask in buildTable.
     */
    private ResourceTreeNode item;

    /**
     * The target set through setTarget; it is separate from item and changes only what a repaint
     * shows.
     */
    private ResourceTreeNode selectedItem = null;

    /**
     * Maps each row model to the DataProvider that supplied it; rebuild replaces it with a new map
     * each time, and collectRows reads its FolderRow keys to skip children already shown.
     */
    private Hashtable rowMap;

    /**
     * Starts as every id rebuild considers; ids whose handler returned rows are removed, so
     * collectRows adds a NameRow for a handled child only when its type is still listed here.
     */
    private Vector supportedIds;

    /**
     * Static, so every ObjectView shares it; setCurrentView keeps it equal to TableRow's template
     * row.
     */
    public static ReflectiveTableModel currentView;

    /**
    * The only constructor for this class. Creates an ObjectView for <CODE>item</CODE>. 
    * @param item Specifies the object for which we are building a view.
    */
    public ObjectView(ResourceTreeNode item) {
        this.item = item;
        rebuild(item);
    }

    /**
     * Asks the layout to resolve a handler at level 1, letting it fill info when info is non-null
     * (collectRows passes null); if none is found, falls back to the settings lookup for the node.
     */
    private static DataProvider findHandler(ResourceTreeNode item, ShortValue info) {
        ApplicationHandler registry = ImaContext.getSettings();
        DataProvider handler = registry.getLayout().resolveInto(item, (short) 1, info);

        if (handler == null)
            handler = registry.getSettings().lookup(item);

        return handler;
    }

    /**
     * Uses the same two-stage lookup as findHandler, keyed by type id: first the layout at level
     * 1, then the settings' findById.
     */
    private static DataProvider findHandlerById(short id) {
        ApplicationHandler registry = ImaContext.getSettings();
        DataProvider handler = registry.getLayout().get(id, (short) 1);

        if (handler == null)
            handler = registry.getSettings().findById(id);

        return handler;
    }

    /**
     * Returns the distinct ids that findHandler writes into a ShortValue for each direct child, in
     * first-seen order; for example, children yielding 5, 5 and 7 give [5, 7]. Returns null for a
     * null target, unavailable children or a childless target.
     */
    private Vector collectIds(ResourceTreeNode target) {
        if (target == null) {
            return null;
        }

        Enumeration children = target.getChildren(false);

        if (children == null) {
            // When no children are available, calls AdminMgr.isObjectSelected and reads them
            // again; a second null ends the search with null.
            AdminMgr.isObjectSelected(target);
            children = target.getChildren(false);

            if (children == null) {
                return null;
            }
        }

        if (!(children.hasMoreElements()))
            return null;

        Vector uniqueIds = new Vector(3);

        while (children.hasMoreElements()) {
            ResourceTreeNode child = (ResourceTreeNode) children.nextElement();
            ShortValue context = new ShortValue();
            findHandler(child, context);
            // The id is boxed as a Short, so the contains test below compares by value through
            // equals.
            Short test = new Short(context.value);

            if (!uniqueIds.contains(test)) {
                uniqueIds.add(test);
            }
        }

        return uniqueIds;
    }

    /**
     * Returns a NameRow for each direct child that is neither already shown as a FolderRow key in
     * rowMap nor covered by a handler's rows; it reads supportedIds and rowMap, so rebuild must
     * fill both first.
     */
    private Vector collectRows(ResourceTreeNode target) {
        if (target == null) {
            return null;
        }

        Vector uniqueRows = new Vector(3);
        Vector testRows = new Vector(rowMap.size());

        //build a vector of the rows already in this view.
        Enumeration enum1 = rowMap.keys();
        // Only FolderRow keys expose an item, so only they can mark a child as already shown.
        while (enum1.hasMoreElements()) {
            Object test = enum1.nextElement();
            if (test instanceof FolderRow)
                testRows.add(((FolderRow) test).getItem());
        }

        Enumeration children = target.getChildren(false);
        while (children != null && children.hasMoreElements()) {
            ResourceTreeNode child = (ResourceTreeNode) children.nextElement();

            // Vector.contains uses equals, so a child equal to a node already shown in a FolderRow
            // is skipped.
            if (testRows.contains(child))
                continue;

            DataProvider node = findHandler(child, null);

            Vector rows = null;

            if (node != null) {
                // A handled child whose type is no longer in supportedIds is skipped, because
                // rebuild already added rows for that type.
                if (!supportedIds.contains(new Short(child.getType())))
                    continue;

                rows = node.getEntries(target, child.getType());
            }

            // The child gets a NameRow when it has no handler or when its handler returns null or
            // no entries.
            if (rows == null || rows.isEmpty()) {
                uniqueRows.add(new NameRow(child));
            }
        }

        return uniqueRows;
    }

    /**
     * Does nothing when item is null; otherwise the steps below run in a fixed order: collect ids,
     * gather each handler's rows, add NameRows, choose a fallback view, check widths, then build
     * the table.
     */
    public void rebuild(ResourceTreeNode target) {
        if (item != null) {
            PluginMap aggregate = ImaContext.getSettings().getSettings();
            Vector rowSets = new Vector(3);
            int widths[] = null;
            // A fresh map each time drops the handlers recorded by any earlier rebuild.
            rowMap = new Hashtable();

            //
            // get the aggregate columns for all nodes in this item.
            //
            int maxRows = 0;
            ReflectiveTableModel primaryRow = null;
            boolean noViewBuilt = true;
            DataProvider rootAggregator = null;
            Vector handlerIds = collectIds(item);

            // With no child ids, the item's own aggregator supplies its primary types; when there
            // is no aggregator or it has no types, an empty FolderRow becomes the view and no
            // table is built.
            if (handlerIds == null) {
                rootAggregator = aggregate.lookup(item);

                if (rootAggregator == null) {
                    setCurrentView(new FolderRow(null));
                    return;
                }

                int[] ids = rootAggregator.getPrimaryTypes();
                if (ids == null || ids.length == 0) {
                    setCurrentView(new FolderRow(null));
                    return;
                }

                handlerIds = new Vector();
                for (int i = 0; i < ids.length; ++i) {
                    // Each int id is cast to short to match the Short ids that collectIds
                    // produces.
                    handlerIds.add(new Short((short) ids[i]));
                }
            }

            //hold the set of supported ids for comparison later
            supportedIds = new Vector(handlerIds);

            for (int j = 0; j < handlerIds.size(); ++j) {
                int shortId = ((Short) handlerIds.get(j)).shortValue();
                DataProvider node = findHandlerById((short) shortId);

                if (node != null) {
                    Vector rows = node.getEntries(item, (short) shortId);

                    if (rows != null && !rows.isEmpty()) {
                        //don't forget to remove this from the supportedIds!
                        supportedIds.removeElement(handlerIds.get(j));

                        //...and don't forget to store this node in the handler map...
                        this.putHandlers(rows, node);

                        // The column count of a set's first row stands for the whole set.
                        int currentHeight = ((ReflectiveTableModel) rows.get(0)).getColumnCount();

                        //if this node's rows have the most columns, make its first row
                        //the current view right away.
                        if (currentHeight > maxRows) {
                            if (node instanceof FullDataProvider) {
                                // Widths come only from a FullDataProvider; for any other winner,
                                // widths from an earlier winner stay.
                                widths = ((FullDataProvider) node).getColumnOrder(item, (short) shortId);
                            }

                            // The comparison is strict, so on a tie the earlier id keeps the view:
                            // sets with 3, 5 and 5 columns leave the first 5-column set's first
                            // row as primaryRow.
                            maxRows = currentHeight;
                            primaryRow = (ReflectiveTableModel) rows.get(0);
                            setCurrentView(primaryRow);
                            noViewBuilt = false;
                        }

                        rowSets.add(rows);
                    }
                }
            }

            //collect the children that none of the handlers above supplied rows for.
            Vector rows = collectRows(item);

            if (rows != null) {
                //substitute for a dummy folder row with no 'view' of its own...
                if (rowSets.size() == 0 && rows.size() > 0) {
                    // NameRows supply the view only when no handler returned any rows.
                    primaryRow = (ReflectiveTableModel) rows.get(0);
                    setCurrentView(primaryRow);
                    noViewBuilt = false;
                }

                rowSets.add(rows);
            }

            // Fallback order: the item's FullDataProvider default row, then an empty FolderRow.
            if (noViewBuilt) {
                // Reuses the aggregator found above when the no-ids path already looked it up.
                if (rootAggregator == null)
                    rootAggregator = aggregate.lookup(item);
                if (rootAggregator != null && rootAggregator instanceof FullDataProvider) {
                    ReflectiveTableModel temp = ((FullDataProvider) rootAggregator).getDetailsRow(item);
                    if (temp != null)
                        setCurrentView(temp);
                    else
                        setCurrentView(new FolderRow(null));
                } else {
                    setCurrentView(new FolderRow(null));
                }
            }

            // Widths must match the primary row's column count; for example, 3 widths for a
            // 2-column row become null, and buildTable then applies its 150-pixel defaults.
            if (primaryRow != null && widths != null) {
                if (widths.length != primaryRow.getColumnCount()) {
                    widths = null;
                }
            }

            // Runs even when rowSets is empty; buildTable then creates a table with no rows.
            buildTable(rowSets, primaryRow, widths, target);
        }
    }

    /**
     * Keeps the shared currentView and TableRow's template row in step.
     */
    private synchronized void setCurrentView(ReflectiveTableModel view) {
        // Both are set together so that currentView and TableRow's template always refer to the
        // same row.
        currentView = view;
        TableRow.setTemplateRow(view);
    }

    /**
     * Records or replaces the handler for a row; a later put for an equal key overwrites the
     * earlier one.
     */
    public void putRowHandler(ReflectiveTableModel row, DataProvider handler) {
        rowMap.put(row, handler);
    }

    private void putHandlers(Vector rows, DataProvider handler) {
        for (int j = 0; j < rows.size(); j++) {
            rowMap.put(rows.get(j), handler);
        }
    }

    /**
     * Returns null for a row that was never recorded in rowMap.
     */
    public DataProvider getHandler(ReflectiveTableModel r) {
        if (!rowMap.containsKey(r)) {
            return null;
        } else {
            return (DataProvider) rowMap.get(r);
        }
    }

    //
    // The following method organizes a vector of row sets into TableRow row
    // entries and then uses the row data to populate the table view.
    //
    static Class tableClass;

    /**
     * Replaces the table with a new SortableTable, wraps every row from every set in a TableRow,
     * and indexes each entry by its column-0 text; rows are added and repainted only when at least
     * one row set exists.
     */
    private void buildTable(Vector rowSets, ReflectiveTableModel primaryRow, int[] widths, ResourceTreeNode target) {        
        
        // The event mask stays 0 when the target has no FullDataProvider aggregator.
        DataProvider aggregator = ImaContext.getSettings().getSettings().lookup(target);
        // The event mask stays 0 unless the target's aggregator is a FullDataProvider, which
        // supplies it through getDepth.
        int eventMask = 0;
        
        if (aggregator != null && aggregator instanceof FullDataProvider)
            eventMask = ((FullDataProvider) aggregator).getDepth(target);
        
        //
        // Create a new TableRow entry for each row we've been given and then
        // add the user data we've obtained to the entry.
        //
        table = new SortableTable((tableClass == null) ? tableClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.TableRow") : tableClass, widths, eventMask);

        Vector rowEntries = new Vector();
        // Clearing drops names left from the previous build; a later row whose column-0 text
        // repeats an earlier one replaces it, so the map can hold fewer entries than the table has
        // rows.
        rowsByName = this.getRowMap();
        rowsByName.clear();

        for (int j = 0; j < rowSets.size(); j++) {
            Vector rows = (Vector) rowSets.get(j);

            for (int i = 0; i < rows.size(); ++i) {
                //
                // Create the rows and add the user data.
                //
                ReflectiveTableModel row = (ReflectiveTableModel) rows.get(i);
                TableRow entry = new TableRow(row);
                rowEntries.addElement(entry);
                // Column 0 of every entry must be a TextCell; its label is the lookup key.
                TextCell widget = (TextCell) entry.getValue(0);
                String name = widget.getText();

                //
                // Put the data in the table where we can find it later.
                //
                rowsByName.put(name, entry);
            }
        }

        if (rowSets.size() > 0) {
            table.addRows(rowEntries);

            // Default widths apply only when none were supplied: 150 pixels for the first column,
            // and for the second column when there is one.
            if (widths == null) {
                table.getColumn(table.getColumnName(0)).setPreferredWidth(150);

                if (table.getColumnCount() > 1) {
                    TableColumn peeColumn = table.getColumn(table.getColumnName(1));

                    if (peeColumn != null)
                        peeColumn.setPreferredWidth(150);
                }
            }

            table.repaint();
        }
    } // buildTable

    /**
     * Builds a placeholder table from the current folder's handler when no rebuild made one.
     * Unlike buildTable, it passes no event mask.
     */
    public SortableTable getTable() {
        // Builds a placeholder from the console's current object rather than from item, and sets
        // the current view from it as a side effect.
        if (table == null) {
            int widths[];
            ReflectiveTableModel primaryRow;
            ShortValue context = new ShortValue();
            ResourceTreeNode selected = ImaContext.getService().getCurrentObject();
            DataProvider node = findHandler(selected, context);

            if (node != null && node instanceof FullDataProvider) {
                primaryRow = ((FullDataProvider) node).getDetailsRow(selected);

                if (primaryRow == null)
                    primaryRow = new FolderRow(null);

                widths = ((FullDataProvider) node).getColumnOrder(selected, context.value);
            } else {
                primaryRow = new FolderRow(null);
                // Two widths, one for each of FolderRow's two columns.
                widths = new int[] { 150, 150 };
            }

            setCurrentView(primaryRow);
            table = new SortableTable((tableClass == null) ? tableClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.TableRow") : tableClass, widths);
        }

        return table;
    }

    /**
     * Created on first use; buildTable, refresh and reset share this one map.
     */
    public Hashtable getRowMap() {
        if (this.rowsByName == null) {
            this.rowsByName = new Hashtable();
        }

        return this.rowsByName;
    }

    public String getPath() {
        return item.getPath();
    }

    public void setItem(ResourceTreeNode item) {
        this.item = item;
    }

    /**
     * Resolves selected rows to nodes by name; with no rows selected it returns an empty array.
     */
    public ResourceTreeNode[] getSelectedItems(Point point) {
        int count = table.getSelectedRowCount();
        ResourceTreeNode items[];

        // With one selected row it resolves the row under point, which getItemAt reads without
        // checking that it is the selected row.
        if (count == 1) {
            items = new ResourceTreeNode[1];
            items[0] = getItemAt(point);
        } else {
            items = new ResourceTreeNode[count];
            ResourceTreeNode parent = ImaContext.getService().getCurrentObject();
            Object widget;
            int rows[] = table.getSelectedRows();

            for (int j = 0; j < rows.length; ++j) {
                widget = table.getRow(rows[j]).getValue(0);
                String widgetName = widget.toString();
                // Builds the path from the console's current object plus the row's column-0 text;
                // for example, parent "/a" and row "b" give "/a/b", whereas getItemAt joins the
                // name to this view's own item path.
                items[j] = AdminMgr.findObjectByName(parent.getPath() + "/" + widgetName);
            }
        }

        return items;
    }

    public ResourceTreeNode getItemAt(Point pos) {
        int row = table.rowAtPoint(pos);
        ReflectiveTableModel rowVals = table.getRow(row);

        // Returns null when the table has no row for that point.
        if (rowVals == null)
            return null;

        Object nameCtl = rowVals.getValue(0);
        String test = nameCtl.toString();

        return AdminMgr.findObjectByName(this.getPath() + "/" + test);
    }

    public boolean acceptsItems(ResourceTreeNode[] items) {
        return true;
    }

    public void onDeactivate() {
    }

    public ResourceTreeNode getTarget() {
        return selectedItem;
    }

    public void setTarget(ResourceTreeNode newtarget) {
        // Compares by identity and repaints only when the target actually changes.
        if (newtarget != selectedItem) {
            selectedItem = newtarget;
            table.repaint();
        }
    }

    public void onTreePath(TreePath event) {
    }

    public Component getComponent() {
        return table;
    }

    /**
     * Matches incoming row models to existing table rows by the equality of their column-0 values:
     * matched rows take the new values and unmatched values are appended as new rows. Existing
     * rows with no match are left in place, not removed.
     */
    public void refresh(Vector rowValues) {
        SortableTable t = getTable();

        if (t == null) {
            return;
        }

        Vector rows = t.getRows();

        if (rows == null) {
            return;
        }

        Vector refreshedRows = new Vector(5, 5);

        // refresh the rows that are still active.
        for (int i = 0; i < rows.size(); ++i) {
            TableRow entry = (TableRow) rows.get(i);
            ReflectiveTableModel values = findMatching(entry, rowValues);

            if (values != null) {
                entry.setValues(values);
                if (!refreshedRows.contains(values))
                    refreshedRows.addElement(values);
            }
        }

        // When every incoming value matched some row, only a repaint is needed; for example, 4
        // values with 3 matched leads to 1 new row below.
        if (refreshedRows.size() == rowValues.size()) {
            t.repaint();
            return;
        }

        // We've detected new rows that need to be added to the table.
        Vector newRowEntries = new Vector();

        for (int i = 0; i < rowValues.size(); ++i) {
            ReflectiveTableModel values = (ReflectiveTableModel) rowValues.get(i);

            if (!refreshedRows.contains(values)) {
                TableRow newRow = new TableRow(values);
                newRowEntries.addElement(newRow);
                TextCell nameCtrl = (TextCell) newRow.getValue(0);
                String name = nameCtrl.getText();
                getRowMap().put(name, newRow);
            }
        }

        t.addRows(newRowEntries);
        t.repaint();
    } // refresh()

    /**
     * Returns the first candidate whose column-0 value equals the entry's, by a linear scan; null
     * when none matches.
     */
    private static ReflectiveTableModel findMatching(ReflectiveTableModel entry, Vector values) {
        for (int i = 0; i < values.size(); ++i) {
            ReflectiveTableModel candidate = (ReflectiveTableModel) values.get(i);
            if (candidate.getValue(0).equals(entry.getValue(0)))
                return candidate;
        }

        return null;
    }

    /**
     * getTable may first build a placeholder table; clears its rows and the name map, but leaves
     * rowMap unchanged.
     */
    public void reset() {
        SortableTable t = getTable();

        if (t != null) {
            t.clearRows();
        }

        Hashtable rows = this.getRowMap();

        if (rows != null)
            rows.clear();
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, the same way FolderRow and NameRow
     * do.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
