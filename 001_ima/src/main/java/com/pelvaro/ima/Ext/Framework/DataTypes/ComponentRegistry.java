package com.pelvaro.ima.Ext.Framework.DataTypes;

/**
 Class for managing and traversing component UI items at runtime
 */
public class ComponentRegistry {
    private java.util.Vector entries;
    /**
     * The collator is static. It is fetched on the first construction and then shared by every
     * registry, and matchItem relies on it being set.
     */
    private static java.text.Collator collator = null;

    // construct this ComponentRegistry
    public ComponentRegistry() {
        if(collator == null){
            collator = com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getCollator();
        }
    }

    // lazy getter for the underlying vector
    public java.util.Enumeration elements() {
        // Returns null while nothing has been added. findIn treats that as no match.
        if(entries !=null) return entries.elements(); else return null;
    }
    // add a Comparator to this ComponentRegistry
    public void addComparator(TreeItem ec) { insertSorted((java.util.Comparator)ec); }
    // remove a Comparator from this registry
    public void removeComparator(TreeItem ec) { removeObject((Object)ec); }
    // add an entry to this registry
    public void addEntry(ModelItem entry) { addObject((java.lang.Object)entry); }
    // remove an entry from this registry
    public void removeEntry(ModelItem entry) { removeObject((Object)entry); }
    // add a group to this registry
    public void addGroup(ItemGroup group) { addObject((java.lang.Object)group); }
    // remove a group from this registry
    public void removeGroup(ItemGroup group) { removeObject((Object)group); }
    // add a component to this registry
    public void addComponent(ComponentItem comp) { addObject((java.lang.Object)comp); }
    // remove a component from this registry
    public void removeComponent(ComponentItem comp) { removeObject((Object)comp); }

    /* add an object into the set */
    private void addObject(java.lang.Object obj) {
        // Duplicates by equals are ignored, so adding the same entry twice keeps a single copy.
        if(entries ==null&&obj!=null) entries = new java.util.Vector(3,2);
        if(!entries.contains(obj)) entries.addElement(obj);
    }

    /* add a comparator into the sorted set */
    private void insertSorted(java.util.Comparator obj) {
        if(entries ==null&&obj!=null) entries = new java.util.Vector(3,2);
        // The inserted object serves as its own comparator. A found index places it before the
        // equal element. Otherwise the insertion point is -index-1, so a result of -3 inserts at
        // position 2.
        int index = java.util.Collections.binarySearch(entries, obj, obj);
        if(index>=0) entries.insertElementAt(obj, index); else entries.insertElementAt(obj, -index-1);
    }
    /* remove an object from the set */
    private void removeObject(java.lang.Object obj) {
        if((entries !=null)&&(entries.contains(obj))) entries.remove(obj);
    }

    public javax.swing.JComponent findComponent(String compTitle) {
        return findIn(compTitle, this.elements());
    }

    /**
     * Depth-first search that recurses into ItemGroup children and stops at the first match.
     * Elements that are neither Item nor ItemGroup are skipped.
     */
    private javax.swing.JComponent findIn(String compTitle, java.util.Enumeration base) {
        javax.swing.JComponent found = null;
        Object check = null;
        // A null enumeration, from an empty registry or a childless group, yields null.
        while(base != null && base.hasMoreElements() && found==null) {
            check = base.nextElement();
            if(check instanceof Item) {
                javax.swing.JComponent temp = matchItem(compTitle, (Item)check);
                if(temp!=null) found = temp;
            } else if(check instanceof ItemGroup) {
                javax.swing.JComponent temp = findIn(compTitle, ((ItemGroup)check).getChildren());
                if(temp!=null) found = temp;
            } 
        }
        return found;
    }
    
    private javax.swing.JComponent matchItem(String compTitle, Item item) {
        javax.swing.JComponent component = null;
        // Titles match when the collator ranks them equal, which can hold for strings that are not
        // identical.
        if(collator.compare(compTitle,item.getLabel())==0)      
            component = item.getComponent();
        return component;
    }
    
}
