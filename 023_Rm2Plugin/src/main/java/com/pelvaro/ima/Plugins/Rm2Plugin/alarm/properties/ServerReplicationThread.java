/*
 * Progress dialog thread that copies one server's metric settings to each destination id in turn.
 * For each destination it asks the panel's helper to send the settings with a ResultCallback. If
 * the request goes out, it blocks on the shared OperationResult until that leaves the
 * unknown-failure state or a timeout passes. The label names the source and the next destination,
 * a failed send reports a write error, and after the loop the thread pauses two seconds before
 * closing the dialog.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressLabelView;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

//Thread to replicate server metric settings 
class ServerReplicationThread extends ProgressLabelView {
	private final AlarmPropertiesPanel panel;

	public ServerReplicationThread(AlarmPropertiesPanel panel,
			int replicateFromId, int[] replicateToIds) {
		super("SERVER_METRIC_PROPERTIES_REPLICATE_TITLE",
				"SERVER_METRIC_PROPERTIES_REPLICATE_TEXT", true, true,
				panel.ownerWindow);
		this.panel = panel;
		// One progress step per destination.
		setRange(0, replicateToIds.length);
		serverId = replicateFromId;
		serverIds = replicateToIds;
		showDialog();
	}

	public String toString() {
		return "ServerAlarmPropertiesPanel.MultiServerReplicationThread : ";
	}

	public void run() {
		try {
			for (int si = 0; si < serverIds.length; si++) {
				// Only the first label is set here; later labels are set after each success and
				// name the next destination.
				if (si == 0) {
					String[] args = { DocumentUtils.getInstance().nameForId(
							serverId),
							DocumentUtils.getInstance()
									.nameForId(serverIds[si]) };
					setFormattedText(
							"SERVER_METRIC_PROPERTIES_REPLICATE_LABEL", args,
							false);
				}

				Vector dest = new Vector();
				dest.addElement(new Integer(serverIds[si]));
				// Starts as unknown failure; the wait below treats any other value as a result
				// that has arrived.
				OperationResult result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);

				// When isSent() is false, the error is shown at once with no wait. Otherwise the
				// thread waits for the callback to notify the result.
				if (!AlarmPropertiesPanel.getHelper(panel).sendMetricsToServer(
						new ResultCallback(this), serverId, dest,
						result).isSent()) {
					showWriteError(si);
				} else {
					synchronized (result) {
						try {
							// Waits only while the value is still unknown, so a result that
							// arrived before this block is not waited for; the timeout is 2
							// minutes plus 10 seconds, 130000 ms.
							if (result.value == OperationResult.IMA_RESULT_UNKNOWN_FAILURE)
								result.wait(2 * 60 * 1000 + 10000);
						} catch (InterruptedException ie) {
						}
					}

					// After a timeout the value is still the unknown-failure code it started with.
					if (!result.isSuccess()) {
						showWriteError(si);
					} else if (si < serverIds.length - 1) {
						String[] args = { DocumentUtils.getInstance().nameForId(
								serverId),
								DocumentUtils.getInstance().nameForId(
										serverIds[si + 1]) };
						setFormattedText(
								"SERVER_METRIC_PROPERTIES_REPLICATE_LABEL", args,
								true);
					} else {
						// Progress is incremented only when the last destination succeeds.
						incrementProgress();
					}
				}
			}
			// Pause briefly, don't let dialog dismiss instantly
			try {
				// Keeps the finished dialog on screen for 2 seconds.
				Thread.sleep(2000);
			} catch (InterruptedException ie) {
			}

			closeDialog();
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the localized write-error text as an int property holding the write-error code, then
	 * closes the dialog; the caller's loop still goes on to the next destination.
	 */
	public void showWriteError(int current) {
		String returnError = RmPlugin
				.getString("SERVER_METRIC_PROPERTIES_WRITE_ERROR");
		int retrnCode = RmMessages.serverMetricPropertiesWriteError;

		ImaContext.getService().setIntProperty(returnError, retrnCode);

		closeDialog();
	}

	/**
	 * Static accessor that gives code in this package the thread's panel.
	 */
	static AlarmPropertiesPanel getPanel(ServerReplicationThread thread) {
		return thread.panel;
	}

	/** Internal storage for replication parameters. 
	 * The id to use as copy source, and the list of the ids for the destination servers.
	 */
	int serverId;

	/**
	 * Destination ids, handled in array order.
	 */
	int[] serverIds;

}
