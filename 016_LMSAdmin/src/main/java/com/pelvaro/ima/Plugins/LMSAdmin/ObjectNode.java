package com.pelvaro.ima.Plugins.LMSAdmin;

import java.util.TreeMap;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * An object node with value and category maps, each created on its first add. Both stay null until
 * then.
 */
class ObjectNode extends TreeNode {
		// Constructor
    ObjectNode(ResourceTreeNode _item) {
        super(_item);
        categories = null;
        values = null;
    }

	public void clear() {
		super.clear();
	}
		// Update methods.

    public void addValue(LeafNode value) {
        
    	if(values == null)
			values = new TreeMap();		
		// A value with the same name replaces the earlier one.
		values.put(value.toString(), value);
    }
    
    public void addCategory(CategoryNode category) {
    	
    	if(categories == null)
			categories = new TreeMap();		
		// A category with the same name replaces the earlier one.
		categories.put(category.toString(), category);
    }

		// Display methods.

	void dump(int indent) {

		indent(indent);        
		// Values are dumped before categories, both one level deeper.
		if (values != null)
			dumpChildren(values, indent+1);

    
		if (categories != null)
			dumpChildren(categories, indent+1);
	}

		// Represents the maps to other nodes (if any).
		// If none, then both members are null.
    		
    TreeMap categories = null;
    TreeMap values     = null;
}
