/*
 * Reads and writes per-server counter alarm settings through a MonitorSal sender. Activation sends
 * message 10 for the context's object id, and getMetricPropertiesCompleted rebuilds metricList
 * from the reply and refreshes the views. Saving encodes the selected alarms with
 * buildServerRequest. sendUpdate broadcasts them as message 11 with no reply, and
 * sendUpdateAndWait sends message 30, whose reply handler fills an OperationResult that the caller
 * waits on. Unlike the application document, times travel as raw longs and each option as its own
 * byte.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Tuple4;

/**
 * Document to model server metric list and selected metric alarms.
 *
 */
public class ServerAlarmPropertiesDocument extends BaseDocument {

	/**
	 * One sender is shared by every send and by splitting limits into two longs.
	 */
	MonitorSal requestSender = new MonitorSal();  
	ResourceTreeNode  context;
	AlarmPropertiesPanel metricsSource;
	AppMetricsController dialog;
	/**
	 * Replaced on each decoded reply, so a caller holding the previous list from getMetricList
	 * keeps it.
	 */
	HandleList metricList = new HandleList();
    /**
     * Chooses ServerSummaryMetricProperties over ServerMetricProperties for each decoded row.
     */
    boolean serverScoped = false;


	//constructor
	public ServerAlarmPropertiesDocument(ResourceTreeNode iContext, AppMetricsController dialog, boolean serverScoped)
  	{
  		super(iContext);
  		this.context = iContext;
  		this.dialog = dialog;
        this.serverScoped = serverScoped;
  		// Registers the reply handlers before onActivate can send the first query.
  		setupViews();
  	}

  	public void setMetricsSource(AlarmPropertiesPanel source) {
		this.metricsSource = source;
	}

	protected void setupViews(){
		registerHandler(23, 
						(short) 10, 
						"getMetricPropertiesCompleted");
		
		registerHandler(23, 
					(short) 30,
					"handleSetMetricProperties2Reply");		
}	
	
	/**
	 * sendQuery is given the read-error text and code along with the context's object id.
	 */
	public void requestServerMetricProperties() {
		  requestSender.sendQuery((short) 10,
		                  DocumentUtils.getObjectId(context),
		                  this,
		                  RmPlugin.getString("SERVER_METRIC_PROPERTIES_READ_ERROR"),
		                  RmMessages.serverMetricPropertiesReadError);
	}

	public void getMetricPropertiesCompleted(ImaEvent reply) {

		// Status 1 or 2 returns without reading, reporting an error or refreshing the views.
		if (reply.getStatus() == 1 || reply.getStatus() == 2){
			return;
		}
		

		try 
		{			
			// The list is replaced before decoding. A failure partway through leaves a partial
			// list, which the updateViews call after the catch still shows.
			metricList = new HandleList();				
			// Each record's field order must match the peer: object and instance names, red limit
			// (two longs) and time, yellow limit and time, summary flag, script, snooze, then
			// option booleans ending with browsable. Times are stored as read, with no tick
			// conversion.
			int recordCount = reply.readInt();
			for(int i = 0; i < recordCount; i++) 
			{		
				ServerMetricProperties item = null;
                if (serverScoped) {
                    item = new ServerSummaryMetricProperties();
                } else {
                    item = new ServerMetricProperties();
                }
				item.objectName = reply.readString();
				item.instanceName = reply.readString();
				// buildServerRequest searches for this " - " separator to split the name again.
				item.counterName = item.objectName + " - " + item.instanceName;
				item.redLimit = MonitorSal.combineTime(reply.readLong(), reply.readLong());
				item.redTime = reply.readLong();
				item.yellowLimit = MonitorSal.combineTime(reply.readLong(), reply.readLong());
				item.yellowTime = reply.readLong();
				item.summaryData = reply.readBoolean();		
				item.script = reply.readString();
				item.snoozeTime = reply.readLong();
				item.mapiOnRed = reply.readBoolean();
				item.snmpOnRed = reply.readBoolean();
				item.tapiOnRed = reply.readBoolean();
				item.scriptEnabled = reply.readBoolean();
				item.mapiOnGreen = reply.readBoolean();
				item.tapiOnGreen = reply.readBoolean();
				item.snmpOnGreen = reply.readBoolean();
				item.incremental = reply.readBoolean();
				
				item.browsable = reply.readBoolean();
				// The second column is the inverse of browsable, so a counter read with browsable
				// false gets true.
				if(item.browsable == false) {
					item.cell = new Tuple4( item.counterName, new Boolean(true), item.objectName,item.instanceName);
				} else {
					item.cell = new Tuple4( item.counterName, new Boolean(false), item.objectName,item.instanceName);
				}
				
				metricList.add(item);
			}
		
			metricList.sort();  // sort the list
		} 
		catch (Exception e)
		{		
			ImaContext.getService().setIntProperty(RmPlugin.getString("SERVER_METRIC_PROPERTIES_READ_ERROR"),
			                                       RmMessages.serverMetricPropertiesReadError);
		}		

		updateViews();
	}

