/*
 * Runs a progress dialog that applies the same update values to folders in batches of up to 25
 * names. Each name is resolved to a folder id through AppCacheRegistry, and each batch goes
 * through the panel's application context, which waits on the send when resize is enabled and
 * otherwise paces progress with sleeps.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.Rm2Plugin.cache.AppCacheRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;

//Thread to update on batched updates 
class AppMetricsUpdateThread extends ProgressView {
	private final AlarmPropertiesPanel panel;

	public AppMetricsUpdateThread(AlarmPropertiesPanel panel, Object[] updates, String[] metrics) {
		super (
			"APP_METRIC_PROPERTIES_VIEW_TITLE",
			"APP_METRIC_PROPERTIES_MULTI_UPDATE_TEXT", true, true,
			panel.ownerWindow);
		this.panel = panel;
		// The range is the count of names, but each batch advances progress by 8 or 25 steps
		// rather than by its own size.
		setRange(0, metrics.length);
		names = metrics;
		values = updates;
		showDialog();
	}

	public void run() {
         try {
			 // 400 ms per tick, so the 25 ticks of an unawaited batch add up to 10 seconds.
			 long duration = 10000 / 25;
 			boolean completed = false;
 			int start = 0;
 			for (int i = 0; !completed; i++) {
 				Vector names2update = new Vector();
 				for (int ii = 0; ii < 25 && start < names.length; ii++, start++) {
 					HexId id = AppCacheRegistry.findFolder(names[start]);
 					// Names with no folder are skipped, so a batch may hold fewer than 25 ids, or
 					// none.
 					if (id != null) names2update.addElement(id);
 				}
 				if (AlarmPropertiesPanel.isResizeEnabled(panel)) {
 					panel.appContext.applyMetricsSynchronously(
 							names2update, values, this);
 					for (int ii = 0; ii < 8; ii++) {
 						incrementProgress();
 					}
 				}
 				else {
 					panel.appContext.applyMetrics(names2update,
 							values, this);
 					// Increment progress bar in pace with the elapsed time
 					for (int ii = 0; ii < 25; ii++) {
 						Thread.sleep(duration);
 						incrementProgress();
 					}
 				}
 				// Stops once every name is used; with an empty names array, one empty batch is
 				// sent and the loop ends.
 				completed = (start == names.length);
 			}
 			closeDialog();
} catch (InterruptedException ie) {
	
}
	}

  String[] names;
  Object[] values;
}
