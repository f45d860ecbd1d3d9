/*
 * Turns a click on a filter-enabled column header into a popup list of filter choices; clicks
 * anywhere else fall back to the sorter's normal handling. The list holds an "All" entry, a
 * "Contains" entry and then the column's distinct values. Mouse and key listeners on the list call
 * onItemChosen, which hides the popup and passes the choice to applyChoice, and applyChoice
 * updates the wrapped FilterTableModel. handleClick has to run before any choice is made, because
 * it stores the column and table that applyChoice relies on.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.table.TableSorter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Extension of TableSorter that provides a popup filter menu when a column header
 * in the table is clicked.
 */
public class FilterPopupHandler extends TableSorter {

   protected static final int POPUP_MARGIN = 3;
    protected static final int MAX_VISIBLE_ROWS = 10;
    protected static final int DEFAULT_VISIBLE_ROWS = 10;
    /**
     * Value in milliseconds, read by TypeAheadKeyListener to decide when a new keystroke starts a
     * fresh prefix.
     */
    protected static final int TYPE_AHEAD_TIMEOUT = 2000; // 2 second timeout on typing

    protected static final String allLabel;
    protected static final String containsLabel;



    /**
     * Model index of the column whose popup was opened last; it stays -1 until the first popup,
     * and applyChoice filters this column.
     */
    protected int selectedColumn = -1;

    /**
     * Set by handleClick and used as the parent for the Contains input dialog.
     */
    protected JTable table = null;

    static {

        // Load resources
        ResourceBundle resBundle = ResourceUtils.loadBundle(TableSorter.class,
                                                            "com.pelvaro.ima.Ext.Widgets.Resources.bundle");

        // Fallback labels used when the bundle has no localized entry.
        String allLbl = "(All)";
        String containsLbl = "(Contains)";

        allLabel = ResourceUtils.getLocalizedString(resBundle, "All", allLbl);
        containsLabel = ResourceUtils.getLocalizedString(resBundle, "Contains", containsLbl);
    }

    public FilterPopupHandler(TableModel m) {
        super(m);
    }

    // Launches filter popup instead of sort when header is clicked
    protected void handleClick(JTable table, MouseEvent e) {
        this.table = table;
        int clickX = e.getX();
        TableColumnModel columnModel = table.getColumnModel();
        int vColIndex = columnModel.getColumnIndexAtX(clickX);
        TableColumn col = columnModel.getColumn(vColIndex);
        FilterTableColumn column = (FilterTableColumn) col;

        // Columns without filtering keep the sorter's normal header-click behaviour.
        if (!column.getFilterEnabled()) {
            super.handleClick(table, e);
            return;
        }

        // Only clicks over the filter button open the popup
        JTableHeader header = (JTableHeader) e.getComponent();
        int colNum = header.columnAtPoint(e.getPoint());
        Rectangle headerRect = header.getHeaderRect(colNum);
        // This is the click's distance from the right edge of the header cell. With a 9-pixel
        // icon, for example, only clicks within 19 pixels of the edge open the popup, and clicks
        // further left still sort.
        int clickOffset = headerRect.x + headerRect.width - clickX;

        if (clickOffset > FilterTableHeader.triangleIcon.getIconWidth() + 10) {
            super.handleClick(table, e);
            return;
        }

        JPopupMenu popupMenu = new JPopupMenu();
        JList valueList = createPopupList(popupMenu);

        JScrollPane scrollPane = new JScrollPane(valueList);
        FocusFreeScrollPane.disableScrollBarFocus(scrollPane);
        //the jscrollpane default border should be avoided
        scrollPane.setBorder(null);

        // The view index is turned into a model index because the filter arrays and row values are
        // indexed by model column.
        selectedColumn = table.convertColumnIndexToModel(columnModel.getColumnIndexAtX(clickX));
        FilterTableModel wrapModel = (FilterTableModel)wrappedModel;
        // Distinct values come back in collation order with case-only duplicates merged, and they
        // follow the two fixed labels in the list.
        Collection distinctValues = wrapModel.getDistinctValues(selectedColumn);

        Vector listData = new Vector(distinctValues.size() + 2);
        listData.add(allLabel);
        listData.add(containsLabel);
        listData.addAll(distinctValues);
        valueList.setListData(listData);

        ListCellRenderer renderer = valueList.getCellRenderer();
        // The height of the "All" row is used as the height of every row when sizing the popup.
        Component comp = renderer.getListCellRendererComponent(valueList, allLabel, 0, false, false);
        int itemHeight = comp.getPreferredSize().height;

        int popupHeight;

        // The visible row count is the entry count plus 2, capped at MAX_VISIBLE_ROWS. For
        // example, 3 distinct values give 5 entries and 7 rows, while 9 values give 11 entries,
        // and 13 is capped to 10.
        if (listData.size() + 2 > MAX_VISIBLE_ROWS)
            popupHeight = MAX_VISIBLE_ROWS;
        else
            popupHeight = listData.size() + 2;

        Dimension preferredSize = new Dimension(headerRect.width - 4,
                itemHeight * popupHeight);

        scrollPane.setMaximumSize(preferredSize);
        scrollPane.setPreferredSize(preferredSize);
        scrollPane.setMinimumSize(preferredSize);

        scrollPane.setBorder(new EmptyBorder(0, POPUP_MARGIN, 0, POPUP_MARGIN));

        popupMenu.add(scrollPane);

        // Highlight the current column selection and scroll to it.
        FilterTableModel model = (FilterTableModel) wrappedModel;
        // Entries are matched against the current filter text by equals, so text that equals no
        // entry leaves nothing highlighted.
        String currentFilter = model.getFilterText(column.getModelIndex());
        valueList.setSelectedValue(currentFilter, true);

        // The popup opens directly below the header, aligned with the clicked cell's left edge.
        popupMenu.show(e.getComponent(), headerRect.x, e.getComponent().getSize().height);
        valueList.requestFocus();
    }

