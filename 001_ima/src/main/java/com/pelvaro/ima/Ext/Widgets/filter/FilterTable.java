/*
 * Extends SortableTable so that chosen columns can also be filtered. It supplies its own header,
 * sort model, row model and column objects: a FilterTableHeader, a FilterPopupHandler, a
 * FilterTableModel and FilterTableColumn instances. The header renderer and the popup cast to
 * these types. Filtering is enabled per column through setSelectedColumns, and a column's filter
 * state is read by unwrapping the table model down to the FilterTableModel.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.table.DataTableModel;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.TableModelWrapper;
import com.pelvaro.ima.Ext.Widgets.table.TableSorter;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A sortable and filterable data table.  Essentially this is a SortableTable
 * with additional filtering features.
 */
public class FilterTable extends SortableTable {

    /**
     * Filter mode values. FilterMenuAction skips columns in mode 0 and passes the rest to
     * FilterPopupHandler.applyFilter, where 1 clears the filter, MODE_CUSTOM sets an exact match
     * and any other value sets a substring match.
     */
    public static final int MODE_NONE = 0;

    public static final int MODE_ASCENDING = 1;

    public static final int MODE_DESCENDING = 2;
    public static final int MODE_CUSTOM = 3;

    private int[] selectedColumns = new int[0];

    private boolean filterEnabled;

    public FilterTable(Class rowClass) {
        super(rowClass, true);
    }

    public FilterTable(Class rowClass, int[] columnWidths) {
        super(rowClass, columnWidths);
    }

    public FilterTable(Class rowClass, Object[] columnSpecs) {
        super(rowClass, columnSpecs);
    }

    public FilterTable(Class rowClass, int[] columnSpacing, int columnInset) {
        super(rowClass, columnSpacing, columnInset);
    }

    protected void initFromFlags(Class rowClass, boolean sortable, boolean informative, int columnFlags) {
        // The sortable flag also decides whether columns are sized for filtering, and the
        // informative flag is always passed on as true.
        filterEnabled = sortable;
        super.initFromFlags(rowClass, sortable, true, columnFlags);
        // Turning this on makes JTable rebuild its columns through the override below whenever the
        // model's structure changes.
        setAutoCreateColumnsFromModel(true);
    }

    public boolean isColumnFiltered(int column) {
        // getModel is expected to be a TableModelWrapper around the FilterTableModel.
        FilterTableModel model = (FilterTableModel) ((TableModelWrapper) getModel()).getModel();
        return model.isFilterActive(column);
    }

    /**
     * The indices refer to the column model, and at least one is required because the table is
     * then sorted by columns[0].
     */
    public void setSelectedColumns(int[] columns) {
        selectedColumns = columns;
        for (int i = 0; i < columns.length; i++) {
            ((FilterTableColumn) getColumnModel().getColumn(columns[i])).setFilterEnabled(true);
        }
        ((TableSorter) getModel()).sortByColumn(columns[0], this);
    }

    public int[] getSelectedColumns() {
        return selectedColumns;
    }

    public boolean isColumnFilterable(int column) {
        TableModelWrapper model = (TableModelWrapper) getModel();
        FilterTableColumn target = (FilterTableColumn) getColumnModel().getColumn(column);
        return (target.getFilterEnabled());
    }

    //
    // Overrides
    //

    /**
     * @return the FilterTableHeader that the table should use
     */
    protected JTableHeader createDefaultTableHeader() {
        return new FilterTableHeader(columnModel);
    }

    /**
     * @return the FilterPopupHandler that the table should use
     */
    protected TableSorter createSortModel(TableModel fModel) {
        return new FilterPopupHandler(fModel);
    }


    public void createDefaultColumnsFromModel() {
        TableModel m = getModel();
        if (m != null) {
            // Remove any current columns
            TableColumnModel cm = getColumnModel();
            // All existing columns are removed so that every replacement column is a
            // FilterTableColumn.
            while (cm.getColumnCount() > 0) {
                cm.removeColumn(cm.getColumn(0));
            }

            // Create new columns from the data model info
            for (int i = 0; i < m.getColumnCount(); i++) {
                // New columns start with filtering off until setSelectedColumns turns it on.
                TableColumn newColumn = new FilterTableColumn(i);
                addColumn(newColumn);
            }
        }
        // if row class has been set
        if (rowClass != null)
            sizeColumns(filterEnabled);
    }

    protected DataTableModel createRowModel() {
        return new FilterTableModel(this);
    }

    public void populate(com.pelvaro.ima.Ext.Framework.callbacks.DataProvider provider, ResourceTreeNode resources) {
        // Opens the filter dialog for this table rather than filling rows directly.
        FilterDialog dialog = new FilterDialog(this);
        dialog.showFilterDialog(provider, resources);
    }


}
