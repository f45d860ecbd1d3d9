/*
 * Replicates the metric thresholds of a source server to target servers, one at a time, while a
 * progress dialog is shown. For each target, run sends a write through the owner's threshold
 * helper with a ServerWriteCallback. It then waits on an OperationResult that the callback fills
 * in and notifies. Timeouts are retried, other failures collect in failedNames, and the sorted
 * names are reported as one error at the end.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.util.Collections;
import java.util.Vector;

class ServerMetricReplicateThread extends com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressLabelView // class for replicating server metrics to servers
{
	int serverId;
	int[] serverIds;
	Vector failedNames; // server name strings which failed to receive the replication of values.
	private final ServerMetricPropertiesView owner5;
	
	public ServerMetricReplicateThread(ServerMetricPropertiesView owner, int serverId0, int[] serverIds0) // ctor
	{
		super
		(
				"SERVER_METRIC_PROPERTIES_REPLICATE_TITLE",
				"SERVER_METRIC_PROPERTIES_REPLICATE_TEXT",
				true,
				true,
				owner.owner
		);
		owner5 = owner;
		failedNames = new Vector();
		setRange(0, serverIds0.length);
		serverId = serverId0;
		serverIds = serverIds0;
		showDialog();
	}

	/**
	 * Posts the write error resource, formatted with the given names, through the ImaContext
	 * service under the server metric write error id.
	 */
	public void reportWriteError(java.lang.String deviceName)
	{
		java.lang.String extendedErrorText = com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin.getFormattedString("SERVER_METRIC_PROPERTIES_REPLICATE_WRITE_ERROR",new String[]{deviceName});
		com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().setIntPropertyOn(this,extendedErrorText,com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages.serverMetricPropertiesWriteError);		
	}
	
	
	public void run()
	{	
		Vector entryVector;
		OperationResult msg;
		OperationResult sent;
		
		try
		{
			int i = 0;
			
			replicate:
			while (i<serverIds.length)
			{			
				// Each target gets at most three attempts. A timeout lowers tries and retries
				// while tries is above 1, so the third timeout is final.
				int tries = 3;
				while (tries>0)
				{
					if (i == 0) setFormattedText("SERVER_METRIC_PROPERTIES_REPLICATE_LABEL",new String [] {DocumentUtils.getInstance().getNameById(serverId),DocumentUtils.getInstance().getNameById(serverIds[i])},false);
					entryVector = new Vector();
					entryVector.addElement(new Integer(serverIds[i]));			
					// The result starts as unknown failure, so the wait below can tell whether the
					// callback has already stored a reply.
					msg = new OperationResult(com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
					sent = ServerMetricPropertiesView.getThresholdHelper(owner5).encodeIndexedListWithData(new ServerWriteCallback(this),serverId,entryVector,msg);
					if (sent.isFailure()) // error code
					{
						if ((sent.value == OperationResult.IMA_RESULT_TIMEOUT) && (tries > 1)) { --tries; continue; }
						String errorText = com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin.getFormattedString("SERVER_METRIC_PROPERTIES_REPLICATE_WRITE_ABORT_ERROR",new String[]{DocumentUtils.getInstance().getNameById(serverIds[i])});
						com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().setIntPropertyOn(this,errorText,com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages.serverMetricPropertiesWriteError);
						// An immediate send failure that is not a retried timeout stops the whole
						// run. Later targets are not attempted, but names already in failedNames
						// are still reported.
						break replicate;
					}
					else // get success
					{
						synchronized (msg)
						{
							// Checking the value under the lock before waiting keeps a reply that
							// came in before the wait from being missed. The wait gives up after
							// 130 seconds.
							try { if (msg.value == OperationResult.IMA_RESULT_UNKNOWN_FAILURE) msg.wait(130*1000); }
							catch (InterruptedException e) {}
						}
					}
					
					if (msg.isSuccess() == false)
					{
						if ((msg.value == OperationResult.IMA_RESULT_TIMEOUT) && (tries != 1))	{ --tries; continue; }
						failedNames.add(DocumentUtils.getInstance().getNameById(serverIds[i]));
					}
						
					// Now update the progress bar.
					if (i < (serverIds.length-1))
						setFormattedText("SERVER_METRIC_PROPERTIES_REPLICATE_LABEL",new String[]{DocumentUtils.getInstance().getNameById(serverId),DocumentUtils.getInstance().getNameById(serverIds[i+1])},true);
					else incrementProgress();
					break;
				}
				++i;
			}
			
			// Report errors.
			int count = failedNames.size();
			
			if (count > 0)
			{
				Collections.sort(failedNames);
				StringBuffer sb = new StringBuffer();
				for (i=0;i<count;++i)
				{
					if (i != 0) sb.append(", ");
					sb.append((String)failedNames.get(i));
				}					
				reportWriteError(sb.toString());
			}
			else
			{
				// sleep for 2 sec before closing the dialog
				try { Thread.sleep(2000); }
				catch (InterruptedException e) {}
			}
		}
		catch (Exception e) {}
		// Reached after normal completion and also after any Exception, which the catch above
		// swallows.
		closeDialog();
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("ServerAlarmPropertiesPanel.MultiServerReplicationThread").append(" : ");
		return sb.toString();
	}

	static ServerMetricPropertiesView getOwner(ServerMetricReplicateThread thread)
	{
		return thread.owner5;
	}

}
