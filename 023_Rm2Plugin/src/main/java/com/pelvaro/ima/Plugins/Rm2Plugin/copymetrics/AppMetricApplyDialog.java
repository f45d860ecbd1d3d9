/*
 * Configures the shared apply-properties dialog for application metrics and carries out the
 * operation the user picks. operationChanged resets the metric list's check and mark state for
 * each of three operations. applyChanges commits the operation and, for operations 0 and 1, passes
 * the metric ids and every target name to AppMetricPropertiesView.openApplyDialog.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Plugins.Rm2Plugin.applyproperties.ApplyPropertiesView;

class AppMetricApplyDialog extends ApplyPropertiesView	// subclass of ApplyPropertiesView for applying threshold values of a set of metrics to other applications
{
	private final AppMetricPropertiesView owner;

	public AppMetricApplyDialog(AppMetricPropertiesView owner0, String appName, java.util.Vector appNames, int[] metricIds)
	{
		super
		(
				appName,
				"APP_METRIC_PROPERTIES_APPLY_MUST_CHOOSE",
				"METRIC_PROPERTIES_APPLY_MUST_CHOOSE_DIALOG_TITLE",
				"METRIC_PROPERTIES_APPLY_MUST_CHOOSE_APP",
				"METRIC_PROPERTIES_APPLY_MUST_CHOOSE_DIALOG_TITLE",
				"METRIC_PROPERTIES_APPLY_TO_OTHER_APPS_DIALOG_TITLE",
				"",
				"rmsApply_Metrics_Other_Applications",
				appNames,
				metricIds,
				false
		);

		owner = owner0;
		// An empty metric id array disables the apply radio button, so only the other operations
		// can be chosen.
		if (metricIds.length == 0) applyRadio.setEnabled(false);
	}

	protected void applyChanges()
	{
		switch (getSelectedOperation())
		{
		case 0 :
		case 1 :
			commitOperation();
			AppMetricPropertiesView.openApplyDialog(owner,getMetricIds(),getAllTargetNames());
			break;
		case 2 :
			commitOperation();
		}
	}
	
	protected javax.swing.JPanel createDetailPanel()
	{
		return createApplicationPanel();
	}
	
	protected void operationChanged(int selectedOperation)
	{
		switch (selectedOperation)
		{
		case 0 :
			metricList.setAllCheckedSilently(false);
			metricList.setAllMarked(true);
			break;
		case 1 :
			metricList.setAllMarked(false);
			metricList.setAllCheckedSilently(false);
			metricList.setCheckedIndices(true,metricIds);
			break;
		case 2 :
			metricList.setAllChecked(true);
		}
	}
}
