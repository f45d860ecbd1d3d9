/*
 * Edits alarm settings for a list of metrics by exchanging binary messages through a MonitorSal
 * sender and refreshing the document's views from the replies. Activation sends a 4110 request for
 * the context node, and getMetricPropertiesCompleted decodes the reply into metricList, which the
 * panel reads back through getMetricList. Saving encodes the panel's selected alarms as 4104.
 * applyMetrics and applyMetricsSynchronously send the same per-alarm fields, with a folder list,
 * to all targets as 4133 or 4138. Durations are held locally in ticks and sent as whole seconds
 * through TICKS_PER_SECOND.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Tuple4;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;

import java.util.Vector;

public class AppAlarmPropertiesDocument extends BaseDocument {
	
	/**
	 * Ticks per second for snoozeTime, yellowTime and redTime: a 30 second snooze read from a
	 * reply is stored as 300,000,000 and divided back to 30 when sent.
	 */
	public static final long TICKS_PER_SECOND = 10000000;
	/**
	 * One sender is used for every outgoing request and for splitting limits into the two longs
	 * written on the wire.
	 */
	MonitorSal requestSender = new MonitorSal();    
	ResourceTreeNode context;
	AlarmPropertiesPanel metricsSource;
	ServerMetricsController dialog;
	/**
	 * Replaced rather than cleared on each decoded 4110 reply, so a caller still holding an older
	 * list from getMetricList keeps the old contents.
	 */
	HandleList metricList = new HandleList();
	/**
	 * Set by applyMetrics and applyMetricsSynchronously. handleApplyDataNileCompleted and
	 * reportMultiError call closeDialog on it, so one of those two must have run first.
	 */
	ProgressView callback;
    /**
     * Chooses SummaryMetricProperties over MetricProperties for each decoded row.
     */
    boolean appScoped = false;
	
	//constructor
	public AppAlarmPropertiesDocument(ResourceTreeNode iContext, ServerMetricsController dialog, boolean appScoped) {
		super(iContext);
		this.context = iContext;
        this.dialog = dialog;
        this.appScoped = appScoped;
        // Runs in the constructor so the reply handlers are registered before onActivate can send
        // the first request.
        setupViews();		
	}
	
	public void setMetricsSource(AlarmPropertiesPanel source) {
		this.metricsSource = source;
	}
	
	/**
	 * Each name must match a public method here that takes a ImaEvent. Message 4110 is both
	 * sent by requestMetricProperties and handled by getMetricPropertiesCompleted.
	 */
	protected void setupViews(){
		registerHandler(23, 
						(short) 4110, 
						"getMetricPropertiesCompleted");

		registerHandler(23, 
				(short) 4104, 
				"applyDataSuccesStatus");

		registerHandler(23, 
				(short) 4133,
				"handleApplyDataNileCompleted");

		// The 4138 reply carries, as its payload, the OperationResult passed in by
		// applyMetricsSynchronously.
		registerHandler(23, 
				(short) 4138,
				"handleApplyDataGangesCompleted");
	}	
	
	/**
	 * Asks for the metric settings of the context node, with its primary value as the only
	 * payload. A failed send reports the read error at once, since no reply will arrive.
	 */
	public void requestMetricProperties() {
		CommandBuffer request = new CommandBuffer();		
		HexId parentNode = context.getPrimaryValue();
		request.writePayload(parentNode);			
		if(MonitorSal.isSuccess(requestSender.sendRequest((short) 4110, FmsMonitor.getDestination(), request, this))) 
		{
			// the reply is handled in getMetricPropertiesCompleted
		} 
		else 
		{
		       String msg = RmPlugin.getString("APP_METRIC_PROPERTIES_READ_ERROR");
		       int error = RmMessages.appMetricPropertiesReadError;		
		       ImaContext.getService().setIntProperty(msg, error);			
		}
	}

	public void getMetricPropertiesCompleted(ImaEvent reply){
		
		// Status 1 or 2 ends the read before any payload byte is consumed, leaving the previous
		// list and views as they were.
		if (reply.getStatus() == 1 || reply.getStatus() == 2){
		       String msg = RmPlugin.getString("APP_METRIC_PROPERTIES_READ_ERROR");
		       int error = RmMessages.appMetricPropertiesReadError;		
		       ImaContext.getService().setIntProperty(msg, error);			
			return;
		}
		
		try 
		{			
			byte errorCode = reply.readByte();
	
			if ( errorCode == 0) 
			{

				// Each record is read in a fixed order that must match the sender: label, snooze
				// seconds, yellow limit as two longs, red limit as two longs, yellow seconds, red
				// seconds, then a flag word. A count of zero or less yields an empty list.
				int recordCount = reply.readInt();
				metricList = new HandleList();
				for(int i = 0; i < recordCount; i++) 
				{
					MetricProperties item = null;
                    if (appScoped) {
                        item = new SummaryMetricProperties();
                    } else {
                        item = new MetricProperties();
                    }
					item.label = reply.readString();
					item.name = item.label;

					int snooze = reply.readInt();
					// snooze is an int but TICKS_PER_SECOND is a long, so the product is computed
					// in long and large second counts do not overflow int.
					item.snoozeTime = snooze * TICKS_PER_SECOND;
					item.yellowLimit = MonitorSal.combineTime(reply.readLong(), reply.readLong() );
					item.redLimit = MonitorSal.combineTime(reply.readLong(), reply.readLong() );
					item.yellowTime = reply.readInt() * TICKS_PER_SECOND;
					item.redTime = reply.readInt() * TICKS_PER_SECOND;
					// The bit layout matches the encoder. Bit 1 is incremental and 4 is
					// summaryData. 8, 0x10 and 0x20 are MAPI, SNMP and TAPI on red, and 0x40, 0x80
					// and 0x100 are the same three on green. The value 2 is not read. Flags 0x45
					// give incremental, summaryData and mapiOnGreen.
					int flags = reply.readInt();
										
					if ((flags & 4) != 0)  
					{
						item.summaryData = true;
					}
					if ((flags & 8) != 0) 
					{
						item.mapiOnRed = true;
					}
					if ((flags & 0x10) != 0) 
					{
						item.snmpOnRed = true;
					}
					if ((flags & 0x20) != 0)  
					{
						item.tapiOnRed = true;
					}				
					if ((flags & 0x40) != 0) 
					{
						item.mapiOnGreen = true;
					}
					if ((flags & 0x80) != 0)  
					{
						item.snmpOnGreen = true;
					}
					if ((flags & 0x100) != 0) 
					{
						item.tapiOnGreen = true;
					}				
					if ((flags & 1) != 0) 
					{
						item.incremental = true;
					}
					
					// check for a metric whose limits and times are all 0
					boolean isNonLimit = true;
					isNonLimit &= item.yellowLimit == 0;
					isNonLimit &= item.redLimit == 0;
					isNonLimit &= item.yellowTime == 0;
					isNonLimit &= item.redTime == 0;
					isNonLimit &= item.snoozeTime == 0;
										
					// The boolean in the row's second column is true only when all five values are
					// zero, for example a metric read with snooze 0 and both limits and times 0.
					if (isNonLimit) {
						item.row = new Tuple4( item.label, new Boolean(true ), "","");
					} else {
						item.row = new Tuple4( item.label, new Boolean(false),"","");
					}
					metricList.add(item);				
				}
				// Sorting happens once, after all records are added. Only this error-code-0 path
				// refreshes the views.
				metricList.sort();  // sort the list
				updateViews();


			}
			else 
			{
			       // A nonzero error code reports the read error and keeps the previous
			       // metricList, because the new list is only created on the zero path.
			       String msg = RmPlugin.getString("APP_METRIC_PROPERTIES_READ_ERROR");
			       int error = RmMessages.appMetricPropertiesReadError;		
			       ImaContext.getService().setIntProperty(msg, error);			
			}			

		} 
		catch (Exception e)
		{
		       // A short or malformed reply lands here after metricList was already replaced, so
		       // the partly filled list stays but the views are not refreshed.
		       String msg = RmPlugin.getString("APP_METRIC_PROPERTIES_READ_ERROR");
		       int error = RmMessages.appMetricPropertiesReadError;		
		       ImaContext.getService().setIntProperty(msg, error);

		}		
	}
	
	/**
	 * Sends the panel's selected alarms under the console's object id. metricsSource is used
	 * directly, so setMetricsSource must have been called first.
	 */
	public void saveMetrics() {
		Object[] settings = metricsSource.getSelectedAppAlarms();
		
		sendMetrics(getUserInfo(), settings);
	}

	public HexId getUserInfo() {
		return getConsole().getObjectId();
	}

	/**
	 * Reply to the 4133 broadcast from applyMetrics. Only a successful reply whose first byte is 0
	 * counts as success. A failed status, a nonzero code or a short payload closes the progress
	 * dialog and reports the multi-target error.
	 */
	public void handleApplyDataNileCompleted( ImaEvent reply) {
		// Any error reply counts as a failure
		boolean fail = true;

		if (MonitorSal.isSuccess(reply)) 
		{
			try 
			{			
				byte errorCode = reply.readByte();	

				if ( errorCode == 0) 
				{
					fail = false;
				}		

			} 
			catch (Exception e)
			{
				// do nothing
			}
		}

		if (fail)
		{
			callback.closeDialog();
		       String msg = RmPlugin.getString("APP_METRIC_PROPERTIES_MULTI_ERR");
		       int error = RmMessages.appMetricPropertiesMultiErr;
		       ImaContext.getService().setIntProperty(msg, error);		
		}
	}
	
	/**
	 * Fills in the OperationResult passed as user data by applyMetricsSynchronously. The notify sits in
	 * finally, so the early returns still wake the waiting thread.
	 */
	public void handleApplyDataGangesCompleted( ImaEvent reply) {
		OperationResult result =(OperationResult)reply.getPayload();
		
		synchronized (result) {
			try {
				// Status 1 maps to failure and 2 to timeout, and in both cases the payload is not
				// read.
				if (reply.getStatus() == 1) {
					result.value = OperationResult.IMA_RESULT_FAILURE;
					return;
				}
				else if (reply.getStatus() == 2){
					result.value = OperationResult.IMA_RESULT_TIMEOUT;
					return;
				}

				try {
					byte errorCode = reply.readByte();

					if ( errorCode == 0) {
						result.value = OperationResult.IMA_RESULT_SUCCESS;
					} else {
						result.value = OperationResult.IMA_RESULT_FAILURE;
					}
				} catch (ArrayIndexOutOfBoundsException pe) {
					// A reply too short to hold the error byte sets the result to unknown failure.
					result.value = OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
				}
			} finally {
				result.notify();
			}
		}

	}
	
	/**
	 * Layout: folder count, each folder id, alarm count, then for each alarm the name, snooze
	 * seconds, yellow and red limits as two longs each, yellow and red seconds, the flag word and
	 * a trailing 255. Each folders element must be a HexId and each alarm a MetricProperties, or
	 * the casts throw ClassCastException.
	 */
	private CommandBuffer buildApplyRequest(Vector folders, Object[] alarms) {
		CommandBuffer request = new CommandBuffer();
		//Put the number of folders first
		request.writeInt(folders.size());
		//put each folder's id
		for(int i=0; i<folders.size(); i++)
			request.writePayload(( HexId)folders.elementAt(i));
		// put each alarm, preserving order
		request.writeInt(alarms.length);
		for(int i = 0; i < alarms.length; i++) 
		{
			MetricProperties metric = (MetricProperties) alarms[i];

			request.writeString(metric.name);

			// Ticks are divided back to seconds with truncation, so 25,000,000 ticks is sent as 2.
			int snooze = (int) ( metric.snoozeTime / TICKS_PER_SECOND );
			request.writeInt(snooze);
			double yellowLimit = metric.yellowLimit;
			long [] t = requestSender.splitTime(yellowLimit);
			request.writeLong(t[0]);
			request.writeLong(t[1]);
			double redLimit = metric.redLimit;
			long [] t3 = requestSender.splitTime(redLimit);
			request.writeLong(t3[0]);
			request.writeLong(t3[1]);
			request.writeInt( (int) ( metric.yellowTime / TICKS_PER_SECOND ));
			request.writeInt( (int) ( metric.redTime / TICKS_PER_SECOND ));

			int flags = 0;
			if(metric.summaryData) 
			{
				flags |= 4;
			}
			if(metric.mapiOnRed) 
			{
				flags |= 8;
			}
			if(metric.snmpOnRed) 
			{
				flags |= 0x10;
			}
			if(metric.tapiOnRed) 
			{
				flags |= 0x20;		
			}
			if(metric.mapiOnGreen) 
			{
				flags |= 0x40;
			}
			if(metric.snmpOnGreen) 
			{
				flags |= 0x80;
			}
			if(metric.tapiOnGreen) 
			{
				flags |= 0x100;				
			}
			if(metric.incremental) 
			{
				flags |= 1;
			}				
			request.writeInt(flags);
			request.writeInt(255);
		}
		return request;
	}

	private void reportMultiError() {
		callback.closeDialog();
		String msg = RmPlugin.getString("APP_METRIC_PROPERTIES_MULTI_ERR");
		int error = RmMessages.appMetricPropertiesMultiErr;
		ImaContext.getService().setIntProperty(msg, error);
	}

	/**
	 * Broadcasts the encoded alarms as 4133 without waiting. The outcome arrives in
	 * handleApplyDataNileCompleted, and only a failed send is reported here.
	 */
	public void applyMetrics(Vector folders, Object[] alarms, ProgressView progress) {
		// Assigned before sending so that a reply handler closing the progress dialog finds it
		// set.
		this.callback = progress;
		CommandBuffer request = buildApplyRequest(folders, alarms);
		if(MonitorSal.isSuccess(requestSender.sendToAllWithReply((short) 4133, -9999999, request, this, 30, (short) 1, null)) == false) {
			reportMultiError();
		}
	}
	
	public void applyMetricsSynchronously(Vector folders, Object[] alarms, ProgressView progress) {
		this.callback = progress;
		CommandBuffer request = buildApplyRequest(folders, alarms);
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		
		// result travels as user data and comes back as the reply payload in
		// handleApplyDataGangesCompleted, which sets its value and notifies under the same lock.
		OperationResult reply = requestSender.sendToAllWithReply((short) 4138, -9999999, request, this, 30, (short) 4, result);
		if (MonitorSal.isSuccess(reply)) {
			synchronized (result) {
				// Waits up to 35,000 ms, 5 seconds beyond the 30 passed to the sender.
				long sleepTime = 30 * 1000 + 5000;
				try {
					// The value is checked while holding the lock, so a reply already handled
					// before this block is not waited for.
					if (result.value == OperationResult.IMA_RESULT_UNKNOWN_FAILURE)
						result.wait(sleepTime);
				}
				catch( InterruptedException e) {
				}
				// From here on, the handler's result, not the send status, decides whether the
				// error is reported.
				reply = result;
			}
		}

		if(MonitorSal.isSuccess(reply) == false) {
			reportMultiError();
		}
	}
	
	/**
	 * Encodes the alarms for the 4104 message: the object id, then the same per-alarm fields and
	 * flag bits as buildApplyRequest, without a folder list. The write outcome arrives in
	 * applyDataSuccesStatus, and a failed send reports the write error here.
	 */
	public void sendMetrics(HexId obj, Object[] alarms) {
		CommandBuffer request = new CommandBuffer();
		FmsMonitor.getDestination();
		
		request.writePayload(obj);
		
		request.writeInt(alarms.length);   // number of rows coming
		for(int i = 0; i < alarms.length; i++) 
		{
			MetricProperties metric = (MetricProperties) alarms[i];

			request.writeString(metric.name);
 
			int snooze = (int) ( metric.snoozeTime / TICKS_PER_SECOND );
			request.writeInt(snooze);
			double yellowLimit = metric.yellowLimit;
			long [] t = requestSender.splitTime(yellowLimit);
			request.writeLong(t[0]);
			request.writeLong(t[1]);
			double redLimit = metric.redLimit;
			long [] t3 = requestSender.splitTime(redLimit);
			request.writeLong(t3[0]);
			request.writeLong(t3[1]);
			request.writeInt( (int) ( metric.yellowTime / TICKS_PER_SECOND ));
			request.writeInt( (int) ( metric.redTime / TICKS_PER_SECOND ));

			int flags = 0;
			if(metric.summaryData) 
			{
				flags |= 4;
			}
			if(metric.mapiOnRed) 
			{
				flags |= 8;
			}
			if(metric.snmpOnRed) 
			{
				flags |= 0x10;
			}
			if(metric.tapiOnRed) 
			{
				flags |= 0x20;		
			}
			if(metric.mapiOnGreen) 
			{
				flags |= 0x40;
			}
			if(metric.snmpOnGreen) 
			{
				flags |= 0x80;
			}
			if(metric.tapiOnGreen) 
			{
				flags |= 0x100;				
			}
			if(metric.incremental) 
			{
				flags |= 1;
			}				
			request.writeInt(flags);
			request.writeInt(255);

		}
		if(MonitorSal.isSuccess(requestSender.sendRequest((short) 4104, FmsMonitor.getDestination(), request, this))) 
		{
		}
		else 
		{
		       String msg = RmPlugin.getString("APP_METRIC_PROPERTIES_WRITE_ERROR");
		       int error = RmMessages.appMetricPropertiesWriteError;		
		       ImaContext.getService().setIntProperty(msg, error);			
		}
		
	}


	/**
	 * Error codes 0 and 4 both pass without a message, and any other code reports the write error.
	 * A reply too short to hold the code is ignored.
	 */
	public void applyDataSuccesStatus(ImaEvent reply) {
		try 
		{			
			byte errorCode = reply.readByte();	
			
			if ( (errorCode != 0) && (errorCode != 4)) 
			{
			       String msg = RmPlugin.getString("APP_METRIC_PROPERTIES_WRITE_ERROR");
			       int error = RmMessages.appMetricPropertiesWriteError;		
			       ImaContext.getService().setIntProperty(msg, error);			
			}

		} 
		catch (ArrayIndexOutOfBoundsException e)
		{
		}
	}


	/**
	 * Each activation re-reads the settings from the server.
	 */
	protected void onActivate() {
		
		requestMetricProperties();
		
	}

	protected void OnCancel() {
	    dialog.closeDialog();
	}

	/**
	 * The dialog closes without waiting for the 4104 reply.
	 */
	protected void OnOK() {
		saveMetrics();
		dialog.closeDialog();	
	}
	
	public void reload() {
		updateViews();
	}
	
    /**
     * Does the same send as saveMetrics but leaves the dialog open.
     */
    public void onApply() {
		Object[] settings = metricsSource.getSelectedAppAlarms();
		sendMetrics(getUserInfo(), settings);
    	
    }
    
    public HandleList getMetricList() {
    	return metricList;
    }
    
	public String toString() {
		return "AppAlarmPropertiesDocument : ";
	}
	
}
