package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * This class keeps together the objects that have to do with one server
 * group.<br>
 * Each object contains:
 * <UL>
 * <LI>the group object
 * <LI>the 'associated object'
 * <LI>if the entry is selected
 * <LI>if the entry is enabled
 * </UL>
 */

public class ServerGroupData {

    private com.pelvaro.ima.Ext.Framework.DataTypes.DataObject dataObject;        // the group object
    private boolean selected;         // selected state
    private boolean enabled;          // enabled state
    private com.pelvaro.ima.Ext.Framework.DataTypes.DataObject associatedObject;  // the associated object

    /** Constructor.<br>  Initializes all fields. */
    public ServerGroupData()
    {
		// Both objects start as refId 0 placeholders, so the getters do not return null after this
		// constructor.
		dataObject = new com.pelvaro.ima.Ext.Framework.DataTypes.DataObject(0L);
		selected = false;                        // not selected
		enabled = true;                          // presume it can be selected
		associatedObject = new com.pelvaro.ima.Ext.Framework.DataTypes.DataObject(0L);
    }

    /** Copy Constructor
        This constructor copies all the information for a ServerGroupData
        object into this object.
        @param src the ServerGroupData to copy from
     */
    public ServerGroupData(ServerGroupData src)
    {
		// Shares src's data and associated objects rather than building new ones, and copies
		// 'enabled' as is instead of recomputing it.
		this.copyFrom(src);
    }

    /** Determine if two  ServerGroupData objects are equal  */
    public boolean equals(Object obj)
    {
		boolean equal = false;
		if (obj != null && obj instanceof ServerGroupData) {
			ServerGroupData egd = (ServerGroupData) obj;
			// Groups are equal when their group objects have the same refId; selection, enablement
			// and the associated object are ignored.
			if (dataObject != null && egd.dataObject != null)
				equal = dataObject.refId == egd.dataObject.refId;
		}
		return equal;
    }

    /** Set this 'equal to' 'src'
        This method copies all the fields in 'src' to 'this'
        @param src the ServerGroupData to copy from
     */
    public void copyFrom(ServerGroupData src)
    {
		// References are shared with src, so a later change to either object is seen through both.
		dataObject = src.dataObject;
		selected = src.selected;
		enabled = src.enabled;
		associatedObject = src.associatedObject;
    } // copyFrom

    /** Return the group object. */
	public com.pelvaro.ima.Ext.Framework.DataTypes.DataObject getDataObject() 
	{
	    return dataObject;
	}  // getDataObject

    /**
     * Set the group object.
     * If the parameter is NULL, an empty (refID == 0) object is used.
     * @param o the object
     */
    public void setDataObject(com.pelvaro.ima.Ext.Framework.DataTypes.DataObject o)
    {
		// Null is replaced by a refId 0 object so later refId and type reads do not fail.
		if (o == null) {
			dataObject = new com.pelvaro.ima.Ext.Framework.DataTypes.DataObject(0L);
		} else
			dataObject = new com.pelvaro.ima.Ext.Framework.DataTypes.DataObject(o);
    } // setDataObject()


    /** Return the selected state of this group */
    public boolean isSelected()  { return selected; }

    /** Set the selected state of this group. */
    public void setSelected(boolean s) { selected = s; }

    /** Return the enabled state of this group */
	public boolean isEnabled()	 { return enabled;	 }
	
	/** set the enabled status of this group.
	    @param flag status to set
	    */
	public void setEnabled(boolean flag)	 {	 enabled = flag;	 }

	/** Return the 'associated object'  */
	public com.pelvaro.ima.Ext.Framework.DataTypes.DataObject getAssociatedObject()   { return associatedObject; }
	
	/**
	 * Set the 'associated object', and determine whether this group can be
	 * selected.<br>
	 * 'enabled' is set true if the object is empty (refID == 0) or has
	 * type 122.
	 * @param o the object to set
	 */	 
	public void setAssociatedObject(com.pelvaro.ima.Ext.Framework.DataTypes.DataObject o)
	{
	    // save a copy of the object, or an empty one
	    if (o == null) {
			associatedObject = new com.pelvaro.ima.Ext.Framework.DataTypes.DataObject(0L);
	    } else
			associatedObject = new com.pelvaro.ima.Ext.Framework.DataTypes.DataObject(o);
		
	    // The type is read from the stored object, which is never null at this point.
	    short type = associatedObject.getType();
	    if (DebugLog.debugEnabled)	  { 
		    DebugLog.logAsync("\tServerGroupData::setAssociatedObject"); 
	    } // debug
	    if (DebugLog.debugEnabled) {
		    DebugLog.logAsync("\tobject = " + associatedObject); 
	    }
	    // refId 0 means no associated object, and the group stays selectable; otherwise only type
	    // 122 enables it. This overrides any earlier setEnabled call.
	    if (associatedObject.refId == 0L)
			setEnabled(true);
	    else
			setEnabled(122 == type);
	} // setAssociatedObject()

} // class ServerGroupData
