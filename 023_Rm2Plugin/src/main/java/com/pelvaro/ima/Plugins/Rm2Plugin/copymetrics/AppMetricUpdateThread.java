/*
 * Applies the selected metric properties to a list of applications in batches while a progress
 * dialog is shown. The constructor sets the progress range to the number of names and shows the
 * dialog. run looks up each name's folder id, hands each batch to the owner's
 * AppMetricPropertiesDocument, and closes the dialog when done.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import java.util.Vector;

// Progress dialog that updates application metric properties in batches.
class AppMetricUpdateThread extends com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView	// this class updates the application metric properties
{
	String[] appNames;
	java.util.Vector selectedItems;
	private final AppMetricPropertiesView owner6;

	public AppMetricUpdateThread(AppMetricPropertiesView owner, java.util.Vector selectedItems0, String[] appNames0)	// ctor
	{
		super
		(
				"APP_METRIC_PROPERTIES_VIEW_TITLE",
				"APP_METRIC_PROPERTIES_MULTI_UPDATE_TEXT",
				true,
				true,
				owner.owner
		);
		owner6 = owner;
		setRange(0,appNames0.length);
		appNames = appNames0;
		selectedItems = selectedItems0;
		showDialog();
	}

	public void run()
	{
		com.pelvaro.ima.Ext.Framework.DataTypes.HexId folderId;
		
		for (int serverIndex = 0,loopCount = 0;loopCount == 0;)
		{
			java.util.Vector appIds = new Vector();
			int serverCount = 0;
			
			// A batch holds at most 25 names, so 60 names give batches of 25, 25 and 10. A name
			// with no folder id is skipped but still counts toward progress.
			for (;(serverCount < 25) && (serverIndex < appNames.length);++serverIndex,++serverCount)
			{						
				folderId = com.pelvaro.ima.Plugins.Rm2Plugin.cache.AppCacheRegistry.findFolderId(appNames[serverIndex]);
				if (folderId != null) appIds.addElement(folderId);
			}		
			
			((AppMetricPropertiesDocument)owner6.metricModel).applyProperties(appIds,selectedItems,this);
			
			// advance the progress bar one step per name in the batch
			for (int i=0;i < serverCount;++i) incrementProgress();
			loopCount = (((serverIndex == appNames.length) ? 1 : 0));
		}
		closeDialog();		
	}
}
