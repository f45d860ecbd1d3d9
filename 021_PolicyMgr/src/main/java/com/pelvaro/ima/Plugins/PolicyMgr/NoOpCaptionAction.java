/*
 * Action built from a caption alone whose handler does nothing, so triggering it has no effect.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class NoOpCaptionAction extends BaseAction
{
	NoOpCaptionAction(String caption)
	{
		super(caption);
	}
	
	public void actionPerformed(ActionEvent event)
	{
	}
}
