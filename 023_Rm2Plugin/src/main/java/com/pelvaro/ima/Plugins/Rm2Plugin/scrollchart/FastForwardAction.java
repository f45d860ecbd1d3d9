/*
 * Jumps the chart window to the end of the data after calling resetAutoScroll, unless syncEnabled
 * is off.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class FastForwardAction extends BaseAction
{
	private final ScrollChartPanel owner;

	public FastForwardAction(ScrollChartPanel p)
	{ 
		super(RmPlugin.getString("SCROLL_CHART_FAST_FORWARD_MI"),  RmPlugin.getInstance().getImage("Resources/fastForward.gif", ""));
		owner = p;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (!owner.syncEnabled)
			return;
			
		owner.resetAutoScroll();
		// The window starts half a span before maxX, e.g. maxX 1000 and viewSpan 400 give 800; no
		// minX clamp is applied here.
		owner.viewStart = owner.maxX - (owner.viewSpan / 2.0);
		owner.updateView();
    }

}
