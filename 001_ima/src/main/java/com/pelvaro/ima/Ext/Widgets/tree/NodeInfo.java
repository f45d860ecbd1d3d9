package com.pelvaro.ima.Ext.Widgets.tree;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * User object of an AccessTreeNode that belongs to a group of access nodes: the group's parent
 * node and its child nodes are siblings and parent for permission propagation, and the source is
 * the checkbox node that shows the same item.
 */
public class NodeInfo
{
    ResourceTreeNode value;
    AccessTreeNode node;
    AccessTreeNode[] children;
    CheckboxTreeNode source;

    public NodeInfo(ResourceTreeNode value, AccessTreeNode node, AccessTreeNode[] children,
                    CheckboxTreeNode source)
    {
        this.value = value;
        this.node = node;
        this.children = children;
        this.source = source;
    }

    public String toString()
    {
        return String.valueOf(value);
    }
}
