/*
 * Abstract base for the report tree nodes: it wraps a ResourceTreeNode, names itself after the
 * item, or after its class when the item is null, and sorts by that name.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.util.Iterator;
import java.util.TreeMap;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

public abstract class TreeNode implements Comparable {
 
	TreeNode(ResourceTreeNode _item) {
        item = _item;
    }

    abstract void dump(int indent);

	public void clear() {
		item = null;
	}
	    
	/**
	 * Compares by toString, so any object can be passed; two nodes with the same name compare as
	 * 0.
	 */
	public int compareTo(Object p0) {	
		return(toString().compareTo(p0.toString()));
	}

	public String toString() {	
		String str = item != null ? item.getName() : this.getClass().getName();
		return(str);
	}

	/**
	 * Returns INDENT repeated indent times, for example 2 gives eight spaces; 0 or a negative
	 * count gives an empty string.
	 */
	public String indent(int indent) {	
		String result = "";
		for(int i = 0; i < indent; ++i) {
		result = result + INDENT;
		}
		return(result);
	}

	void dumpChildren(TreeMap values, int indent) { 
        Iterator i = values.values().iterator();
        while(i.hasNext()) {
            TreeNode next = (TreeNode) i.next();
            next.dump(indent);
        }
    }
	
    ResourceTreeNode item = null;
    final static String INDENT = "    ";

    /** The node's state in a report view; setState(0) resets it with the views. */
    int state = 0;

    void setState(int state) {
        this.state = state;
    }
}
