package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.table.DefaultTableModel;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * The grid of items an ItemGridTable shows: every cell holds a node (or null), none is editable.
 */
class ItemTableModel extends DefaultTableModel
{
    private final ItemGridTable table;

    ItemTableModel(ItemGridTable table)
    {
        this.table = table;
    }

    /** Every column holds nodes, so the table paints them with its node renderer. */
    public Class getColumnClass(int column)
    {
        return ResourceTreeNode.class;
    }

    public boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
