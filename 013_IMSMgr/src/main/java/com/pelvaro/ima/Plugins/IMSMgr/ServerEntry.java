package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * An entry in a server list.  This class represents servers and server
 * groups.
 */
public class ServerEntry {

    /**
     * Returns the name of this entry -- convenient when using
     * the default rendering methods
     */
    public String toString() { return name; }

    // the data object containing server or server group data
    private com.pelvaro.ima.Ext.Framework.DataTypes.HexId dataObject = null;

    // name of the server or server group
    private String name = "";

    // caption for this element, server or server group, for display
    private String caption = ResourceStrings.getString("ServerColumnCaption");

    // the platform type (e.g., NT4, W2K), for a server
    private byte platform;

    // the value returned when there are no children
    private int defaultValue;

    // the data objects of the children of a server (or server group)
    private Vector children = new Vector();

    // the object associated with this entry
    private com.pelvaro.ima.Ext.Framework.DataTypes.HexId associatedObject = null;


    // widget used to render this server entry in a server list
    private com.pelvaro.ima.Ext.Widgets.table.TextCell widget = null;

    // icon for server list elements
    private ImageIcon icon = null;

    /**
     * Returns true if o is a valid ServerEntry and the dataObject<br>
     * refIDs are equal.
     * @param o Object -- the object to compare
     * @return joint equality status
     */
    public boolean equals(Object o)
    {
	// Equality needs a data object on both sides and compares only refIds; names, captions and
	// children play no part.
	boolean eq = false;
	if (o != null && o instanceof ServerEntry) {
	    ServerEntry pe = (ServerEntry)o;
	    if (dataObject != null && pe.dataObject != null) {
		eq = dataObject.value == pe.dataObject.value;
	    }
	}
	return eq;
    }  // equals

    /**
     * Compare this entry to another to determine which is greater.<br>
     * Entries of the same type are compared on their names using Java's
     * compareToIgnoreCase(). Otherwise a server group is 'less' than any
     * other type, and an entry with a data object is 'less' than one without.
     * @param pe ServerEntry to compare
     * @return >0 if 'this' is greater than 'pe', 0 if the two are equal, and
     * <0 if 'this' is less than 'pe'
     */
    public int compareTo(ServerEntry pe)
    {
	// Example ordering: same types sort by name ignoring case ("alpha" before "Beta"); a type 116
	// entry sorts before any other type; different types where neither is 116 compare as 0.
	int rv = 0;
	if (dataObject != null && pe.dataObject != null) {
	    short type = dataObject.getMid();
	    short peType = pe.dataObject.getMid();
	    if (type == peType)
		rv = name.compareToIgnoreCase(pe.name);   // compare by name
	    else if (peType == 116)                        // server group type
		rv = 1;                                    // 'this' is greater
	    else if (type == 116)
		rv = -1;                                   // 'this' is less
	} else if (pe.dataObject != null) {
	    // 'this' has no data object but pe has one, so 'this' sorts after it; two entries without
	    // data objects compare as 0.
	    rv = 1; 
	} else if (dataObject != null)    {
	    rv= -1;
	}
	return rv;
    } // compareTo

    /** Fill in this from the values in 'pe' */
    public void copyFrom(ServerEntry pe)
    {
	// setDataObject and setName each rebuild the icon and drop the cached widget. The caption only
	// ever changes to the group caption, so copying a non-group entry keeps this entry's current
	// caption.
	setDataObject(pe.dataObject);
	setName(pe.name);
	// A new Vector, so later adds or removes on either entry's list do not affect the other; the
	// data objects inside are shared.
	children = new Vector(pe.children);    // the children vector
    } // copyFrom

    /** Update the icon for this server entry. */
    protected void updateIcon()
    {
	boolean isGroup = false;
	// Without a data object the entry gets the server icon.
	if (dataObject != null)  isGroup = dataObject.getMid() == 116;
	// set the appropriate icon for this entry type
	if (isGroup)
	    icon = ResourceStrings.getPlugin().getServerGroupImage();
	else
	    icon = ResourceStrings.getPlugin().getServerImage();
	// Dropping the widget makes the next getWidget build a new one with the current icon and name.
	widget = null;   // ensure that a re-calculation will happen
    } // updateIcon()

    /** Return the data object for this server entry 
        @return the data object
    */
    public com.pelvaro.ima.Ext.Framework.DataTypes.HexId getDataObject() { return dataObject; }
  
    /** Return the name for this server entry 
        @return the name of this server
     */
    public String getName()  { return name; }
  
    /** Return the caption for this server entry.  The caption is the
        server caption, or the server group caption for a server group.
        @return the caption
     */
    public String getCaption()   { return caption; }
  
    /**
     * Returns the platform type for this server -- only valid for server entries.
     * @return the platform type (1=NT4, and 2=W2K).
     */
    public byte getPlatform() { return platform; }
  
