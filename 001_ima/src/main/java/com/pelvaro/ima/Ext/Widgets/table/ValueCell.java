package com.pelvaro.ima.Ext.Widgets.table;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemSupplier;

/**
 * A cell in a table which holds a ResourceTreeNode, with
 * the text and icon taken from that node.
 */

public class ValueCell extends TextCell implements ItemSupplier
{
   private ResourceTreeNode value;
    
   /** Creates a ValueCell with empty text, no icon */
   public ValueCell ()
   {
   }
    
   /** construct a value cell with value, and the icon and text computed
    * from the value.
    */
   public ValueCell (ResourceTreeNode value)
   {
       // Requires a non-null node: the text is its toString and the icon comes from its primary
       // value.
       super (ImaContext.getService ().getIconOf (value.getPrimaryValue ()),
          value.toString ());
       this.value = value;
   }
    
   /**
    * Null for a cell built with the default constructor.
    */
   public ResourceTreeNode getCurrent () { return value; }
    
   /** Set the value of this ValueCell.
    * @param value new content
    */
   public void setValue (ResourceTreeNode value)
   {
       // The node is stored first and text and icon are then derived from it, so it must be
       // non-null.
       this.value = value;
       setText (value.toString ());
       setIcon (ImaContext.getService ().getIconOf (value.getPrimaryValue ()));
   }
    
   /**
    * If the other object is an ItemSupplier with a value, then we
    * compare the value of this cell to the content of the other cell
    */
   public int compareTo (Object o)
   {
       // Nodes are compared only when both sides hold one; otherwise the collated text comparison
       // applies.
       if (value != null &&  o instanceof ItemSupplier)
       {
           ResourceTreeNode r
               = ((ItemSupplier) o).getCurrent ();
           
           if (r != null)
               return value.compareTo (r);
       }
       return super.compareTo (o);
   }
}
