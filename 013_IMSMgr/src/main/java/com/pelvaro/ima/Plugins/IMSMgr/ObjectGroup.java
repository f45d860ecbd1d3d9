package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A combination of a data object and a list of subordinate data objects.
 */
public class ObjectGroup {

  // fields
  private com.pelvaro.ima.Ext.Framework.DataTypes.HexId object;                // the item
  /**
   * Vector locks each call on itself; getItems also holds that lock for its whole copy.
   */
  private Vector   items;              // list of sub-items

  public ObjectGroup()                        
  {    object = new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(0L);
       // The capacity of 10 only sizes the first allocation; the list grows as needed.
       items = new Vector(10);
  }

  /** Determine if two  ObjectGroup objects are equal.
      @param obj the object compared to this
      @return true if equal
   */
  public boolean equals(Object obj)
  {
    boolean equal = false;
    if (obj != null && obj instanceof ObjectGroup) {
      ObjectGroup egd = (ObjectGroup) obj;
      // Groups are equal when their objects share a refId; the item lists are not compared.
      if (object != null && egd.object != null)
        equal = object.value == egd.object.value;
    }
    return equal;
  }  // equals
  
  /** Return the group object.
      @return the object
  */
  public com.pelvaro.ima.Ext.Framework.DataTypes.HexId getObject() {  return object; }  // getObject

  /** Set the group object.
      If the parameter is NULL, an empty (refID == 0) object is used.
   */
  public void setObject(com.pelvaro.ima.Ext.Framework.DataTypes.HexId o)
  {
    if ( o == null ) {
     object = new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(0L);
    } else {
     object = new com.pelvaro.ima.Ext.Framework.DataTypes.HexId(o);
    }
  } ;  // setObject()

  /**
   * Add the specified 'o' to the list of subordinate objects.
   * Will not re-add the same object.
   */
  public void addItem(com.pelvaro.ima.Ext.Framework.DataTypes.HexId o)
  {
    // Duplicates are judged by HexId.equals, so two distinct instances that compare equal are
    // stored once.
    if ( ! items.contains(o) ) {  items.add(o); }   
 } // addItem()

  /**
   * Remove the specified 'o' from the list of subordinate objects.
   */
  public void removeItem(com.pelvaro.ima.Ext.Framework.DataTypes.HexId o)
  {  items.removeElement(o); }

  /**
   * Return a Vector of subordinate objects.<br>
   * It returns a complete new copy of the list.
   */
  public Vector getItems()
  {
    Vector itemCopy = new Vector();
    // Holding the Vector's own lock keeps its other methods from running during the copy.
    synchronized (items) {
      for (Enumeration e = items.elements(); e.hasMoreElements(); ) {
        com.pelvaro.ima.Ext.Framework.DataTypes.HexId obj = (com.pelvaro.ima.Ext.Framework.DataTypes.HexId)e.nextElement();
        itemCopy.addElement(obj);
      } // for
    } // synch
    return itemCopy;
  } // getItems()

  /**
   * Default "are there any items in the list," convenience method.
   */

  public boolean hasItems()
  {
    // Builds a full copy only to test its size.
    return getItems().size() != 0;
  } // hasItems()
} // class ObjectGroup
