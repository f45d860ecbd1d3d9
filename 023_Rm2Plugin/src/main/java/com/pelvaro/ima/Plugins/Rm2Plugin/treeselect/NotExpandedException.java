package com.pelvaro.ima.Plugins.Rm2Plugin.treeselect;

import com.pelvaro.ima.Ext.Framework.DataTypes.HierarchyNode;

/**
 * Signals that a node was reached before its children were loaded, and carries that node.
 */
class NotExpandedException extends Exception {
    private HierarchyNode node = null;

    public NotExpandedException(HierarchyNode aNode) {
        super(new StringBuffer().append("Tree not expanded at node: ").append(aNode).toString());
        this.node = aNode;
    }

    public HierarchyNode getNode() {
        return this.node;
    }
}
