/*
 * Configures the shared apply-properties dialog for server metrics and runs the chosen operation
 * against the owning ServerMetricPropertiesView. Operations 0 and 1 commit, then apply the chosen
 * metric ids to the selected servers. Operation 2 commits, writes the view's selected metrics to
 * the source server when metric ids were given, then starts replication to the selected servers.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Plugins.Rm2Plugin.applyproperties.ApplyPropertiesView;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

class ServerMetricApplyDialog extends ApplyPropertiesView	// subclass of ApplyPropertiesView for applying values to a set of servers dialog.
{
	private String serverName;
	private final ServerMetricPropertiesView owner;

	public ServerMetricApplyDialog(ServerMetricPropertiesView owner0, String serverName0, java.util.Vector serverNames, int[] metricIds0)
	{
		super
		(
				serverName0,
				"SERVER_METRIC_PROPERTIES_APPLY_MUST_CHOOSE",
				"METRIC_PROPERTIES_APPLY_MUST_CHOOSE_DIALOG_TITLE",
				"METRIC_PROPERTIES_APPLY_MUST_CHOOSE_SERVER",
				"METRIC_PROPERTIES_APPLY_MUST_CHOOSE_DIALOG_TITLE",
				"METRIC_PROPERTIES_APPLY_TO_OTHER_SERVERS_DIALOG_TITLE",
				"",
				"rmsApply_Metrics_Other_Servers",
				serverNames,
				metricIds0,
				true
		);

		owner = owner0;
		serverName = serverName0;
		// An empty metric id array disables the apply radio button.
		if (metricIds0.length == 0) applyRadio.setEnabled(false);
	}

	protected void applyChanges()
	{
		switch (getSelectedOperation())
		{
		case 0:
		case 1:
			commitOperation();
			owner.applyToServers(getMetricIds(),getSelectedTargetNames());
			break;
		case 2:
			commitOperation();           
			// metricIds here is still the inherited field, because the local array of the same
			// name is declared further down.
			if (metricIds.length > 0)
			{
				String serverNames[] = new String[1];
				serverNames[0] = owner.target.getName();
				owner.applyToServers(owner.getSelectedIndices(),serverNames);
			}
			String[] serverNames = getSelectedTargetNames();
			// This metricIds array holds the server id of each selected target name, in the same
			// order.
			int[] metricIds = new int[serverNames.length];
			for (int i=0;i<serverNames.length;++i) metricIds[i] = DocumentUtils.getInstance().getIdByName(serverNames[i]);
			ServerMetricPropertiesView.startReplicate
			(
					owner,
					DocumentUtils.getInstance().getIdByName(serverName),metricIds
			);
		}
	}

	protected javax.swing.JPanel createDetailPanel()
	{
		return createServerPanel();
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
