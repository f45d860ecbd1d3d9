package com.pelvaro.ima.Ext.Framework.DataTypes;

/**
 Describe a result field
 */
public class FieldDescriptor {

    /**
     * The tooltips array is stored as values and returned by getValues. types starts empty, so
     * matchesType returns false until addType is called.
     */
    public FieldDescriptor(int id, String label, String[] headers, String[] tooltips) {
        this.id = id;
        this.label = label;
        this.headers = headers;
        this.values = tooltips;
        types = new java.util.Vector();
        sorters = new java.util.Vector();
    }

    /**
     * A link descriptor leaves headers and values null, and getLinkKind reports the target view
     * instead of KIND_NORMAL.
     */
    public FieldDescriptor(int id, String label, com.pelvaro.ima.Ext.Framework.tabs.BaseView target) {
        this.id = id;
        this.label = label;
        this.linkTarget = target;
        types = new java.util.Vector();
        sorters = new java.util.Vector();
    }

    public int getId() {return this.id;}
    public void setOrder(int order) {this.order = order;}
    public int getOrder() {return this.order;}
    public void addSorter(com.pelvaro.ima.Ext.Framework.callbacks.SearchSource sorter) {sorters.add(sorter);}
    public java.util.Vector getSorters() {return sorters;}
    /**
     * Types are boxed as Short so matchesType can find them with contains, which compares by
     * equals.
     */
    public void addType(short type) {types.add(new Short(type));}
    public java.util.Vector getTypes() {return types;}
    public String[] getHeaders() {return headers;}
    public String[] getValues() {return values;}

    /** find matching entries against a particular ResourceTreeNode resource type */
    public boolean matchesType(ResourceTreeNode res) {
        // Returns true if any of the node's value types was added. A node with no value types
        // never matches.
        short[] values = res.getValueTypes();
        for(int aa=0;aa<values.length;aa++) {
            Short value = new Short(values[aa]);
            if(types.contains(value)) return true;
        }
        return false;
    }

    public String toString() { return label; }

    /** construct a field descriptor with an explicit enablement state */
    public FieldDescriptor(int id, String label, String[] headers, String[] tooltips, boolean enabled) {
        this.id = id;
        this.label = label;
        this.headers = headers;
        this.values = tooltips;
        types = new java.util.Vector();
        sorters = new java.util.Vector();
        this.enabled = enabled;
    }
    /** get the enablement state of the field */
    public boolean isEnabled() {return enabled;}

    /* return a string describing the field which should be used for a linking purpose */
    public String getLinkKind() {
        // Without a link target the kind is KIND_NORMAL. Otherwise it is the view's toString.
        if(linkTarget==null) {
            return KIND_NORMAL;
        } else {
            return linkTarget.toString();
        }
    }
    /* return the view associated with the field which should be used for a linking purpose */
    public com.pelvaro.ima.Ext.Framework.tabs.BaseView getLinkTarget() {
        return linkTarget;
    }

    protected int id;
    protected String label;
    protected String hint;
    protected java.util.Vector types;
    protected java.util.Vector sorters;
    protected int order;
    protected String[] headers;
    protected String[] values;
    /**
     * Defaults to true for the constructors that take no enablement flag.
     */
    protected boolean enabled = true;
    protected com.pelvaro.ima.Ext.Framework.tabs.BaseView linkTarget = null;

    public static final String KIND_NORMAL = "normal";
}
