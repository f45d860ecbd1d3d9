package com.pelvaro.ima.Ext.Framework.DataTypes;

/**
 UI item definition that groups child items
 */
public class ItemGroup extends UiItem {
    
    /**
     * The longer constructors chain through this one, so node and title are always set before
     * model or validator.
     */
    public ItemGroup(com.pelvaro.ima.Ext.Framework.callbacks.DataProvider node, String title) {
        this.node = node;
        this.title = title;
    }

    public ItemGroup(com.pelvaro.ima.Ext.Framework.callbacks.DataProvider node, String title, com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener model) {
        this(node, title);
        this.model = model;
    }

    public ItemGroup(com.pelvaro.ima.Ext.Framework.callbacks.DataProvider node, String title, com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener model, InputBinding validator) {
        this(node, title, model);
        this.setValidator(validator);
    }

    /** get the node bound to this item */
    public com.pelvaro.ima.Ext.Framework.callbacks.DataProvider getNode() {return node;}
    /**
     * Returns null, not an empty enumeration, until the first child is added. Callers must check
     * for null.
     */
    public java.util.Enumeration getChildren() {
        if(children!=null) return children.elements(); else return null;
    }
    // add a child to this group's list of items
    public void addChild(Item item) {
        // The Vector is created on the first non-null child, starting at capacity 3 and growing by
        // 2. Adding an item already present by equals does nothing.
        if(children==null&&item!=null) children = new java.util.Vector(3,2);
        if(!children.contains(item)) children.addElement(item);
    }
    /* convenience method for creating a named component and adding it to the child list */
    public void addChildComponent(String label, javax.swing.JComponent comp) {
        Item item = new Item(label, comp);
        addChild(item);
    }
    // remove a child from this group's list of items
    public void removeChild(Item item) {
        // Removing an item that is absent, or removing from a group with no children, is a no-op.
        if((children!=null)&&(children.contains(item))) children.removeElement(item);
    }

    /** the data callback bound to this item */
    protected com.pelvaro.ima.Ext.Framework.callbacks.DataProvider node;
    /** the list of children bound to this item */
    protected java.util.Vector children;

}
