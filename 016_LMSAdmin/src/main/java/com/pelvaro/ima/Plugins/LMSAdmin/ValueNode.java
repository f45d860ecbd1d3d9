package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * A tree node that also holds a key string and an HexId value.
 */
class ValueNode extends TreeNode {

	final private ReportPanel owner;
	
	// Constructor
    ValueNode(final ReportPanel owner ,HexId _value, String _key, ResourceTreeNode item) {
        
    	super(item);
        this.owner = owner;
    	value = null;
    	key   = null;
    	value = _value;
    	key   = _key;
    }

	/**
	 * clear also drops the key and value, and toString then falls back to the class name.
	 */
	public void clear() {
		super.clear();
		value = null;
		key   = null;
	}

    void dump(int indent) {    		   
		indent(indent);                
    }
    
        // Represents the name/value pair
    	
    HexId value = null;
    String key   = null;	
}
