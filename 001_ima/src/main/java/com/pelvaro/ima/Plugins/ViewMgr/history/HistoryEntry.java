/*
 * Holds one navigation history record: the resource tree node that was selected and its row index.
 */
package com.pelvaro.ima.Plugins.ViewMgr.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/** Represents a historical navigation entry. */
public class HistoryEntry {
    public ResourceTreeNode node;
    public int row;

    public HistoryEntry(ResourceTreeNode node, int row) {
        this.node = node;
        this.row = row;
    }
}
