/*
 * Action on a MetricPropertiesPage that saves the currently selected metric, opens a threshold
 * view for it, then reloads the selection into the page.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

class ThresholdConfigAction extends BaseAction
{
	private final MetricPropertiesPage thresholdDialog;
	
	public ThresholdConfigAction(MetricPropertiesPage thresholdDialog)
	{
		super(RmPlugin.getString("METRIC_PROPS_2_THRESHOLD_CONFIG"));
		this.thresholdDialog = thresholdDialog;
		MnemonicUtil.setHotKey(this, RmPlugin.lookupString("METRIC_PROPS_2_THRESHOLD_CONFIG"));
	}
	
    public void actionPerformed(ActionEvent e)
    {
		// Save whatever we have now about the metric...
		MetricProperties metric = (MetricProperties)thresholdDialog.metricList.getSelectedValue();
		// saveMetric runs before the null check, so it is called even when nothing is selected;
		// the threshold view is opened only for an actual selection.
		thresholdDialog.saveMetric(metric);
		if (metric != null)
		{
			ServerAlarmThresholdView threshView = new ServerAlarmThresholdView(metric);
			threshView.registerDialog();
			// After we return, re-load the metric so we can see any changes.
			thresholdDialog.loadSelectedMetric();
		}
    }
}
