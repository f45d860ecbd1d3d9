/*
 * Action bound to one WidgetBinding; when performed it passes the owner's filter to the service's
 * selectAt call, and does nothing while that filter is null.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class WidgetBindingAction extends BaseAction
{
	private final WidgetBinding owner;

	WidgetBindingAction(WidgetBinding owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (WidgetBinding.peekFilter(owner) == null)
		{
			return;
		}

		ImaContext.getService().selectAt(WidgetBinding.peekFilter(owner), 2);
	}
}
