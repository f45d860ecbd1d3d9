/*
 * Binds one key ObjectNode to a name-sorted map of its LeafNode values; toString gives the key's
 * name, which CategoryNode uses to file the entry.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.util.TreeMap;

class GroupEntry
{
    final private CategoryNode category;
    
    GroupEntry(final CategoryNode cat, final ObjectNode key) {        
        this.category = cat;
        this.key = null;
        this.values = null;
        this.key = key;
        this.values = new TreeMap();
    }
    
    void addValue(final LeafNode value) {
        // A leaf whose name is already present replaces the earlier one.
        this.values.put(value.toString(), value);
    }
    
    public String toString() {
        return this.key.toString();
    }
    
    ObjectNode key;    // leaf node for key
    TreeMap values;    // map of leaf entries
    
}
