/*
 * Handles a single-item drop: the dragged object, uncast, goes into a one-element Vector that
 * PolicyPlugin.moveItemsFor receives with the drop target, and the result is always true.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Vector;

class ItemDropHandler implements DropValidator
{
	private final PolicyPlugin owner;
	
	ItemDropHandler(PolicyPlugin owner)
	{
		this.owner = owner;
	}

	@Override
	public boolean canAccept(ResourceTreeNode targetPriority, Object dragItem, int flags)
	{
		Vector priorities = new Vector();

		priorities.add(dragItem);
		PolicyPlugin.moveItemsFor(owner, priorities, targetPriority);
		return true;
	}
}
