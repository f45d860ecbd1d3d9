package com.pelvaro.ima.Ext.Widgets.table;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Mouse handler for a table header: a press and release without a drag,
 * away from a column edge, is passed on to the TableSorter as a click.
 */
class ColumnDragHandler extends MouseAdapter
    implements MouseMotionListener
{

    JTable table;
    Point pressPoint;
    boolean dragged;
    boolean movable;

    private final TableSorter owner;
    public ColumnDragHandler (TableSorter owner, JTable table)
    { this.owner = owner; dragged = false; movable = false;
        this.table = table;
    }


    public void mousePressed (MouseEvent e)
    {
        // Kept to measure how far a following drag travels.
        pressPoint = e.getPoint ();

        dragged = false;
        TableColumnModel columnModel = table.getColumnModel ();
        // -1 when the press lies beyond the last column.
        int column = columnModel.getColumnIndexAtX (pressPoint.x);
        if (column == -1)
        {
            movable = false;
        } else
        {
            // pressed inside the header, away from its edges?
            Rectangle r = table.getTableHeader ().getHeaderRect (column);
            // Shrinks by 3 pixels on each side, e.g. x=200 width 100 becomes x=203 width 94; a
            // press outside it is on an edge.
            r.grow (-3, 0);
            if (r.contains (pressPoint))
            {
                // A press well inside a header is a click candidate, not a move.
                movable = false;
                return;
            }
            // the press point lies in the first half of the column?
            int leftPartEnd = r.x + r.width / 2;
            // A press on the left edge belongs to the border with the previous column; column 0
            // has none, so it still counts as a click.
            if (pressPoint.x < leftPartEnd)
                column--;
            movable = column != -1;
        }
    }

    public void mouseDragged (MouseEvent e)
    {
        if (!dragged && !movable)
        {
            Point draggedPoint = e.getPoint ();
            double dragLength = draggedPoint.distance (pressPoint);
            // Movement up to 10 pixels is consumed as jitter, so a shaky click stays a click;
            // beyond that it is a drag.
            if (dragLength > 10)
                dragged = true;
            else // some tolerance
                e.consume ();
        }
    }

    public void mouseMoved (MouseEvent e) {}

    public void mouseReleased (MouseEvent e)
    {
        // Drags and edge presses never reach handleClick.
        if (dragged || movable)
            return;

        owner.handleClick (table, e);
    }
}
