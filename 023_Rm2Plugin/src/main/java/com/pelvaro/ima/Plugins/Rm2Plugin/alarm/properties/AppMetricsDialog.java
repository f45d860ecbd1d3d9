package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.util.Vector;

import javax.swing.JPanel;

import com.pelvaro.ima.Plugins.Rm2Plugin.applyproperties.ApplyPropertiesView;

//'Apply to Other Applications' dialog view class
class AppMetricsDialog extends ApplyPropertiesView {
	private final AlarmPropertiesPanel panel;

	/**
	 * The members array holds the selected metrics. When it is empty, the apply radio choice is
	 * disabled.
	 */
	public AppMetricsDialog(AlarmPropertiesPanel panel, String dialogTitle, Vector fms, int[] members) {
		super(dialogTitle,
			  "APP_METRIC_PROPERTIES_APPLY_MUST_CHOOSE",
			  "METRIC_PROPERTIES_APPLY_MUST_CHOOSE_DIALOG_TITLE",
			  "METRIC_PROPERTIES_APPLY_MUST_CHOOSE_APP",
			  "METRIC_PROPERTIES_APPLY_MUST_CHOOSE_DIALOG_TITLE",
			  "METRIC_PROPERTIES_APPLY_TO_OTHER_APPS_DIALOG_TITLE",
			  "", "rmsApply_Metrics_Other_Applications", fms, members, false);
		this.panel = panel;
		// If no metrics are selected, disable the apply radio choice
		if (members.length == 0) applyRadio.setEnabled(false);
	} 
	
	// Determine which operation is to be performed and delegate accordingly
protected void applyChanges() {
  // Operations 0 and 1 commit and then apply the metrics to every target name, not only the
  // selected ones. Operation 2 only commits. Any other value does nothing.
  switch (getSelectedOperation()) {
  case 0 :
  case 1 :
   commitOperation();
	panel.applyToRows(getMetricIds(), getAllTargetNames());
   break;
  case 2 :
    commitOperation();
    break;
  }
}
	// Show the application detail panel.
protected JPanel createDetailPanel () {
	return createApplicationPanel();
} 

	// Handle the changes in the UI when an operation radio button is selected.
  protected void operationChanged(int oper) {
    // Operation 0 locks the metric list and unlocks targets. Operation 1 locks both lists and
    // selects all metricIds. Operation 2 enables all targets and leaves the list states as they
    // were.
    switch (oper) {
    	case 0 :
        metricList.setMetricListEnabled(false);
        metricList.setTargetListEnabled(true);
        break;
        	
      case 1 :
      metricList.setTargetListEnabled(false);
      metricList.setMetricListEnabled(false);
      metricList.setMetricsSelected(true, metricIds);
      break;
          
      case 2:
        metricList.setAllTargetsEnabled(true);
        break;
    }
	}

}
