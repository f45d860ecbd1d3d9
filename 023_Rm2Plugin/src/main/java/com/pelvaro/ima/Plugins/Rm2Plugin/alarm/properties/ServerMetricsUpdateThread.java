/*
 * Runs a progress dialog that sends the same update values to the names given in metrics, up to
 * eight names per batch, through the panel's server context. When resize is enabled each send is
 * awaited; otherwise progress is paced with sleeps.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.util.Vector;

import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;

//Thread to update on batched updates 
class ServerMetricsUpdateThread extends ProgressView {
	private final AlarmPropertiesPanel panel;

	public ServerMetricsUpdateThread(AlarmPropertiesPanel panel, Object[] updates,
		String[] metrics) {
		super( "SERVER_METRIC_PROPERTIES_MULTI_UPDATE_TITLE",
			"SERVER_METRIC_PROPERTIES_MULTI_UPDATE_TEXT", true, true, panel.ownerWindow);
		this.panel = panel;
		setRange(0, metrics.length);
		names = metrics;
		values = updates;
		showDialog();
	}

	public void run() {
        try {
			// 1875 ms per tick, so the eight ticks of an unawaited batch add up to 15 seconds.
			long duration = (1000*15 / 8);
			boolean completed = false;
			int start = 0;
			for (int i = 0; !completed; i++) {
				Vector names2update = new Vector();
				int ii;
				for (ii = 0; ii < 8 && start < names.length; ii++, start++) {
					names2update.addElement(names[start]);
				}
        		// Need to make array from vector
        		String[] sArray = new String[names2update.size()];
        		// Copies the batch out of the Vector into a String array for the server context.
        		for(ii=0; ii<names2update.size(); ii++){
        			sArray[ii] = (String)names2update.elementAt(ii);
        		}
				if (AlarmPropertiesPanel.isResizeEnabled(panel)) {
					panel.serverContext.sendUpdateAndWait(sArray,values);
					for (ii = 0; ii < 8; ii++) {
						incrementProgress();
					}
				}
				else {
				    panel.serverContext.sendUpdate(sArray,values);
				    for (ii = 0; ii < 8; ii++) {
                        Thread.sleep(duration);
					    incrementProgress();
				    }
				}
				// Stops once every name is used; 20 names, for example, go out in batches of 8, 8
				// and 4.
				completed = (start == names.length);
			}
			closeDialog();
        }
		catch (InterruptedException ie) {
			
		}
	}

  String[] names;
  Object[] values;
}
