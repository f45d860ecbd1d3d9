package com.pelvaro.ima.Ext.Widgets.grid;

import java.awt.event.MouseListener;
import java.util.HashSet;

import javax.swing.JTable;

/**
 * The selected cells of a table whose unit of selection is a single cell, with the anchor cell
 * (where a range starts) and the lead cell (the one with the keyboard focus).
 */
public class GridSelectionModel
{
    private final JTable table;
    private final HashSet cells = new HashSet();
    private int anchorRow = -1;
    private int anchorColumn = -1;
    private int leadRow = -1;
    private int leadColumn = -1;

    public GridSelectionModel(JTable table)
    {
        this.table = table;
    }

    private static Long key(int row, int column)
    {
        return new Long(((long) row << 32) | (column & 0xFFFFFFFFL));
    }

    public boolean isSelected(int row, int column)
    {
        return cells.contains(key(row, column));
    }

    public int getSelectedCount()
    {
        return cells.size();
    }

    /** Adds the cell to the selection and makes it the anchor and the lead. */
    public void selectCell(int row, int column)
    {
        cells.add(key(row, column));
        anchorRow = leadRow = row;
        anchorColumn = leadColumn = column;
        table.repaint();
    }

    public void clearSelection()
    {
        cells.clear();
        table.repaint();
    }

    /**
     * Follows a click or a key at a cell: toggle adds or removes the cell, extend selects the
     * cells from the anchor to it (in reading order), and a plain change selects the cell alone.
     */
    public void changeSelection(int row, int column, boolean toggle, boolean extend)
    {
        if (extend && anchorRow >= 0)
        {
            if (!toggle)
                cells.clear();
            int columns = Math.max(table.getColumnCount(), 1);
            int from = anchorRow * columns + anchorColumn;
            int to = row * columns + column;
            for (int i = Math.min(from, to); i <= Math.max(from, to); i++)
                cells.add(key(i / columns, i % columns));
        }
        else if (toggle)
        {
            Long cell = key(row, column);
            if (!cells.remove(cell))
                cells.add(cell);
            anchorRow = row;
            anchorColumn = column;
        }
        else
        {
            cells.clear();
            cells.add(key(row, column));
            anchorRow = row;
            anchorColumn = column;
        }
        leadRow = row;
        leadColumn = column;
        table.repaint();
    }

    public int getAnchorRow()
    {
        return anchorRow;
    }

    public int getAnchorColumn()
    {
        return anchorColumn;
    }

    public void setAnchorRow(int row)
    {
        anchorRow = row;
    }

    public void setAnchorColumn(int column)
    {
        anchorColumn = column;
    }

    public int getLeadRow()
    {
        return leadRow;
    }

    public int getLeadColumn()
    {
        return leadColumn;
    }

    public void setLeadCell(int row, int column)
    {
        leadRow = row;
        leadColumn = column;
        table.repaint();
    }

    /** Mouse handling of the cells is added to the table itself. */
    public void addMouseHandler(MouseListener listener)
    {
        table.addMouseListener(listener);
    }
}
