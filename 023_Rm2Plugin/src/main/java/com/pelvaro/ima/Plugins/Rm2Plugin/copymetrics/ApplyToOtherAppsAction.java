/*
 * Menu action that opens the apply-to-other-applications dialog from an AppMetricPropertiesView.
 * Its label and hot key come from the same resource key.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

class ApplyToOtherAppsAction extends BaseAction
{
	private final AppMetricPropertiesView metricDialog;
	
	public ApplyToOtherAppsAction(AppMetricPropertiesView metricDialog)
	{
		super(RmPlugin.getString("METRIC_PROPS_2_APPLY_TO_OTHER_APPS"));
		this.metricDialog = metricDialog;
		MnemonicUtil.setHotKey(this, RmPlugin.lookupString("METRIC_PROPS_2_APPLY_TO_OTHER_APPS"));
	}
	
    public void actionPerformed(ActionEvent e)
    {
    	// We want to validate the current set of thresholds before opening the
    	// apply dialog.
    	if (!metricDialog.validateThresholds())
    		return;
		// The dialog is given the view itself, its target name, the view's list items and its
		// current selected indices.
		AppMetricApplyDialog d = new AppMetricApplyDialog(metricDialog, metricDialog.targetName, metricDialog.createListItems(), metricDialog.getSelectedIndices());
		d.showDialog();
	}

};
