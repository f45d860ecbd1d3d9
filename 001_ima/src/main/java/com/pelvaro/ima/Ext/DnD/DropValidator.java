package com.pelvaro.ima.Ext.DnD;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/** Interface for all objects that will perform validation
  * of drops on a tree node.
  */
public interface DropValidator
{
	/** Checks whether the dropped object should be allowed
	  * to be added as a child of the node that is dropped on.
	  * 
	  * @param ns		the node that will be the parent.
	  * @param dropped	the object that the parent will 
	  *					contain as a child.
	  * @param nObjType	an integer that corresponds to the
	  *					object type for the object
	  *					being dropped. 
	  */
	public boolean canAccept(ResourceTreeNode ns, Object dropped, int nObjType);
}
