package com.pelvaro.ima.Ext.DnD;

import java.awt.datatransfer.DataFlavor;

/** Tells what config object type is being transferred, what
  * DataFlavors this object can be transferred as, which transfer
  * action applies and which validator checks the drop.
  */
public class DnDRule {
    private int objectType;
    private DataFlavor[] flavors;
    private int action;
    private DropValidator validator;

    /**
     * A rule built here keeps action 0 and null flavors until the longer constructors or the
     * setters provide them.
     */
    public DnDRule(DropValidator v, int objectType) {
        this.validator = v;
        this.objectType = objectType;
    }
    
    public DnDRule(DropValidator v, int objectType, int act) {
        this(v, objectType);
        this.action = act;
    }
    
    public DnDRule(DropValidator v, int objectType, int act, DataFlavor[] flavors) {
        this(v, objectType, act);
        this.flavors = flavors;
    }
    
    public DropValidator getValidator() { return validator; }
    
    public int getObjectType() { return objectType; }
    public void setAction(int act) { action = act; }
    public int getAction() { return action; }

    /** Set the list of DataFlavors that the target object can
     * handle dropping. */
    public void setFlavors(DataFlavor[] flavors) { this.flavors = flavors; }
    /**
     * This may be null when no flavors were given.
     */
    public DataFlavor[] getFlavors() { return flavors; }
    
    public String toString() {
        StringBuffer sb = new StringBuffer("DnDRule:\n");
        sb.append("         objectType ").append(objectType);
        sb.append("\n         Action ").append(action);
        sb.append("\n         DataFlavors:\n");
        // Null flavors are allowed, and the DataFlavors section is then left empty.
        if (flavors != null) {
            for (int i = 0; i < flavors.length; i++) {
                sb.append("           ").append(flavors[i]).append("\n");
            }
        }
        return sb.toString();
    }
}
