package com.pelvaro.ima.Ext.Widgets.tree;

import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;

/**
 * User object of a CheckboxTreeNode that shows an item whose permission is also kept in an access
 * node of a dropdown tree.
 */
public class DataEntry
{
    /** The item shown by the checkbox node. */
    VersionedItem data;

    /** The access node kept in step with the checkbox, or null. */
    AccessTreeNode node;

    public DataEntry(VersionedItem data, AccessTreeNode node)
    {
        this.data = data;
        this.node = node;
    }

    public String toString()
    {
        return String.valueOf(data);
    }
}
