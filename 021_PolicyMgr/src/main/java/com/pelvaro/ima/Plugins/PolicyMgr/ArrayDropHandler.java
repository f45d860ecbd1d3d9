/*
 * Handles a drop of several tree nodes by moving them: the dragged array is copied in order into a
 * Vector and passed with the drop target to PolicyPlugin.moveItemsFor.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Vector;

class ArrayDropHandler implements DropValidator
{
	private final PolicyPlugin owner;
	
	ArrayDropHandler(PolicyPlugin owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean canAccept(ResourceTreeNode targetElement, Object dragElement, int insertAt)
	{
		// dragElement must be a ResourceTreeNode[]. Any other type throws ClassCastException.
		ResourceTreeNode[] dragItems = (ResourceTreeNode[]) dragElement;
		Vector priorities = new Vector(dragItems.length);

		for (int i = 0; i < dragItems.length; i++)
		{
			priorities.add(dragItems[i]);
		}
		PolicyPlugin.moveItemsFor(owner, priorities, targetElement);
		// The drop is reported as accepted once the move call returns, whatever the target.
		return true;
	}
}
