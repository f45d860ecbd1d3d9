/*
 * Applies the selected metric properties to a list of servers in batches of up to eight names
 * while a progress dialog is shown. For each batch, run copies the names into an array and calls
 * one of two setters on the owner's MetricPropertiesDocument. It then advances progress and closes
 * the dialog once every name has been sent.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

// Progress dialog that updates server metric properties in batches.
class ServerMetricUpdateThread extends com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView	// this class updates the server metric properties
{
	String[] serverNames;
	java.util.Vector selectedItems;
	private final ServerMetricPropertiesView owner7;

	public ServerMetricUpdateThread(ServerMetricPropertiesView owner, java.util.Vector selectedItems0, String[] serverNames0)	// ctor
	{
		super
		(
				"SERVER_METRIC_PROPERTIES_MULTI_UPDATE_TITLE",
				"SERVER_METRIC_PROPERTIES_MULTI_UPDATE_TEXT",
				true,
				true,
				owner.owner
		);
		owner7 = owner;
		setRange(0,serverNames0.length);
		serverNames = serverNames0;
		selectedItems = selectedItems0;
		showDialog();
	}

	public void run()
	{
		java.util.Vector serverList;
		String[] serverStrings;
		
		for (int serverIndex = 0,loopCount = 0;loopCount == 0;)
		{
			serverList = new java.util.Vector();
			int serverCount = 0;
			
			for (;(serverCount < 8) && (serverIndex < serverNames.length);++serverIndex,++serverCount) serverList.addElement(serverNames[serverIndex]);			

			serverStrings = new String[serverList.size()];
			for (int i=0;i < serverList.size();++i) serverStrings[i] = (String)serverList.elementAt(i);

			// setAmazonMetricProperties is used only when the feature flag lookup returns 1 and
			// the server version registry check passes; otherwise setMetricProperties is used.
			if ((com.pelvaro.ima.Plugins.Rm2Plugin.ui.FeatureFlags.getFlag(  0, (short) 23, (short) 5) == 1) && com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry.isMinorAtLeast( 336, 3 ))
				((MetricPropertiesDocument)owner7.metricModel).setAmazonMetricProperties(serverStrings, selectedItems);
			else
				((MetricPropertiesDocument)owner7.metricModel).setMetricProperties(serverStrings, selectedItems);
			
			// advance the progress bar 8 steps per batch
			for (int i=0;i < 8;++i) incrementProgress();			
			// With 20 names the batches hold 8, 8 and 4 names, and the loop ends once serverIndex
			// reaches 20.
			loopCount = ((serverIndex >= serverNames.length) ? 1 : 0);
		}
		closeDialog();		
	}
}
