/*
 * Central event hub for the watcher. It sends alarm and status requests, receives the replies
 * through the message mappings set up at construction, and forwards each reply to whichever of its
 * two watcher documents, primary and secondary, is currently set. Views join through itemRemoved
 * and leave through itemAdded. The subscriber count starts the refresh timer on the first join and
 * removes the timer, registrations and listeners when it reaches zero. Timer ticks, primary FMS
 * changes, new subscribers and removed subscriptions all lead to requestAlarmUpdates. A double
 * click on a board item opens the matching admin object.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ShortValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RMSummaryDBSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmOperations;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FmsListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SchemaVersionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SubscriptionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.SmtpProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SdbSchemaVersionMonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class RmWatcherEventProcessor extends BaseDocument implements SubscriptionListener, FmsListener, SchemaVersionListener, ActionListener
{
	// plugin instance
	RmPlugin plugin;

	// we need to process alarms as well as update DCS status
	SubscriptionListener alarmProcessor;

	// alarm names
	private String serverAlarmName;
	private String serverDownAlarmName;
	private String licenseAlarmName;
	private String appAlarmName;
	private String smsAnalogueAlarmName;
	private String smsIsdnAlarmName;
	private String snmpAlarmName;
	private String mapiAlarmName;
	private String sdbDcsRuntimeName;
	private String sdbDcsSchemaAlarmName;
	private String sdbPriFmsSchemaAlarmName;
	private String sdbSecFmsSchemaAlarmName;
	private String sdbNoFr2LicenseName;
	private String sdbLastUpdateFailedName;

	// pending object to open
	private HexId pendingObject;
	/**
	 * Tab name chosen by processDoubleClick and consumed by closeTab, which resets it to null.
	 */
	private String tabName;

	// refresh timer
	private Timer refreshTimer;

	// alert sal reader
	private MonitorSal rmRequestSender;
	/**
	 * The 52 passed here matches the first argument of the alert reply mappings in setupViews.
	 */
	private RmOperations rmOperations;
	private RMSummaryDBSAL dcsRequester;

	// views
	private RmWatcherDocument primaryView;
	private RmWatcherDocument secondaryView;

	// watcher update information
	private long watcherUpdateId;

	// subscription count
	private int subscriberCount;

	/**
	 * These start from the schema monitor's current values, or -1 for DCS, and are replaced by the
	 * SchemaVersionListener callbacks.
	 */
	int primaryFmsSchemaVersion;
	int secondaryFmsSchemaVersion;
	int dcsSchemaVersion;

	public RmWatcherEventProcessor()
	{
		super(null);
		primaryView = null;
		secondaryView = null;
		refreshTimer = null;
		plugin = RmPlugin.getInstance();
		rmRequestSender = null;
		serverAlarmName = RmPlugin.getString("RMWATCHER_SERVER_ALARM");
		serverDownAlarmName = RmPlugin.getString("RMWATCHER_SERVERDOWN_ALARM");
		licenseAlarmName = RmPlugin.getString("RMWATCHER_LICENSE_ALARM_RED");
		appAlarmName = RmPlugin.getString("RMWATCHER_APP_ALARM");
		smsAnalogueAlarmName = RmPlugin.getString("RMWATCHER_SMSANALOGUE_ALARM");
		smsIsdnAlarmName = RmPlugin.getString("RMWATCHER_SMSISDN_ALARM");
		snmpAlarmName = RmPlugin.getString("RMWATCHER_SNMP_ALARM");
		mapiAlarmName = RmPlugin.getString("RMWATCHER_MAPI_ALARM");
		sdbDcsRuntimeName = RmPlugin.getString("RMWATCHER_SDB_DCS_RUNTIME");
		sdbDcsSchemaAlarmName = RmPlugin.getString("RMWATCHER_SDB_DCS_SCHEMA_ALARM");
		sdbPriFmsSchemaAlarmName = RmPlugin.getString("RMWATCHER_SDB_PRI_FMS_SCHEMA_ALARM");
		sdbSecFmsSchemaAlarmName = RmPlugin.getString("RMWATCHER_SDB_SEC_FMS_SCHEMA_ALARM");
		sdbNoFr2LicenseName = RmPlugin.getString("RMWATCHER_SDB_NO_FR2_LICENSE");
		sdbLastUpdateFailedName = RmPlugin.getString("RMWATCHER_SDB_LAST_UPDATE_FAILED");
		pendingObject = null;
		tabName = null;
		alarmProcessor = null;
		// Swing timer that fires every 150000 ms (150 s) into actionPerformed. It is started only
		// when the first subscriber arrives.
		refreshTimer = new Timer(150000, this);
		rmRequestSender = new MonitorSal();
		rmOperations = new RmOperations((short) 52);
		dcsRequester = new RMSummaryDBSAL(RmPlugin.getInstance());
		watcherUpdateId = 0;
		subscriberCount = 0;
		primaryFmsSchemaVersion = SdbSchemaVersionMonitor.getInstance().getPrimaryStatus();
		secondaryFmsSchemaVersion = SdbSchemaVersionMonitor.getInstance().getSecondaryStatus();
		dcsSchemaVersion = -1;
		setupViews();
		RmPlugin.registerHandler(this);
		// Subscribes to the plugin's alarm processor with the same null-argument itemRemoved call
		// that views make on this class; itemAdded(null) in teardown releases it.
		alarmProcessor = plugin.getRmAlarmProcessor(true);
		alarmProcessor.itemRemoved((ResourceTreeNode) null);
		FmsMonitor.addListener(this);
		SdbSchemaVersionMonitor.getInstance().addListener(this);
	}

	/**
	 * Nothing is loaded on activation: alarm requests go out as subscribers arrive.
	 */
	protected void onActivate()
	{
	}

	public String toString()
	{
		return "RmWatcherEvent Processor: ";
	}

	public String getServerAlarmName()
	{
		return serverAlarmName;
	}

	public String getServerDownAlarmName()
	{
		return serverDownAlarmName;
	}

	public String getLicenseAlarmName()
	{
		return licenseAlarmName;
	}

	public String getAppAlarmName()
	{
		return appAlarmName;
	}

	public String getSmsAnalogueAlarmName()
	{
		return smsAnalogueAlarmName;
	}

	public String getSmsIsdnAlarmName()
	{
		return smsIsdnAlarmName;
	}

	public String getSnmpAlarmName()
	{
		return snmpAlarmName;
	}

	public String getMapiAlarmName()
	{
		return mapiAlarmName;
	}

	public String getSdbDcsRuntimeName()
	{
		return sdbDcsRuntimeName;
	}

	public String getSdbDcsSchemaAlarmName()
	{
		return sdbDcsSchemaAlarmName;
	}

	public String getSdbPriFmsSchemaAlarmName()
	{
		return sdbPriFmsSchemaAlarmName;
	}

	public String getSdbSecFmsSchemaAlarmName()
	{
		return sdbSecFmsSchemaAlarmName;
	}

	public String getSdbNoFr2LicenseName()
	{
		return sdbNoFr2LicenseName;
	}

	public String getSdbLastUpdateFailedName()
	{
		return sdbLastUpdateFailedName;
	}

	/**
	 * register the views
	 *
	 * @param view the view
	 **/
	public void setPrimaryView(RmWatcherDocument view)
	{
		primaryView = view;
	}

	public void setSecondaryView(RmWatcherDocument view)
	{
		secondaryView = view;
	}

	protected void onReset()
	{
		return;
	}

	/**
	 * finalizer
	 **/
	protected void finalize()
	{
		// Forces teardown if subscribers remain. The count is set to 1 so the single itemAdded
		// call drops it to 0; for example, 3 becomes 1, then 0, and the full release runs.
		if (subscriberCount >= 1)
		{
			subscriberCount = 1;
			itemAdded((ResourceTreeNode) null);  // flip the state
		}
	}

	/**
	 * utility function -- register data message reply handlers
	 */
	protected void setupViews()
	{
		// Handlers are named by string, so each string must match a public method below. 4115 and
		// 4144 to 4146 are the same ids that requestAlarmUpdates sends.
		createMapping(23, (short) 4115, "handleRequestWatcherUpdateReply");
		createMapping(52, (short) 4144, "handleSNMPAlertsReply");
		createMapping(52, (short) 4145, "handleMAPIAlertsReply");
		createMapping(52, (short) 4146, "handleSMSAlertsReply");
		createMapping(dcsRequester.getChannel(), (short) 29, "handleGetDCSStatusCompleted");
		createMapping(dcsRequester.getChannel(), (short) 53, "handleGetDCSLastUpdateStatusCompleted");
	}

	/**
	 * send alarm update requests. The alert and DCS status requests are
	 * only sent when the user has the RM view right
	 */
	private void requestAlarmUpdates()
	{
		// The watcher update request to the primary FMS always goes out. Its result gates the
		// later requests only when the user has the RM view right.
		OperationResult res = rmRequestSender.execute((short) 4115, FmsMonitor.getPrimaryFms(), RmOperations.EMPTY_ARGS, this, RmOperations.DEFAULT_TIMEOUT, RmOperations.DEFAULT_FLAGS);
		if ((RmPlugin.hasRmViewRight()))
		{
			// Each further request is sent only if every earlier one succeeded. For example, if
			// the SNMP request fails, the MAPI, SMS and both DCS requests are not sent.
			if (res.isSuccess())
			{
				res = rmOperations.execute((short) 4144, -9999999, RmOperations.EMPTY_ARGS, this, RmOperations.DEFAULT_TIMEOUT, RmOperations.DEFAULT_FLAGS);
			}
			if (res.isSuccess())
			{
				res = rmOperations.execute((short) 4145, -9999999, RmOperations.EMPTY_ARGS, this, RmOperations.DEFAULT_TIMEOUT, RmOperations.DEFAULT_FLAGS);
			}
			if (res.isSuccess())
			{
				res = rmOperations.execute((short) 4146, -9999999, RmOperations.EMPTY_ARGS, this, RmOperations.DEFAULT_TIMEOUT, RmOperations.DEFAULT_FLAGS);
			}
			if (res.isSuccess())
			{
				res = dcsRequester.getDcsStatus(this);
			}
			if (res.isSuccess())
			{
				res = dcsRequester.getDcsLastUpdateStatus(this);
			}
			if (res.isFailure())
			{
			}
		}
	}

	public void primaryFmsChanged(int primId)
	{
		masterMonitorChanged();
	}

	/**
	 * A secondary FMS change triggers nothing here.
	 */
	public void secondaryFmsChanged(int secId)
	{

	}

	public void dcsSchemaVersionChanged(int pmId, int schemaVersion)
	{
		dcsSchemaVersion = schemaVersion;
	}

	public void primaryFmsSchemaVersionChanged(int pmId, int schemaVersion)
	{
		primaryFmsSchemaVersion = schemaVersion;
	}

	public void secondaryFmsSchemaVersionChanged(int pmId, int schemaVersion)
	{
		secondaryFmsSchemaVersion = schemaVersion;
	}

	public void masterMonitorChanged()
	{
		requestAlarmUpdates();
	}

	/**
	 * This and the next three handlers pass the raw event to each view that is set, primary first.
	 */
	public void handleSNMPAlertsReply(ImaEvent dm)
	{
		if (primaryView != null)
		{
			primaryView.handleSNMPAlertsReply(dm);
		}
		if (secondaryView != null)
		{
			secondaryView.handleSNMPAlertsReply(dm);
		}
	}

	public void handleMAPIAlertsReply(ImaEvent dm)
	{
		if (primaryView != null)
		{
			primaryView.handleMAPIAlertsReply(dm);
		}
		if (secondaryView != null)
		{
			secondaryView.handleMAPIAlertsReply(dm);
		}
	}

	public void handleSMSAlertsReply(ImaEvent dm)
	{
		if (primaryView != null)
		{
			primaryView.handleSMSAlertsReply(dm);
		}
		if (secondaryView != null)
		{
			secondaryView.handleSMSAlertsReply(dm);
		}
	}

	public void handleGetDCSStatusCompleted(ImaEvent dm)
	{
		if (primaryView != null)
		{
			primaryView.handleGetDCSStatusCompleted(dm);
		}
		if (secondaryView != null)
		{
			secondaryView.handleGetDCSStatusCompleted(dm);
		}
	}

	public void handleGetDCSLastUpdateStatusCompleted(ImaEvent dm)
	{
		IntValue status = new IntValue();
		// Unlike the other forwarders, this decodes the status once and passes the value and the
		// current DCS id to each view. A failed decode updates neither view.
		if ((dcsRequester.GetDCSLastUpdateStatus_R(dm, status)).isSuccess())
		{
			if (primaryView != null)
			{
				primaryView.lastUpdateStatusChanged(status.value, DcsHost.getDcsId());
			}
			if (secondaryView != null)
			{
				secondaryView.lastUpdateStatusChanged(status.value, DcsHost.getDcsId());
			}
		}
	}

	/**
	 * watcher update reply
	 *
	 * @param dm the watcher update info
	 **/
	public void handleRequestWatcherUpdateReply(ImaEvent dm)
	{
		// A non-zero event status leaves the views untouched and keeps the previous
		// watcherUpdateId.
		if (dm.getStatus() != 0)
		{
			return;
		}
		ShortValue replyStatus = new ShortValue();
		LongValue watcherUpdateInfo = new LongValue();
		// Any ArrayIndexOutOfBoundsException, for example from a reply too short to hold the long,
		// is swallowed. If it comes before the assignment, watcherUpdateId is unchanged.
		try
		{
			replyStatus.readFrom(dm);
			if (replyStatus.value == 0)
			{
				watcherUpdateInfo.readFrom(dm);
				// The id kept here is sent back with each request that subscriptionUpdated makes.
				watcherUpdateId = watcherUpdateInfo.value;
				if (primaryView != null)
				{
					primaryView.handleRequestWatcherUpdateReply(dm);
				}
				if (secondaryView != null)
				{
					secondaryView.handleRequestWatcherUpdateReply(dm);
				}
			}
		}
		catch (ArrayIndexOutOfBoundsException ae)
		{
		}
		return;
	}

	/**
	 * subscription notification callback
	 *
	 * @param dm the notification
	 **/
	public void subscriptionUpdated(ImaEvent dm)
	{
		if (!MonitorSal.isSuccess(dm))
		{
			return;
		}
		CommandBuffer ur = new CommandBuffer();   // container for info
		// watcherUpdateId is 0 until the first successful watcher update reply arrives.
		ur.writeLong(watcherUpdateId);

		OperationResult res1 = rmRequestSender.executeWithLimitedWait((short) 4101, FmsMonitor.getPrimaryFms(), ur);
		// On failure the FMS monitor is polled at once. On success the refresh timer restarts, so
		// its 150 s count starts over.
		if (res1.isFailure())
		{
			FmsMonitor.onPollTick();
		}
		else
		{
			refreshTimer.restart();
		}
	}

	/**
	 * status processing callback
	 *
	 * @param dm the event
	 **/
	public void processSubscriptionEvent(ImaEvent dm)
	{
		if (primaryView != null)
		{
			primaryView.handleProcessorEvent(dm);
		}
		if (secondaryView != null)
		{
			secondaryView.handleProcessorEvent(dm);
		}
	}

	/**
	 * release one subscriber; the last one stops the updates and unregisters
	 *
	 * @param view the view
	 **/
	public void itemAdded(ResourceTreeNode view)
	{
		// The count never drops below zero. Because the check below also runs when the count was
		// already zero, extra calls repeat the teardown.
		if (subscriberCount > 0)
		{
			subscriberCount--;
		}
		if (subscriberCount == 0)
		{
			// Teardown undoes setup. The timer stops, three of the four operations checked in
			// itemRemoved are marked always allowed, and the registrations and listeners added in
			// the constructor are removed.
			refreshTimer.stop();
			RmPlugin.alwaysAllowed((short) 4116, (short) 23);
			RmPlugin.alwaysAllowed((short) 4119, (short) 23);
			RmPlugin.alwaysAllowed((short) 4126, (short) 23);
			RmPlugin.unregisterHandler(this);
			FmsMonitor.removeListener(this);
			SdbSchemaVersionMonitor.getInstance().removeListener(this);
			alarmProcessor.itemAdded(null);
		}
	}

	/**
	 * add one subscriber; the first one starts the updates
	 *
	 * @param view the view
	 **/
	public void itemRemoved(ResourceTreeNode view)
	{
		// Every caller raises the count, but only the first, going from 0 to 1, checks access and
		// starts the timer. Every call, first or not, requests a fresh alarm update.
		subscriberCount++;
		if (subscriberCount == 1)
		{
			RmPlugin.checkAccess((short) 4100, (short) 23);
			RmPlugin.checkAccess((short) 4116, (short) 23);
			RmPlugin.checkAccess((short) 4119, (short) 23);
			RmPlugin.checkAccess((short) 4126, (short) 23);
			refreshTimer.start();
		}
		requestAlarmUpdates();
	}

	/**
	 * handle double click on alarm
	 *
	 * @param item the board item clicked
	 **/
	public void processDoubleClick(BoardItem item)
	{
		HexId objId = null;
		String desc = item.getDescription();
		// The item's description selects the target object and tab label. Items matching no known
		// description are treated as alerts and matched by item name instead.
		if (desc.equals(serverAlarmName) || desc.equals(serverDownAlarmName))
		{
			tabName = RmPlugin.getString("RM_TAB_NAME");
			objId = DocumentUtils.getInstance().getServerByName(item.getName());
		}
		else if (desc.equals(appAlarmName))
		{
			tabName = RmPlugin.getString("RM_APP_LB_TAB_NAME");
			objId = item.getValue();
		}
		else if (desc.equals(licenseAlarmName) || desc.equals(sdbNoFr2LicenseName))
		{
			tabName = RmPlugin.getString("RMWATCHER_LICENSE_TABNAME");
			ResourceTreeNode licenseHandle = AdminMgr.findObjectByName("Licenses");
			// If no object named Licenses exists, objId stays null and nothing is opened.
			if (licenseHandle != null) objId = licenseHandle.getPrimaryValue();
		}
		else if (desc.equals(sdbDcsRuntimeName) || desc.equals(sdbDcsSchemaAlarmName) 
				|| desc.equals(sdbPriFmsSchemaAlarmName) || desc.equals(sdbSecFmsSchemaAlarmName)
				|| desc.equals(sdbLastUpdateFailedName))
		{
			// SDB alarms and alert items target the same id, zero with mid 362, and differ only in
			// tab label.
			objId = new HexId(0L);
			objId.setMid((short) 362);
			tabName = RmPlugin.getString("SDBCONFIG_MAIN_TITLE");
		}
		else // alert item
		{
			objId = new HexId(0L);
			objId.setMid((short) 362);
			String name = item.getName();
			if (name.equals(smsAnalogueAlarmName) || name.equals(smsIsdnAlarmName))
			{
				tabName = RmPlugin.getString("ALERT_HANDLER_SMS_TAB_LABEL");
			}
			else if (name.equals(snmpAlarmName))
			{
				tabName = RmPlugin.getString("ALERT_HANDLER_SNMP_TAB_LABEL");
			}
			else if (name.equals(mapiAlarmName))
			{
				tabName = RmPlugin.getString("ALERT_HANDLER_MAPI_TAB_LABEL");
				// With mail mechanism 0 the MAPI item opens nothing: objId is cleared and the user
				// is told why. Admins get a choice, where answer 0 opens the SMTP error dialog;
				// other users get an information message only.
				if (SmtpProcessor.getMailMechanism() == 0)
				{
					objId = null;
					// show an error message
					String errTitle = RmPlugin.getString("MAPI_ERROR_USING_SMTP_TITLE");
					if (RmPlugin.hasRmAdminRight())
					{
						String errMsg = RmPlugin.getString("MAPI_ERROR_USING_SMTP_MSG");
						if (ImaContext.getService().showChoiceIn(ImaContext.getService().getOwnerWindow(), errMsg, errTitle, 0, 3) == 0)
						{
							showSmtpPrompt();
						}
					}
					else
					{
						String errMsg = RmPlugin.getString("MAPI_ERROR_USING_SMTP_MSG_READONLY");
						ImaContext.getService().showInfoIn(ImaContext.getService().getOwnerWindow(), errMsg, errTitle, 1);
					}
				}
			}
		}

		if (objId != null)
		{
			// An object that is already known is shown directly, and closeTab runs only when
			// showNode reports true.
			ResourceTreeNode v = AdminMgr.findObjectByUid(objId);
			if (v != null)
			{
				if (AdminMgr.showNode(v))
				{
					closeTab();
				}
			}
			else
			{
				ClearPendingListener clearPendingListener = new ClearPendingListener(this);
				ResourceTreeNode parentHandle = AdminMgr.findObjectByUid(null);
				// pendingObject stays set after this method returns; the package-level accessors
				// below read and replace it. A node returned at once by findObject is shown the
				// same way.
				pendingObject = objId;
				ResourceTreeNode vh = AdminMgr.findObject(pendingObject, parentHandle, clearPendingListener);
				if (vh != null)
				{
					if (AdminMgr.showNode(vh))
					{
						closeTab();
					}
				}
			}
		}
	}

	/**
	 * close the tab named by the current tab name
	 *
	 **/
	private void closeTab()
	{
		// Sets the service boolean property named by tabName to true, then clears tabName so each
		// chosen name is used once.
		ImaContext.getService().setBooleanProperty(tabName, true);
		tabName = null;
	}

	/**
	 * subscription removed
	 *
	 * @param dm the request
	 **/
	public void subscriptionRemoved(ImaEvent dm)
	{
		requestAlarmUpdates();
	}

	/**
	 * refresh timer timeout
	 *
	 * @param e the event
	 **/
	public void actionPerformed(ActionEvent e)
	{
		// Only the refresh timer triggers a refresh; events from other sources are ignored.
		if (e.getSource() == refreshTimer)
		{
			masterMonitorChanged();
		}

	}

	/**
	 * show the SMTP error dialog
	 *
	 **/
	private void showSmtpPrompt()
	{
		// The dialog is created with this processor, and no reference to it is kept.
		new SmtpErrorDialog(this);
	}

	/**
	 * Package-level access to the pending object and to closeTab for code that holds a processor
	 * reference.
	 */
	static HexId getPendingObject(RmWatcherEventProcessor processor)
	{
		return processor.pendingObject;
	}

	static void closeTabFor(RmWatcherEventProcessor processor)
	{
		processor.closeTab();
	}

	static HexId setPendingObject(RmWatcherEventProcessor processor, HexId objId)
	{
		// Returns the stored id so a caller can assign and use it in one expression.
		processor.pendingObject = objId;
		return objId;
	}
}
