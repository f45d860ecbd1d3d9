package com.pelvaro.ima.Ext.Widgets.table;

import javax.swing.JTable;

import com.pelvaro.ima.Ext.Widgets.grid.GridSelectionModel;

/**
 * A table whose unit of selection is a single cell: any set of cells may be selected, not only
 * whole rows, columns or rectangles. The selection is kept in a GridSelectionModel.
 */
public class CellSelectionTable extends JTable
{
    private GridSelectionModel cellSelection;

    public CellSelectionTable()
    {
        super();
        cellSelection = new GridSelectionModel(this);
    }

    public GridSelectionModel getCellSelection()
    {
        return cellSelection;
    }

    public int getSelectedCellCount()
    {
        return cellSelection.getSelectedCount();
    }

    public boolean isCellSelected(int row, int column)
    {
        return cellSelection != null && cellSelection.isSelected(row, column);
    }

    /**
     * Clicks and keys come here from the table's look and feel; the cell selection follows them.
     */
    public void changeSelection(int row, int column, boolean toggle, boolean extend)
    {
        super.changeSelection(row, column, toggle, extend);
        if (cellSelection != null && row >= 0 && column >= 0)
            cellSelection.changeSelection(row, column, toggle, extend);
    }

    public void clearSelection()
    {
        super.clearSelection();
        if (cellSelection != null)
            cellSelection.clearSelection();
    }
}
