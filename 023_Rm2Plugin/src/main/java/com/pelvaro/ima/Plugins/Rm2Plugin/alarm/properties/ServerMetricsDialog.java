/*
 * 'Apply to Other Servers' view that copies metric settings from the panel to chosen servers, or
 * replicates a whole server. Operations 0 and 1 pass the chosen metric ids and the selected target
 * names to the panel. Operation 2 maps the selected target names and this dialog's title name to
 * ids and starts a batch replication on the panel. Choosing a radio option changes which lists of
 * the metric list are enabled.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.util.Vector;

import javax.swing.JPanel;

import com.pelvaro.ima.Plugins.Rm2Plugin.applyproperties.ApplyPropertiesView;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

//'Apply to Other Servers' dialog view class
class ServerMetricsDialog extends ApplyPropertiesView {
	private final AlarmPropertiesPanel panel;

	public ServerMetricsDialog(AlarmPropertiesPanel panel, String dialogTitle, Vector servers, int[] members) {
		// The last argument hands the panel's resize-enabled flag to the base view.
		super( dialogTitle,
			   "SERVER_METRIC_PROPERTIES_APPLY_MUST_CHOOSE",
			   "METRIC_PROPERTIES_APPLY_MUST_CHOOSE_DIALOG_TITLE",
			   "METRIC_PROPERTIES_APPLY_MUST_CHOOSE_SERVER",
			   "METRIC_PROPERTIES_APPLY_MUST_CHOOSE_DIALOG_TITLE",
			   "METRIC_PROPERTIES_APPLY_TO_OTHER_SERVERS_DIALOG_TITLE",
			   "", "rmsApply_Metrics_Other_Servers", servers, members, AlarmPropertiesPanel.isResizeEnabled(panel));
		this.panel = panel;
		addLabel = "add metrics if not exit";
		deleteLabel = "delete metrics if exist";
		// The dialog title also serves as the source server name that replication later turns into
		// an id.
		selectedName = dialogTitle;
		// If no metrics are selected, disable the apply radio choice
		if (members.length == 0) applyRadio.setEnabled(false);
	}

	// Determine which operation is to be performed and delegate accordingly.
	protected void applyChanges() {
		switch (getSelectedOperation()) {
		case 0 :
		case 1 :
			commitOperation();
			// Operations 0 and 1 share this path; which metrics are sent depends on how
			// operationChanged set up the list.
			panel.applyToMetrics(getMetricIds(),getSelectedTargetNames());
		    break;
		case 2 : //REPLICATE
			commitOperation();
			String[] selectedNames = getSelectedTargetNames();
			int[] selectedIds = new int[selectedNames.length];
			for (int i = 0; i < selectedNames.length; i++) {
				// Names become ids in the same order, so selectedIds[i] belongs to
				// selectedNames[i].
				selectedIds[i] = DocumentUtils.getInstance().idForName(selectedNames[i]);
			}
			int selectedId = DocumentUtils.getInstance().idForName(selectedName);
			// Replicates from the server named by the title to every selected id.
			AlarmPropertiesPanel.startBatch(panel, selectedId,selectedIds);
			break;
		}
	}

	// Show the server detail panel.
	protected JPanel createDetailPanel () {
		return createServerPanel();
	}

	// Handle the changes in the UI when an operation radio button is selected.
    protected void operationChanged(int oper) {
    	switch (oper) {
    	case 0 :
    		metricList.setMetricListEnabled(false);
    		metricList.setTargetListEnabled(true);
    		break;
    	case 1 :
    		metricList.setTargetListEnabled(false);
        	metricList.setMetricListEnabled(false);
    		// Operation 1 disables both lists and selects the metrics given in metricIds.
    		metricList.setMetricsSelected(true, metricIds);
        	break;
    	case 2:
            metricList.setAllTargetsEnabled(true);
    		break;
    	}
    }

	private final String addLabel;
	private final String deleteLabel;
	private String selectedName;
}