    /**
     * Returns the label for the platform type -- only valid for server entries.
     * @return the platform type label
     */
    public String getPlatformLabel()
    {
	// Any platform other than 1 or 2, including the unset 0, gives an empty label.
	String lbl = new String();
	switch (platform) {
	case 1:
	    lbl = ResourceStrings.getString("PlatformNT4Label");
	    lbl = com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(lbl);
	    break;
	case 2:
	    lbl = ResourceStrings.getString("PlatformW2KLabel");
	    lbl = com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics(lbl);
	    break;
	default:
	    break;
	}
	return lbl;
    } // getPlatformLabel()

    /** 
     * Set the data object for this server entry.
     * This method updates the caption if this entry is a server group.
     * @param obj the data object
     */
    public void setDataObject(com.pelvaro.ima.Ext.Framework.DataTypes.HexId obj)
    {
	dataObject = obj;
	// The caption changes only for type 116; any other type leaves the current caption in place.
	if (dataObject != null && dataObject.getMid() == 116)
	    caption = ResourceStrings.getString("ServerGroupColumnCaption");
	updateIcon();
    } // setDataObject()

    /**
     * Set the name for this server entry.<br>
     * This method also updates this entry's icon.
     * @param name the name of this server or server group
     */
    public void setName(String name)
    {
	this.name = name;
	updateIcon();
    } // setName()

    /**
     * Set the server's platform type.  Only valid for a server.
     * @param platform the platform type
     */
    public void setPlatform(byte platform)
    { this.platform = platform; }

    /** return the widget for this server entry, creating one if it doesn't
        exist.
        @return the widget for this server.
     */
    protected com.pelvaro.ima.Ext.Widgets.table.TextCell getWidget()
    {
	// if there is no widget, allocate a new one with the current 
	// state of this server's label name and graphic
	if (widget == null) {
	    // Built lazily from the icon and name at the time of first use; updateIcon clears it so
	    // that a later change shows.
	    widget = new com.pelvaro.ima.Ext.Widgets.table.TextCell(icon, name);
	}
	return widget;
    } // getWidget()

    /**
     * Returns the icon for this server entry.
     */
    protected ImageIcon getIcon() { return icon; }

    /**
     * Sets the default value for the server entry.
     */  
    public void setDefaultValue(int v)
    { defaultValue = v; }
  
    /**
     * Compute and return the effective value for this entry.<br>
     * If there are no children, then this is 'defaultValue'.<br>
     * If there are children, then the smallest value of any child, but at
     * most 100, is used.
     */  
    public int getEffectiveValue()
    {
	// Caps the result: children with values 80 and 120 give 80, but children with 150 and 120 give
	// 100.
	int v = 100;                     // the default is 100

	// Throws NullPointerException when no data object is set, before the no-children check, so
	// even a childless entry needs one.
	dataObject.getMid();            // requires a data object

	if (children.size() == 0)
	    return defaultValue;              // no children, supply a default

	// iterate thru the children, computing the minimum value
	for (Enumeration e = children.elements(); e.hasMoreElements(); ) {
	    com.pelvaro.ima.Ext.Framework.DataTypes.HexId o = (com.pelvaro.ima.Ext.Framework.DataTypes.HexId)e.nextElement();
	    // Null children are skipped; if every child is null the result is 100, not defaultValue.
	    if (o == null)   continue;

	    // The value comes from the cache's entry for the child, not from the data object stored
	    // here.
	    int cv = ResourceStrings.getCache().getServer(o).getEffectiveValue();  // use the cached value
	    if (cv < v) { v = cv; }   // pick the smallest
	} // forall
	return v;
    } // getEffectiveValue()

    /**
     * Sets the associated object for this ServerEntry.
     */
    public void setAssociatedObject(com.pelvaro.ima.Ext.Framework.DataTypes.HexId obj) { associatedObject = obj; }  

    /**
     * Returns the associated object for this ServerEntry.
     */
    public com.pelvaro.ima.Ext.Framework.DataTypes.HexId getAssociatedObject() { return associatedObject; }

    /**
     * Returns the children of this ServerEntry.
     */
    public Vector getChildren() { return children; }

    /**
     * Adds the data objects of the given entries as children of this ServerEntry.
     */
    public void addChildren(Vector newChildren) {

	for (Enumeration e = newChildren.elements(); e.hasMoreElements(); ) {
	    ServerEntry entry = (ServerEntry) e.nextElement();
	    com.pelvaro.ima.Ext.Framework.DataTypes.HexId obj = entry.getDataObject();
	    // Entries without a data object add no child.
	    if (obj == null)  continue;
    
	    // copy the child's dataObject and add it to the list.
	    obj = new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(obj);
	    // Only a HexId built from the object id is stored, so the child's name and icon are
	    // not kept. Duplicates are not checked: adding the same entry twice stores two children.
	    children.add(obj);
	} // forall
    } // addChildren()

} // class ServerEntry
