package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.Component;
import java.awt.Point;

import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * A component whose items can be dragged and that takes drops on its items (the admin tree and
 * the item grid).
 */
interface DropSite
{
    /** The component itself, for the drag and drop system. */
    Component asComponent();

    /** The item under the point, or null. */
    ResourceTreeNode getItemAt(Point p);

    /** The items a drag started at the point carries, or null. */
    ResourceTreeNode[] getItemsAt(Point p);

    /** Whether at least one of the items may be dragged. */
    boolean canSelectItems(ResourceTreeNode[] items);

    /** Marks the item under a drag as the drop target (null for none). */
    void setSelectedItem(ResourceTreeNode item);

    /** Clears the drop target mark. */
    void clearSelectedItem();

    /** Clears the selection once a drag has ended. */
    void clearSelection();

    /** Told the path under a drag over a tree. */
    void onPathSelected(TreePath path);
}
