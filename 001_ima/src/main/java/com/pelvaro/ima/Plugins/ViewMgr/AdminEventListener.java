/*
 * Forwards admin-manager property changes to the owning view manager: a deleted object becomes the
 * panel's current item, and a primary selection array goes to selectItems with 1; other property
 * names are ignored.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class AdminEventListener
	implements PropertyChangeListener
{
	private final ViewManagerPlugin owner;
	
	AdminEventListener(ViewManagerPlugin owner)
	{
		this.owner = owner;
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("AdminMgr_ObjectDeleted"))
		{
			// The deleted object arrives as the event's old value.
			ResourceTreeNode obj = (ResourceTreeNode)evt.getOldValue();
			this.owner.getPanel2().setCurrentItem(obj);
		}
		else if (evt.getPropertyName().equals("AdminMgr_PrimarySelection"))
		{
			this.owner.selectItems((ResourceTreeNode[]) evt.getNewValue(), 1);
		}
	}
}
