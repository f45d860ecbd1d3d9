/*
 * Groups leaf values by key: each key ObjectNode gets a GroupEntry in a map sorted by name, and
 * addValue files a leaf into the entry whose name matches the key's name.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.util.Iterator;
import java.util.TreeMap;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class CategoryNode extends TreeNode {

	// Constructor
	CategoryNode(ResourceTreeNode item) {
        super(item);
        children = null;
    }

	public void clear() {
		super.clear();
	}

    public void addKey(ObjectNode key) {
    	
    	// Only the map creation depends on the null check; every call builds a fresh GroupEntry,
    	// which replaces any earlier entry of the same name along with its values.
    	if (children == null)
			children = new TreeMap();
			GroupEntry entry = new GroupEntry(this, key);
			children.put(entry.toString(), entry);
	}

	public void addValue(ObjectNode key, LeafNode value) { 
    	
    	GroupEntry entry = (GroupEntry) children.get(key.toString());
		
		if(entry != null)
			entry.addValue(value);
    }

	void dump(int indent) {

        indent(indent);
        if (children != null) {
	        Iterator i = children.values().iterator();        
	        while (i.hasNext()) {
		        GroupEntry next = (GroupEntry)i.next();
		        dumpChildren(next.values, indent+1);	        
	        }
        }
    }

    TreeMap children = null;
}