    // Apply filter to wrapped model
    public void applyFilter(int column, int filterType, String filterString) {
        FilterTableModel model = (FilterTableModel) wrappedModel;
        // Type 1 clears the column's filter, MODE_CUSTOM sets an exact-match filter, and any other
        // type sets a case-insensitive substring filter. FilterMenuAction uses this to apply each
        // dialog row.
        if (filterType == 1) {
            model.clearFilter(column);
        } else if (filterType == FilterTable.MODE_CUSTOM) {
            model.setFilter(column, filterString, true);
        } else {
            model.setFilter(column, filterString, false);
        }
    }

    // ApplyChoice does housekeeping and case of "All" vs Contains vs other
    public void applyChoice(String choice) {
        FilterTableModel model = (FilterTableModel) wrappedModel;
        // The check is by identity, which works because the list holds these same label objects
        // and toString on a String returns that same object.
        if (choice == allLabel) {
            model.clearFilter(selectedColumn);
        } else if (choice == containsLabel) {
            ResourceBundle resBundle = ResourceUtils.loadBundle(TableSorter.class,
                                                                "com.pelvaro.ima.Ext.Widgets.Resources.bundle");

            String partialMatch = ResourceUtils.getLocalizedString(resBundle, "PartialMatch", "");
            String containsTitle = ResourceUtils.getLocalizedString(resBundle, "ContainsTitle", "Contains");

            // The dialog is prefilled with the current filter text. A null result leaves the
            // filter as it was; any other result becomes a substring filter.
            Object filterValue = ImaContext.getService().showOptionDialogIn(table, partialMatch, containsTitle, FilterTable.MODE_CUSTOM , null, null, model.getFilterText(selectedColumn));
            if (filterValue != null)
                model.setFilter(selectedColumn, filterValue.toString(), false);
        } else {
            // Picking a listed value filters the column to rows whose value equals it, ignoring
            // case.
            model.setFilter(selectedColumn, choice, true);
        }
    }

    public JList createPopupList(final JPopupMenu popupMenu) {
        final JList valueList = new JList();

        valueList.setOpaque(true);
        valueList.setBackground(popupMenu.getBackground());
        valueList.setForeground(popupMenu.getForeground());
        valueList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        valueList.setBorder(new EmptyBorder(POPUP_MARGIN, 0, POPUP_MARGIN, 0));

        // Together these listeners give hover highlighting, choice on mouse release, and keyboard
        // type-ahead with Enter to choose.
        valueList.setCellRenderer(new PopupCellRenderer(this));
        valueList.addMouseMotionListener(new PopupMouseMoveListener(this, valueList));
        valueList.addMouseListener(new PopupMouseReleaseListener(this, valueList, popupMenu));
        valueList.addKeyListener(new TypeAheadKeyListener(this, valueList, popupMenu));

        return valueList;
    }

    // If nothing highlighted, choose first row if above list, or
    // last row if below the list.
    protected static void selectIndexAt(JList valueList, Point p) {
        int rowIndex = valueList.locationToIndex(p);
        // When locationToIndex gives -1, a point at or above the top margin picks the first row
        // and any other point picks the last.
        if (rowIndex == -1) {
            if (p.y <= POPUP_MARGIN) {
                rowIndex = 0;
            } else {
                rowIndex = valueList.getModel().getSize() - 1;
            }
        }

        // The selection is set only when it changes, so pointer moves within the same row cause no
        // repeated selection updates.
        if (valueList.getSelectedIndex() != rowIndex) {
            valueList.setSelectedIndex(rowIndex);
        }
    }

    // onItemChosen does housekeeping after Item Chosen
    // for both single click selection and enter key response
    protected void onItemChosen(JList valueList, JPopupMenu popupMenu) {
        Object filterChoice = valueList.getSelectedValue();
        // The popup is hidden before the choice is applied, so the Contains dialog does not open
        // on top of it.
        popupMenu.setVisible(false);

        if (filterChoice != null) {
            applyChoice(filterChoice.toString());
        }
        // Queued with invokeLater so that it runs after the current event has finished.
        SwingUtilities.invokeLater(new FocusRequester(this));
    }
}
