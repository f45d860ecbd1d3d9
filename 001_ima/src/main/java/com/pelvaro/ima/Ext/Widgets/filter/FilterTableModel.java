/*
 * Keeps two row lists: allRows holds every row added, and the inherited rows holds only the rows
 * that pass all active filters. Filters are held in three parallel arrays indexed by model column
 * and sized to the column count when the model is built. setFilter and clearFilter store a
 * column's filter and call updateFilters, which rebuilds the visible rows and fires a data change
 * when they differ. Adding, removing and updating rows keep both lists in step by testing each row
 * against every active filter.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.table.DataTableModel;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;

import java.text.Collator;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Extension of DataTableModel to provide filtering behavior.
 */
public class FilterTableModel extends DataTableModel {

    /**
     * Vector<ReflectiveTableModel>
     */
    protected Vector allRows = new Vector();

    /**
     * Empty strings mean "no filter"; the constructor fills every slot with "" so none is null.
     */
    protected String upperFilters[] = null;  // filters converted to uppercase
    protected String filterTexts[] = null;   // original text of filters
    protected boolean exactMatch[] = null;       // whether each filter must match exactly


    /**
     * Indexes past the array count as unfiltered.
     */
    public boolean isFilterActive(int column) {
        if (column >= upperFilters.length) {
            return false;
        }
        return !upperFilters[column].equals("");
    }

    public String getFilterText(int column) {
        if (column >= filterTexts.length) {
            return "";
        }
        return filterTexts[column];
    }
    /**
     * Indexes past the array report true.
     */
    public boolean getExactMatch(int column) {
        if (column >= exactMatch.length) {
            return true;
        }
        return exactMatch[column];
    }

    public FilterTableModel(SortableTable table) {
        super(table);
        int columnCount = getColumnCount();
        upperFilters = new String[columnCount];
        filterTexts = new String[columnCount];
        exactMatch = new boolean[columnCount];
        for (int i = 0; i < upperFilters.length; ++i) {
            filterTexts[i] = upperFilters[i] = "";
            exactMatch[i] = false;
        }
    }


    public void setFilter(int column, String filter, boolean isExactMatch) {
        filterTexts[column] = filter;
        // The filter must not be null. The uppercase copy is used for matching, while the original
        // text is kept for display and for prefilling dialogs.
        upperFilters[column] = filter.toUpperCase();
        exactMatch[column] = isExactMatch;
        updateFilters();
    }

    public void clearFilter(int column) {
        if (!isFilterActive(column)) {
            return;
        }
        setFilter(column, "",false);
    }

    /**
     * The collator is cloned so that setting SECONDARY strength leaves the shared collator
     * unchanged. At that strength, values that differ only in case, such as "abc" and "ABC", merge
     * into the first one added. Values are read from allRows, so rows hidden by other filters
     * still contribute, and null values are skipped.
     */
    public Collection getDistinctValues(int column) {
        Collator collator = (Collator)ImaContext.getCollator().clone();
        collator.setStrength(Collator.SECONDARY);
        TreeSet valSet = new TreeSet(collator);
        Enumeration rows = allRows.elements();
        while (rows.hasMoreElements()) {
            ReflectiveTableModel row = (ReflectiveTableModel) rows.nextElement();
            Object value = row.getValue(column);
            if (value == null) continue;
            valSet.add(value.toString());
        }
        return valSet;
    }

    /**
     * @return true if the set of filtered items has changed
     */
    protected boolean updateFilters() {
        // If rows is a subset of allRows, it is rebuilt from all rows and every active filter is
        // applied again. This is what lets clearing or loosening a filter bring hidden rows back.
        // Equal sizes mean nothing is hidden yet, so filtering only has to remove rows.
        boolean changed = rows.size() != allRows.size();
        if (changed) {
            rows = (Vector) allRows.clone();
        }
        for (int i = 0; i < upperFilters.length; ++i) {
            if (isFilterActive(i)) {
                changed = filterColumn(i) || changed;
            }
        }

        if (changed)
            fireTableDataChanged();

        repaintHeader();
        return changed;
    }

    /**
     * Removes the non-matching visible rows in place and reports whether any were removed.
     */
    protected boolean filterColumn(int column) {
        boolean changed = false;
        Iterator rowIt = rows.iterator();
        while (rowIt.hasNext()) {
            ReflectiveTableModel row = (ReflectiveTableModel) rowIt.next();
            if (!matches(upperFilters[column],
                         row.getValue(column), exactMatch[column])) {
                rowIt.remove();
                changed = true;
            }
        }
        return changed;
    }

    protected boolean rejectsRow(ReflectiveTableModel row) {
        for (int i = 0; i < upperFilters.length; ++i) {
            if ( isFilterActive(i)
                 && !matches(upperFilters[i], row.getValue(i), exactMatch[i])) {
                return true;
            }
        }
        return false;
    }


    protected void repaintHeader() {
        table.getTableHeader().repaint();
    }


    /**
     * Add a row to the model, but only if it matches all active
     * filters.
     *
     * @param row
     */
    public void addRow(ReflectiveTableModel row) {
        // Every row is kept in allRows, so it can reappear once the filters change.
        allRows.add(row);
        if (!rejectsRow(row)) {
            super.addRow(row);
        }
    }

    /**
     * Add rows to the model, but only if they match all active
     * filters.
     *
     * @param rowColl
     */
    public void addRows(Collection rowColl) {
        allRows.addAll(rowColl);

        // The caller's collection is copied so that removing rejected rows does not change it.
        Vector filteredRows = new Vector(rowColl);

        Iterator rowIt = filteredRows.iterator();
        while (rowIt.hasNext()) {
            ReflectiveTableModel row = (ReflectiveTableModel) rowIt.next();
            if (rejectsRow(row))
                rowIt.remove();
        }

        if (!filteredRows.isEmpty())
            super.addRows(filteredRows);
    }

    public void clearRows() {
        allRows.clear();
        super.clearRows();
    }

    public void removeRow(ReflectiveTableModel row) {
        allRows.remove(row);
        if (rows.contains(row)) {
            super.removeRow(row);
        }
    }

    public void rowUpdated(ReflectiveTableModel row) {
        // This flag holds whether the row is visible right now. A rejected visible row is removed,
        // an accepted visible row is updated, an accepted hidden row is added, and a rejected
        // hidden row stays hidden.
        boolean oldRejectsRow = rows.contains(row);
        if (rejectsRow(row)) {
            if (oldRejectsRow) {
                super.removeRow(row);
            }
        } else if (oldRejectsRow) {
            super.rowUpdated(row);
        } else {
            super.addRow(row);
        }
    }

    public Vector getRows() {
        // The copy is shallow, so the caller gets the same row objects in a new Vector.
        return (Vector) allRows.clone();
    }

    private boolean matches(String testVal, Object val, boolean isExactMatch) {
       // An empty filter matches anything, including null. Otherwise the value is uppercased and
       // compared: for example, filter "AB" matches value "xAbc" as a substring, because "XABC"
       // contains "AB", but fails as an exact match.
       if (testVal.equals("")) return true;
       if (val == null) return false;
       String valStr = val.toString().toUpperCase();
       if (isExactMatch) {
           return valStr.equals(testVal);
       } else {
           return valStr.indexOf(testVal)!=-1;
       }
    }

}
