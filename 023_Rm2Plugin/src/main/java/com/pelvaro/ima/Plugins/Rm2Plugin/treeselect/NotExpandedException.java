/*
 * Signals that a hierarchy node has not loaded its children yet, carrying that node and naming it
 * in the message.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.treeselect;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class NotExpandedException extends Exception {
    private ResourceTreeNode node = null;

    public NotExpandedException(ResourceTreeNode aNode) {
        super(new StringBuffer().append("Tree not expanded at node: ").append(aNode).toString());
        this.node = aNode;
    }

    public ResourceTreeNode getNode() {
        return this.node;
    }
}
