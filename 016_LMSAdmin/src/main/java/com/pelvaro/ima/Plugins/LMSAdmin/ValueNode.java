package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ItemId;
import com.pelvaro.ima.Ext.Framework.DataTypes.NamedItem;

/**
 * A tree node that also holds a key string and an ItemId value.
 */
class ValueNode extends TreeNode {

	final private ReportPanel owner;
	
	// Constructor
    ValueNode(final ReportPanel owner ,ItemId _value, String _key, NamedItem item) {
        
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
    	
    ItemId value = null;
    String key   = null;	
}
