/*
 * Leaf tree node with an optional link back to its ObjectNode parent; clear drops both the
 * resource item and that link, and dump prints nothing.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class LeafNode extends TreeNode {

	    // Constructor
    LeafNode(ResourceTreeNode _item) {
        super(_item);
        parent = null;
    }
    
    public void setParent(ObjectNode _parent) {
        parent = _parent;
    }
    
    public void clear() {
    	
    	super.clear();
    	parent = null;
    }

    void dump(int indent) { // Do nothing.
    }
   
    // The link back to the parent.
    ObjectNode parent = null;
}