	/**
	 * Uses the context's name as the only folder and closes the dialog only when the send
	 * succeeds. setMetricsSource must have been called first.
	 */
	public void saveMetrics() {
		Object[] settings = metricsSource.getSelectedServerAlarms();
		if(sendUpdate(new String[] { context.getName() }, settings))
			dialog.closeDialog();		
	}
	
	
	
	/**
	 * wantResponse puts the context's object id first; sendUpdateAndWait sets it and sendUpdate
	 * leaves it out. Then come the user name, the folder count, each folder resolved through
	 * DocumentUtils, and the metric count.
	 */
	private CommandBuffer buildServerRequest(String[] folders, Object[] metrics, boolean wantResponse) {
		CommandBuffer request = new CommandBuffer();
		
		if(wantResponse)
			request.put(DocumentUtils.getObjectId(context));
		request.writeString(RmPlugin.getUserName());

		request.writeInt(folders.length);
		for(int i = 0; i < folders.length; i++)
			request.put(DocumentUtils.getInstance().resolve(folders[i]));
		request.writeInt(metrics.length);
		for(int i = 0; i < metrics.length; i++) 
		{
			ServerMetricProperties metric = (ServerMetricProperties) metrics[i];

			//extract the two seperate counter names
			String combined = metric.counterName;
			// Finds the first '-' with a space on each side. Starting at j=0 is fine because
			// startsWith with index -1 returns false. For "Cpu - 0", j is 4, so the object is
			// substring(0,3), "Cpu", and the instance is substring(6), "0".
			int instanceStart = 0;
			for(int j = 0; j < combined.length(); j++)
				if(combined.charAt(j) == '-' && combined.startsWith(" - ", j - 1)) {
					instanceStart = j;
					break;
				}
						
			request.writeString(combined.substring(0, instanceStart-1));
			request.writeString(combined.substring(instanceStart+2));

			double redLimit = metric.redLimit;
			long [] t = requestSender.splitTime(redLimit);
			request.writeLong(t[0]);
			request.writeLong(t[1]);
			request.writeLong(metric.redTime);
			double yellowLimit = metric.yellowLimit;
			long [] t2 = requestSender.splitTime(yellowLimit);
			request.writeLong(t2[0]);
			request.writeLong(t2[1]);		
			request.writeLong(metric.yellowTime);
			String command = metric.script;
			// The byte is 1 when script text is set and 0 when it is empty, and the text is
			// written in both cases.
			request.writeByte(command.equals("") ? (byte)0 : (byte)1);
			request.writeString(command);
			request.writeLong(metric.snoozeTime);
			// Option bytes are written in this fixed order, each 1 for true and 0 for false.
			request.writeByte(metric.mapiOnRed ? (byte)1 : (byte)0);
			request.writeByte(metric.tapiOnRed ? (byte)1 : (byte)0);
			request.writeByte(metric.snmpOnRed ? (byte)1 : (byte)0);
			request.writeByte(metric.scriptEnabled ? (byte)1 : (byte)0);
			request.writeByte(metric.mapiOnGreen ? (byte)1 : (byte)0);
			request.writeByte(metric.tapiOnGreen ? (byte)1 : (byte)0);
			request.writeByte(metric.snmpOnGreen ? (byte)1 : (byte)0);
			request.writeByte(metric.incremental ? (byte)1 : (byte)0);
			request.writeByte((byte)1);
		}
		return request;
	}	
	
