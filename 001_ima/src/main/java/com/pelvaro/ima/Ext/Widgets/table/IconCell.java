package com.pelvaro.ima.Ext.Widgets.table;

import javax.swing.Icon;

/**
 *
 * An IconCell is a table Cell which must
 * have an associated icon, generally one which is expected to vary in the
 * table.
 * Derived types may have an associated text value.
 *
 */


public abstract class IconCell implements Comparable
{
    private Icon icon;
    /**
     * May be null; no icon is set by the default constructor.
     */
    public Icon getIcon () { return icon; }
    public void setIcon (Icon icon) { this.icon = icon; }

    /** Default constructor */
    public IconCell ()
    {
    }
    /** Construct an Icon cell with a given icon, and
     * undefined text.
     */
    public IconCell (Icon icon)
    {
        this ();

        // Goes through setIcon, so an override in a derived class also runs here.
        setIcon (icon);
    }



    /** Must be implemented by derived classes.
     * Intuitively, a sorting of a list of IconCells ought to produce
     * a list sorted by the (stringified) text.
     */
    abstract public int compareTo (Object other);
    
    /** Gets a string representation of this object.  
     * The default implementation returns "-".
     */
    public String toString () { return "-"; }

}