	private void showWriteError() {
		String msg = RmPlugin.getString("SERVER_METRIC_PROPERTIES_WRITE_ERROR");
		int error = RmMessages.serverMetricPropertiesWriteError;		
		ImaContext.getService().setIntProperty(msg, error);			
	}

	/**
	 * An empty folder array returns false without sending or reporting anything. Message 11 goes
	 * to all targets with no reply handler, so true only means the send went out.
	 */
	public boolean sendUpdate(String[] folders, Object[] metrics) {
		if(folders.length <= 0)
			return false;
		CommandBuffer request = buildServerRequest(folders, metrics, false);
		if(MonitorSal.isSuccess(requestSender.sendToAll((short) 11, -9999999, request)))
			return true;
		else {
			showWriteError();
			return false;
		}
	}

	public boolean sendUpdateAndWait(String[] folders, Object[] metrics)
  	{
		if(folders.length <= 0)
			return false;

		OperationResult waitMonitor = new OperationResult( OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		CommandBuffer request = buildServerRequest(folders, metrics, true);
		      
		if (MonitorSal.isSuccess(requestSender.sendToAllWithReply((short) 30,
		                                -9999999,
		                                request, this,
		                                30,
		                                (short) 4,
		                                waitMonitor)))
		{
			  synchronized(waitMonitor) {
			  	try{
				  // The deadline is 35,000 ms from now, 5 seconds past the 30 given to the sender.
				  // The loop waits again for the remaining time after a spurious wakeup, and does
				  // not wait at all if the handler already set a value.
				  long deadline = System.currentTimeMillis() + 30 * 1000 + 5000;
				  long remaining;
				  while(waitMonitor.value == OperationResult.IMA_RESULT_UNKNOWN_FAILURE
				        && (remaining = deadline - System.currentTimeMillis()) > 0)
					  waitMonitor.wait(remaining);
			  	}
			  	catch(InterruptedException e) {
			  	}
			}	
			// The handler's value, or the initial unknown failure if no reply came in time,
			// decides both the error message and the return value.
			if(waitMonitor.isSuccess() == false)
				showWriteError();
			return waitMonitor.isSuccess();
		}
		else 
		{
			showWriteError();
			return false;
		}        
    }	


	/**
	 * Reply to message 30, whose payload is the OperationResult from sendUpdateAndWait. Status 1
	 * sets failure and 2 sets timeout; otherwise the value from readBfValue is copied. The notify
	 * in finally wakes the waiter on every path.
	 */
	public void handleSetMetricProperties2Reply( ImaEvent reply) {
		OperationResult result = (OperationResult)reply.getPayload();
		
		synchronized (result) {
			try {
				if (reply.getStatus() == 1) {
					result.value = OperationResult.IMA_RESULT_FAILURE;
					return;
				}
				else if (reply.getStatus() == 2){
					result.value = OperationResult.IMA_RESULT_TIMEOUT;
					return;
				}

				try {
					result.value = reply.readBfValue().value;
				} catch (ArrayIndexOutOfBoundsException pe) {
					result.value = OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
				}
			} finally {
				result.notify();
			}
		}		
	}

	protected void onActivate() {
		
		requestServerMetricProperties();
		
	}

	protected void OnCancel() {
	    dialog.closeDialog();
	}

	protected void OnOK() {
		// saveMetrics closes the dialog itself, and only when the send succeeds.
		saveMetrics();
	}

	
	public void reload() {
		updateViews();
	}
	
    /**
     * Sends the selection the same way as saveMetrics but keeps the dialog open.
     */
    public void onApply() {
		Object[] settings = metricsSource.getSelectedServerAlarms();
		sendUpdate(new String[] { context.getName() }, settings);
    	
    }
    
    public HandleList getMetricList() {
    	return metricList;
    }
    
	public String toString() {
		return "ServerAlarmPropertiesDocument : ";
	}
}
