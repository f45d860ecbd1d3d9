/*
 * Keeps an alarm board of status lines for servers, applications, alert channels, licenses, the
 * DCS and the database schemas. The constructor reads the line labels from the watcher event
 * processor and registers with the license, server, DCS, update-status and schema sources;
 * unsubscribeAll undoes this when the document is detached. Incoming replies arrive through
 * handleProcessorEvent, which picks a handler by type and subtype, or through the reply handlers
 * called directly. Each handler reads its fields in a fixed order and then adds, reorders or
 * removes BoardItems held in hashtables keyed by server id, folder id, alert type or description.
 * States 1 and 2 keep a line on the board, and other states remove it. rebuildDisplay clears the
 * board and re-adds every item from all six tables, and static package accessors give the read
 * handler classes access to those tables.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ShortValue;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ServerProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.UpdateStatusProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.DcsListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.LicenseListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SchemaVersionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServerListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.UpdateStatusListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.DcsSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RMSummaryDBSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard.RMAppSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SdbSchemaVersionMonitor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//-----------------------------------------------------------------------------
public class RmWatcherDocument extends BaseDocument implements ServerListener, SchemaVersionListener, LicenseListener, DcsListener, LogHandlerProvider,
        UpdateStatusListener
{
    private static final boolean debug = false;
    private RmPlugin plugin = RmPlugin.getInstance();
    /**
     * Decodes the GetDCSStatus reply in handleGetDCSStatusCompleted into a status and a schema
     * status.
     */
    protected RMSummaryDBSAL dcsStatusClient = new RMSummaryDBSAL(RmPlugin.getInstance());
    DcsSAL licenseHelper = new DcsSAL();
    /**
     * Every visible row passes through this board: rows are added with setRows, dropped with
     * removeRowsFor and redrawn with refresh.
     */
    private ServerLightBoard alarmList = new ServerLightBoard();
    /**
     * Server alarm lines keyed by Integer server id; reloadServerLicenses clears this table and
     * serverLicensesOf hands it to the handler classes.
     */
    private Hashtable serverLicenses = new Hashtable();
    /**
     * Application alarm lines keyed by the HexId folder id, so lookups rely on HexId's equals and
     * hashCode.
     */
    private Hashtable appLicenses = new Hashtable();
    /**
     * Alert channel lines keyed by Integer alert type: 2 selects the MAPI name, 3 and 4 the two
     * SMS names, and 5 the SNMP name.
     */
    private Hashtable alarmsByType = new Hashtable();
    /**
     * License lines keyed by Integer server id, created by serverLicenseChanged with order 2.
     */
    private Hashtable serverLicenseItems = new Hashtable();
    /**
     * Holds at most one entry, under FARM_LICENSE_KEY, while the FR2 warning is shown.
     */
    private Hashtable farmLicenses = new Hashtable();
    /**
     * The fixed DCS, schema and last-update lines are created only when the user has RM view
     * right; without it they stay null, and the listeners that update them are not registered
     * either.
     */
    private BoardItem dcsItem;
    private BoardItem dcsSchemaItem;
    private BoardItem primaryFmsSchemaItem;
    private BoardItem secondaryFmsSchemaItem;
    private BoardItem lastUpdateItem;
    /**
     * Tracks which fixed lines are on the board, keyed by each item's description; updateItem uses
     * it to choose between adding, refreshing and removing a row.
     */
    private Hashtable displayedItems = new Hashtable();
    /**
     * Label passed to ServerFolderReadHandler for live server alarms; rmHostAlt is passed for
     * stopped or removed servers, always with state 2.
     */
    private String rmHost;
    private String rmHostAlt;
    private String licenseLabel;
    private String watcherLabel;
    private String smsAlertName;
    private String smsAlertNameAlt;
    private String snmpAlertName;
    private String mapiAlertName;
    private String dcsRuntimeName;
    private String primaryFmsSchemaVersion;
    private String secondaryFmsSchemaVersion;
    private String lastUpdateStatusText;
    private String farmLicenseLabel;
    private String lastUpdateStatusAlt;
    /**
     * Shown by toString; it stays "Unknown" until the constructor stores the given name.
     */
    private String watcherName = "Unknown";

    /**
     * The only key ever used in farmLicenses.
     */
    private static final String FARM_LICENSE_KEY = "FR2";

    private final String SERVER_ALARMS_DUMP_KEY = "SERVER_ALARMS_DUMP";
    private final String APP_ALARMS_DUMP_KEY = "APP_ALARMS_DUMP";
    private final String RM_ALARMS_DUMP_KEY = "RM_ALARMS_DUMP";
    private final String SERVER_STATE_DUMP_KEY = "SERVER_STATE_DUMP";
    private final String FARM_LICENSE_DUMP_KEY = "FARM_LICENSE_DUMP";

    //-----------------------------------------------------------------------------
    public RmWatcherDocument(String name)
    {
        super(null);

        // get our table descriptor
        RmWatcherEventProcessor processor = plugin.getWatcherProcessor(true);

        // These labels are set for every user; the channel, DCS and schema labels below are set
        // only with RM view right.
        rmHost = processor.getServerAlarmName();
        rmHostAlt = processor.getServerDownAlarmName();
        licenseLabel = processor.getLicenseAlarmName();
        watcherLabel = processor.getAppAlarmName();
        farmLicenseLabel = processor.getSdbNoFr2LicenseName();
        if (RmPlugin.hasRmViewRight())
        {
            smsAlertName = processor.getSmsAnalogueAlarmName();
            smsAlertNameAlt = processor.getSmsIsdnAlarmName();
            snmpAlertName = processor.getSnmpAlarmName();
            mapiAlertName = processor.getMapiAlarmName();
            dcsRuntimeName = processor.getSdbDcsRuntimeName();
            primaryFmsSchemaVersion = processor.getSdbDcsSchemaAlarmName();
            secondaryFmsSchemaVersion = processor.getSdbPriFmsSchemaAlarmName();
            lastUpdateStatusText = processor.getSdbSecFmsSchemaAlarmName();
            lastUpdateStatusAlt = processor.getSdbLastUpdateFailedName();

            // create the dcs lines
            dcsItem = new BoardItem(0, "", dcsRuntimeName);
            // Items start with order 0, which updateItem treats as hidden, so they reach the board
            // only once a listener reports a state that maps to 1, 2 or 4.
            lastUpdateItem = new BoardItem(0, "", lastUpdateStatusAlt);

            // create the schema lines
            dcsSchemaItem = new BoardItem(0, "", primaryFmsSchemaVersion);
            primaryFmsSchemaItem = new BoardItem(0, "", secondaryFmsSchemaVersion);
            secondaryFmsSchemaItem = new BoardItem(0, "", lastUpdateStatusText);

            // Only the three sources registered here can call the DCS, last-update and schema
            // callbacks that touch the items created above.
            DcsHost.addListener(this);
            UpdateStatusProcessor.addListener(this);
            SdbSchemaVersionMonitor.getInstance().addListener(this);
        }
        // Registers this document as a LogHandlerProvider; getHandler supplies a new
        // DumpCommandHandler for each request.
        RmPlugin.registerHandler(this);
        watcherName = name;

        LicenseProcessor.addListener(this);
        ServerProcessor.addListener(this);
        // Called once at construction so the FR2 line matches the current license and connection
        // state before any event arrives.
        farmLicensesChanged();

    }

    //-----------------------------------------------------------------------------
    // Nothing is mapped or requested here: the event processor registers the replies and passes
    // them on.
    protected void setupViews()
    {
    }

    protected void onActivate()
    {
    }

    //-----------------------------------------------------------------------------
    public String toString()
    {
        return new StringBuffer().append("RmWatcherDocument (").append(watcherName).append("): ").toString();
    }

    //-----------------------------------------------------------------------------
    protected void detachFromRegistry()
    {
        // Listeners are removed before the base class detaches, so no source keeps calling back
        // into a detached document.
        unsubscribeAll();

        super.detachFromRegistry();
    }

    //-----------------------------------------------------------------------------
    protected void unsubscribeAll()
    {
        // Removes this document from all five sources, including the three it joined only with RM
        // view right.
        DcsHost.removeListener(this);
        LicenseProcessor.removeListener(this);
        SdbSchemaVersionMonitor.getInstance().removeListener(this);
        ServerProcessor.removeListener(this);
        UpdateStatusProcessor.removeListener(this);
    }

    //-----------------------------------------------------------------------------
    private void addItem(BoardItem item)
    {
        // The model is also stored as the item's detail, so the item and its row model point at
        // each other.
        RmWatcherTableModel model = new RmWatcherTableModel(item);
        item.setDetail(model);
        alarmList.setRows(model);
    }

    private void addItems(BoardItem items[])
    {

        // Builds every model first and passes them to the board in one setRows call;
        // rebuildDisplay relies on this after clearRows.
        Vector models = new Vector();

        for (int i = 0; i < items.length; i++)
        {
            RmWatcherTableModel model = new RmWatcherTableModel(items[i]);
            items[i].setDetail(model);
            models.addElement(model);
        }
        alarmList.setRows(models);
    }

    //------------------------------------------------------------------------
    public void onSdbReady()
    {

    }

    //-----------------------------------------------------------------------------
    public void refreshAll()
    {
        // Re-reads the three schema host/status pairs from the monitor before DataUpdated runs in
        // the base class.
        refreshSchemaVersions();
        DataUpdated();
    }

    //-----------------------------------------------------------------------------
    public void handleGetDCSStatusCompleted(ImaEvent reply)
    {
        IntValue status = new IntValue();
        IntValue schemaStatus = new IntValue();
        reply.rewind();

        // A failed decode is reported as state 1 with reason -1; mapDcsState turns -1 into 2, so
        // the DCS line appears as an alarm.
        if (dcsStatusClient.GetDCSStatus_R(reply, status, schemaStatus).isSuccess())
        {
            dcsStatusChanged(status.value, schemaStatus.value);
        } else
        {
            dcsStatusChanged(1, -1);
        }
    }

    //-----------------------------------------------------------------------------
    public void dcsHostChanged(int host)
    {
        // add /remove dcs line
        updateItem(dcsItem, host, 0);
    }

    //-----------------------------------------------------------------------------
    public void lastUpdateStatusChanged(int updateStatus, int host)
    {
        // modify the light
		updateItem(lastUpdateItem, host, mapLastUpdateState(updateStatus));
    }

    //-----------------------------------------------------------------------------
    public void dcsStatusChanged(int state, int reason)
    {

        // modify the light
        updateItem(dcsItem, DcsHost.getDcsId(), mapDcsState(reason));

        // now do the fr2 check
        farmLicensesChanged();
    }

    //-----------------------------------------------------------------------------
    protected int mapPrimaryState(int sdbState)
    {

        // Maps 0 to 0 and 2 to 3, both hidden in updateItem, and any other value to 2, which is
        // shown.
        switch (sdbState)
        {
            case 0:
                return 0;

            case 2:
                return 3;

            default:
                return 2;

        }
    }

    //-----------------------------------------------------------------------------
    protected int mapDcsState(int sdbState)
    {

        // Only the reason is mapped; updateItem shows results 2 and 4 and hides 0, 3 and 5. For
        // example, reason 3 gives 4 and shows the line, reason 5 gives 3 and hides it, and an
        // unknown reason such as 9 gives 4 and shows it.
        switch (sdbState)
        {
            case -1:
                return 2;

            case 1:
                return 5;

            case 2:
                return 0;

            case 3:
                return 4;

            case 4:
                return 2;

            case 5:
                return 3;

            default:
                return 4;
        }
    }

    //-----------------------------------------------------------------------------
    protected int mapLastUpdateState(int updateStatus)
    {
        // Status 0 gives 3 and status 1 gives 0, both hidden; status 2 gives 2 and any other
        // status gives 4, both shown on the last-update line.
        switch (updateStatus)
        {
            case 0:
                return 3;
            case 1:
                return 0;

            case 2:
                return 2;

            default:
                return 4;

        }
    }

    //-----------------------------------------------------------------------------
    protected void refreshSchemaVersions()
    {

        // Does nothing without RM view right, because the schema items are created only with that
        // right.
        SdbSchemaVersionMonitor schemaMonitor = SdbSchemaVersionMonitor.getInstance();

        if (RmPlugin.hasRmViewRight())
        {

            // Holds the monitor's lock across all three host/status reads.
            synchronized (schemaMonitor)
            {

                // (host, status)
                // modify the lights and title bar for each database
                updateItem(dcsSchemaItem, schemaMonitor.getDcsHost(), mapSchemaState(schemaMonitor.getDcsStatus()));
                updateItem(primaryFmsSchemaItem, schemaMonitor.getPrimaryFms(), mapSchemaState(schemaMonitor.getPrimaryStatus()));
                // The secondary schema uses its own mapping, where status 1 gives 1 rather than 2;
                // both values keep the line shown.
                updateItem(secondaryFmsSchemaItem, schemaMonitor.getSecondaryFms(), mapSecondarySchemaState(schemaMonitor.getSecondaryStatus()));
            }

        }

    }

    //-----------------------------------------------------------------------------
    public void dcsSchemaVersionChanged(int host, int info)
    {

        // modify the light
        updateItem(dcsSchemaItem, host, mapSchemaState(info));
    }

    //-----------------------------------------------------------------------------
    public void primaryFmsSchemaVersionChanged(int host, int info)
    {

        // modify the light
        updateItem(primaryFmsSchemaItem, host, mapSchemaState(info));
    }

    //-----------------------------------------------------------------------------
    public void secondaryFmsSchemaVersionChanged(int host, int info)
    {
        // modify the light
        updateItem(secondaryFmsSchemaItem, host, mapSecondarySchemaState(info));
    }

    //-----------------------------------------------------------------------------
    protected void updateItem(BoardItem item, int name, int state)
    {
        // modify the item
        String str = DocumentUtils.getInstance().getNameById(name);
        // A host id with no known name is shown with an empty name rather than null.
        if(str == null)
            str = "";
        // Name and order are set before the show-or-hide decision, so a plain refresh picks up the
        // new values.
        item.setName(str);
        item.setOrder(state);

        // states 1, 2 and 4 are shown on the board
        if (state == 1 || state == 2 || state == 4)
        {

            // Example: the first state 4 adds a row and records the item, a later state 2 only
            // refreshes it, and a later state 0 removes the row and forgets the item.
            if (displayedItems.containsKey(item.getDescription()))
            {
                alarmList.refresh();
            } else
            {

                addItem(item);
                displayedItems.put(item.getDescription(), item);
            }
        } else
        {

            // For a hidden state, the row is removed only when the item is recorded as shown, so
            // repeated hidden states are ignored.
            if (displayedItems.containsKey(item.getDescription()))
            {
                alarmList.removeRowsFor(item);

                displayedItems.remove(item.getDescription());
            }
        }
    }

    //-----------------------------------------------------------------------------
    protected int mapSchemaState(int schemaStatus)
    {

        // Maps 0 to 0 and 2 to 3, both hidden, and any other value to 2, which is shown.
        switch (schemaStatus)
        {
            case 0:
                return 0;

            case 2:
                return 3;

            default:
                return 2;

        }
    }

    //-----------------------------------------------------------------------------
    protected int mapSecondarySchemaState(int updateStatus)
    {

        // Maps 0 to 0 and 2 to 3, both hidden; 1 and any other value give 1 and 2, both shown.
        switch (updateStatus)
        {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 3;

            default:
                return 2;

        }
    }

    //-----------------------------------------------------------------------------
    public ServerLightBoard getAlarmList()
    {
        return alarmList;
    }

    //-----------------------------------------------------------------------------
    public void reloadServerLicenses()
    {
        // Only the tables are cleared; rows already on the board stay until the board is rebuilt,
        // which handleRequestWatcherUpdateReply does after parsing.
        serverLicenses.clear();
        appLicenses.clear();
        serverLicenseItems.clear();



        // Each listed Integer id is passed to serverLicenseChanged with forceRefresh false, which
        // adds a license line whenever the id has a known name.
        Vector licensedServers = LicenseProcessor.getLicensedServerIds();

		if (licensedServers != null) 
		{
			for (int i = 0; i < licensedServers.size(); i++) 
			{
				serverLicenseChanged(((Integer) licensedServers.elementAt(i))
								.intValue(), false);
			}
		}
    }

    //-----------------------------------------------------------------------------
    public void handleSNMPAlertsReply(ImaEvent reply)
    {
        // SNMP replies carry one state, for alert type 5.
        int alerts[] =
        {5};
        handleAlertsReply(reply, alerts);
    }

    //-----------------------------------------------------------------------------
    public void handleMAPIAlertsReply(ImaEvent reply)
    {
        // MAPI replies carry one state, for alert type 2.
        int alerts[] =
        {2};
        handleAlertsReply(reply, alerts);
    }

    //-----------------------------------------------------------------------------
    public void handleSMSAlertsReply(ImaEvent reply)
    {
        // SMS replies carry two states, read in this order: type 4 first, then type 3.
        int alerts[] =
        {4, 3};
        handleAlertsReply(reply, alerts);
    }

    //-----------------------------------------------------------------------------
    private void handleAlertsReply(ImaEvent reply, int alertType[])
    {
        int alerts[] = alertType; /// need to be able to have both sms types

        // A non-zero transport status or a result code other than success drops the reply without
        // touching the board.
        if (reply.getStatus() != 0)
            return;

        reply.rewind();

        if (reply.readInt() != OperationResult.IMA_RESULT_SUCCESS)
            return;

        String itemName;
        BoardItem item;
        byte state;
        boolean force = false;

        for (int i = 0; i < alerts.length; i++)
        {

            int alertTypeId = alerts[i];
            // One int is read per alert type, in array order, and its low byte is kept as the
            // state; the read comes before the type check, so the reply stays aligned.
            state = (byte) (0xFF & reply.readInt());

            switch (alertTypeId)
            {
                case 5:
                    itemName = snmpAlertName;
                    break;

                case 2:
                    itemName = mapiAlertName;
                    break;

                case 4:
                    itemName = smsAlertNameAlt;
                    break;

                case 3:
                    itemName = smsAlertName;
                    break;

                default:
                    continue;
            }

            // step 1 check the alarm already exists
            item = (BoardItem) alarmsByType.get(new Integer(alertTypeId));

            // An existing line is reordered for states 1 or 2 and removed for any other state; a
            // missing line is created only for states 1 or 2.
            if (item != null)
            {

                // item exists - so check to see if we need to delete it
                if (state == 1 || state == 2)
                {

                    // just reuse it
                    item.setOrder(state);
                    // Reused items are refreshed once after the loop instead of once per item; new
                    // items appear through addItem and need no refresh.
                    force = true;
                } else
                {
                    alarmList.removeRowsFor(item);
                    alarmsByType.remove(new Integer(alertTypeId));
                }
            } else
            {
                // create the item if necesasary

                if (state == 1 || state == 2)
                {
                    // The state doubles as the item's order, with the channel label as its name
                    // and an empty description.
                    item = new BoardItem(state, itemName, "");

                    alarmsByType.put(new Integer(alertTypeId), item);
                    addItem(item);
                }
            }
        }

        if (force)
        {
            alarmList.refresh();
        }
    }

    //-----------------------------------------------------------------------------
    public void handleRequestWatcherUpdateReply(ImaEvent reply)
    {

        // The reply holds a short result and, only when that result is 0: a long, a count of
        // application entries, each a HexId and a short state, and a count of server entries, each
        // an int id and a short state.
        ShortValue cardResult = new ShortValue();
        LongValue guids = new LongValue();
        IntValue counts = new IntValue();
        IntValue id = new IntValue();
        ShortValue alertState = new ShortValue();
        HexId folderGuid;

        if (reply.getStatus() != 0)
            return;
        reply.rewind();

        // License lines are rebuilt from the current licensed-server list before the alarm entries
        // are read.
        reloadServerLicenses();

        // A reply shorter than its counts claim ends parsing at the first missing field; entries
        // already read are kept, and the board is still rebuilt afterwards.
        try
        {
            cardResult.readFrom(reply);
            if (cardResult.value == 0)
            {

                // The long is read only to move past it.
                guids.readFrom(reply);
                counts.readFrom(reply);
                if (counts.value > 0)
                {
                    for (int i = 0; i < counts.value; i++)
                    {

                        // A new HexId is created per entry because the read handler may keep it
                        // as a table key.
                        folderGuid = new HexId(0L);
                        folderGuid.readFrom(reply);

                        alertState.readFrom(reply);
                        if (alertState.value == 1 || alertState.value == 2)
                        {
                            // addApplicense starts a read of the application with a handler that
                            // receives this document and the state.
                            addAppLicense(folderGuid, alertState.value);
                        }
                    }
                }

                counts.readFrom(reply);
                if (counts.value > 0)
                {
                    String name;

                    for (int i = 0; i < counts.value; i++)
                    {

                        id.readFrom(reply);

                        alertState.readFrom(reply);
                        if (alertState.value == 1 || alertState.value == 2)
                        {
                            name = DocumentUtils.getInstance().getNameById(id.value);

                            if (name != null)
                            {
                                // The handler is created only for its side effects and no
                                // reference is kept; the final argument is false here, where
                                // rebuildDisplay follows, and true in the single-event paths.
                                new ServerFolderReadHandler(this, rmHost, name, alertState.value, id.value, false);
                            }
                        }
                    }
                }

            }
        } catch (ArrayIndexOutOfBoundsException ae)
        {
        }

        // now build the table
        rebuildDisplay();

    }

    //-----------------------------------------------------------------------------
    public void handleWatcherServerUpdate(ImaEvent reply)
    {

        // The reply holds one int server id followed by one short state.
        if (reply.getStatus() != 0)
        {
            return;
        }
        reply.rewind();

        IntValue id = new IntValue();
        ShortValue alertState = new ShortValue();

        String name;

        try
        {

            id.readFrom(reply);
            alertState.readFrom(reply);

            // A known server is removed for states other than 1 or 2, or reordered and refreshed
            // otherwise; an unknown server with state 1 or 2 gets a ServerFolderReadHandler if its
            // name resolves.
            BoardItem server = (BoardItem) serverLicenses.get(new Integer(id.value));

            if (server != null)
            {

                if (alertState.value != 1 && alertState.value != 2)
                {
                    alarmList.removeRowsFor(server);

                    serverLicenses.remove(new Integer(id.value));
                } else
                {

                    server.setOrder(alertState.value);
                    alarmList.refresh();

                }

            } else
            {
                if (alertState.value == 1 || alertState.value == 2)
                {
                    name = DocumentUtils.getInstance().getNameById(id.value);

                    if (name != null)
                    {
                        new ServerFolderReadHandler(this, rmHost, name, alertState.value, id.value, true);
                    }
                }
            }

        } catch (ArrayIndexOutOfBoundsException ae)
        {
        }
    }

    //-----------------------------------------------------------------------------
    public void farmLicensesChanged()
    {
        BoardItem farmLicense = (BoardItem) farmLicenses.get(FARM_LICENSE_KEY);

        // Only highlight the need for a FR2 license if we are connected to the FMS
        if (!LicenseProcessor.hasFr2License() && DcsHost.isConnected())
        {
            // The line is added only once, so repeated calls while the condition holds do not
            // create duplicates.
            if (farmLicense == null)
            {
                BoardItem newItem = new BoardItem(2, "", farmLicenseLabel);
                addItem(newItem);
                farmLicenses.put(FARM_LICENSE_KEY, newItem);
            }
        } else
        {

            // remove it
            if (farmLicense != null)
            {
                // The line is removed as soon as an FR2 license exists or the DCS host is not
                // connected.
                alarmList.removeRowsFor(farmLicense);

                farmLicenses.remove(FARM_LICENSE_KEY);
            }
        }
    }

//	-----------------------------------------------------------------------------
    public void serverLicenseChanged(int serverId, boolean forceRefresh)
    {

        // Any existing license line for the server is always removed first. With forceRefresh
        // false, a new order-2 line is created when the name resolves, and any failure line in
        // serverLicenses is dropped. With true, only the removal happens.
        Integer serverIdObj = new Integer(serverId);
        BoardItem item;

        item = (BoardItem) serverLicenseItems.get(serverIdObj);

        if (item != null)
        { // need to turn off

            alarmList.removeRowsFor(item);

            serverLicenseItems.remove(serverIdObj);
			item = null;
        }

        if ( !forceRefresh )
        {
            String name = DocumentUtils.getInstance().getNameById(serverId);
            if (name != null)
            {
                BoardItem newItem = new BoardItem(2, name, licenseLabel);
                serverLicenseItems.put(serverIdObj, newItem);
                addItem(newItem);
            }
        }
	
		// remove the server from the table of failed servers
		if ( !forceRefresh )
		{
			BoardItem previousFailure = (BoardItem) serverLicenses
					.get(serverIdObj);

			if (previousFailure != null)
			{
				alarmList.removeRowsFor(previousFailure);
				serverLicenses.remove(serverIdObj);
			}

		}
    }

    //-----------------------------------------------------------------------------
    public void handleRMAppWatcherUpdate(ImaEvent reply)
    {
        // The reply holds an int count followed by that many pairs of a HexId folder id and a
        // short state.
        if (reply.getStatus() != 0)
            return;
        reply.rewind();

        IntValue counts = new IntValue();
        HexId folderId;
        ShortValue alertState = new ShortValue();

        try
        {
            counts.readFrom(reply);

            boolean refreshTable = false;

            for (int i = 0; i < counts.value; i++)
            {
                // A fresh HexId is used per entry because it serves as the lookup key in
                // appLicenses and can be handed to addAppLicense.
                folderId = new HexId(0L);
                folderId.readFrom(reply);
                alertState.readFrom(reply);

                // Update the application alarm - either add new alarms, update icons or remove them as necessary

                BoardItem item = (BoardItem) appLicenses.get(folderId);

                if (item != null)
                {

                    if (alertState.value != 1 && alertState.value != 2)
                    {
                        alarmList.removeRowsFor(item);
                        appLicenses.remove(folderId);
                    } else
                    {
                        item.setOrder(alertState.value);
                        refreshTable = true;
                    }

                } else
                {
                    if (alertState.value == 1 || alertState.value == 2)
                    {
                        // try to get the new application
                        addAppLicense(folderId, alertState.value);

                    }
                }
            }

            // One refresh covers every reordered item; removals update the board directly, and new
            // items come through addAppLicense.
            if(refreshTable)
                alarmList.refresh();

        } catch (ArrayIndexOutOfBoundsException ae)
        {
        }
    }

    //-----------------------------------------------------------------------------
    public void processRmAlarmEvent(ImaEvent reply)
    {
        // The reply holds an int result, which is read but not used, then an int alarm type and an
        // int alarm state.
        if (reply.getStatus() != 0)
            return;
        reply.rewind();

        int alarmState;
        int alarmType;
        String itemName;
        int status;
        BoardItem item;

        status = reply.readInt();

        if (status != OperationResult.IMA_RESULT_SUCCESS)
        {
            // the status is read but not acted on
        }

        alarmType = reply.readInt();
        alarmState = reply.readInt();

        switch (alarmType)
        {
            case 2:
                itemName = mapiAlertName;
                break;

            case 3:
                itemName = smsAlertName;
                break;

            case 4:
                itemName = smsAlertNameAlt;
                break;

            case 5:
                itemName = snmpAlertName;
                break;

            // Types other than 2, 3, 4 and 5 have no label and are ignored.
            default:
                return;
        }

        // step 1 check the alarm already exists
        item = (BoardItem) alarmsByType.get(new Integer(alarmType));

        // Same rules as handleAlertsReply, except that a reused item is refreshed at once because
        // each event carries only one alarm.
        if (item != null)
        {

            // item exists - so check to see if we need to delete it
            if (alarmState != 1 && alarmState != 2)
            {
                alarmList.removeRowsFor(item);

                alarmsByType.remove(new Integer(alarmType));
            } else
            {

                // just reuse it
                item.setOrder(alarmState);
                alarmList.refresh();
            }
        } else
        {
            // create the item if necesasary

            if (alarmState == 1 || alarmState == 2)
            {
                item = new BoardItem(alarmState, itemName, "");
                alarmsByType.put(new Integer(alarmType), item);
                addItem(item);
            }
        }
    }

    //-----------------------------------------------------------------------------
    public void handleSDBSchemaVersionUpdate()
    {
    }

    //-----------------------------------------------------------------------------
    public void serversRemoved(int[] newServers, int[] removedServerIds)
    {
        // Each removed server loses its failure line and its license line; when its name resolves,
        // a ServerFolderReadHandler is started with the alternate label and state 2.
        int i;
        BoardItem oldServer = null;
        String name;
        BoardItem item = null;

        // process the removed servers
        for (i = 0; i < removedServerIds.length; i++)
        {

            Integer serverIdObj = new Integer(removedServerIds[i]);

            oldServer = (BoardItem) serverLicenses.get(serverIdObj);

            if (oldServer != null)
            {

                // set the light off
                item = oldServer;
                alarmList.removeRowsFor(item);

                serverLicenses.remove(serverIdObj);
                item = null;
            }

            oldServer = (BoardItem) serverLicenseItems.get(serverIdObj);

            if (oldServer != null)
            { // need to turn off

                item = oldServer;

                alarmList.removeRowsFor(item);

                serverLicenseItems.remove(serverIdObj);
                item = null;
            }

            name = DocumentUtils.getInstance().getNameById(removedServerIds[i]);


            if (name != null)
            {
                new ServerFolderReadHandler(this, rmHostAlt, name, 2, serverIdObj.intValue(), true);
            }
        }

        // process the new servers
        for (i = 0; i < newServers.length; i++)
        {

            // New servers only lose any license line; no other lines are touched.
            Integer serverIdObj = new Integer(newServers[i]);

            BoardItem newServer = (BoardItem) serverLicenseItems.get(serverIdObj);

            if (newServer != null)
            {
                alarmList.removeRowsFor(newServer);

                serverLicenseItems.remove(serverIdObj);
                newServer = null;
            }
        }
    }

    //-----------------------------------------------------------------------------
    public void serverAdded(int id)
    {
    }

    //-----------------------------------------------------------------------------
    public void serverRemoved(int id)
    {
    }

    //-----------------------------------------------------------------------------
    public void serverCreated(HexId folderId, String name)
    {
    }

//-----------------------------------------------------------------------------

    public void handleStoppedServersNotify(ImaEvent reply)
    {
        // The reply holds an int count followed by that many int server ids. Each stopped server
        // is handled like a removed one: both of its lines are dropped, and a state-2 handler is
        // started when the name resolves.
        if (reply.getStatus() != 0)
            return;
        reply.rewind();

        IntValue serverCount = new IntValue();
        IntValue serverId = new IntValue();

        String name;

        try
        {
            serverCount.readFrom(reply);
            if (serverCount.value > 0)
            {

                BoardItem item;

                for (int i = 0; i < serverCount.value; i++)
                {
                    serverId.readFrom(reply);

                    Integer serverIdObj = new Integer(serverId.value);

                    item = (BoardItem) serverLicenses.get(serverIdObj);

                    if (item != null)
                    { // need to turn off

                        alarmList.removeRowsFor(item);

                        serverLicenses.remove(serverIdObj);
                        item = null;
                    }

                    item = (BoardItem) serverLicenseItems.get(serverIdObj);

                    if (item != null)
                    { // need to turn off

                        alarmList.removeRowsFor(item);

                        serverLicenseItems.remove(serverIdObj);
                        item = null;

                    }

                    name = DocumentUtils.getInstance().getNameById(serverId.value);
                    if (name != null)
                    {
                        new ServerFolderReadHandler(this, rmHostAlt, name, 2, serverIdObj.intValue(), true);
                    }

                }


            }
        } catch (ArrayIndexOutOfBoundsException ae)
        {
        }

    }

    //-----------------------------------------------------------------------------
    private void rebuildDisplay()
    {
        // The board is cleared first, so when all tables are empty it stays empty.
        alarmList.clearRows();

        // The array is sized from the table sizes before enumerating, so the tables must not gain
        // entries while this runs. Example: 2 + 1 + 0 + 3 + 2 + 1 gives nine slots.
        int size = serverLicenses.size() + appLicenses.size() + alarmsByType.size() + serverLicenseItems.size() + displayedItems.size()
                + farmLicenses.size();

        if (size > 0)
        {
            BoardItem allItems[] = new BoardItem[size];

            int index = 0;

            HexId folderId;
            String key;
            Integer intKey;
            Enumeration e;

            // server licenses

            BoardItem boardDetail;

            // Tables are copied in a fixed order: server alarms, applications, alert channels,
            // license lines, fixed DCS and schema lines, then the farm license. Order within each
            // table follows Hashtable enumeration.
            e = serverLicenses.keys();

            while (e.hasMoreElements())
            {
                intKey = (Integer) e.nextElement();
                boardDetail = (BoardItem) serverLicenses.get(intKey);
                allItems[index] = boardDetail;
                index++;
            }

            // app licenses

            e = appLicenses.keys();

            while (e.hasMoreElements())
            {
                folderId = (HexId) e.nextElement();
                boardDetail = (BoardItem) appLicenses.get(folderId);
                allItems[index] = boardDetail;
                index++;
            }

            // non-fr2 alerts

            e = alarmsByType.keys();

            while (e.hasMoreElements())
            {
                intKey = (Integer) e.nextElement();
                boardDetail = (BoardItem) alarmsByType.get(intKey);
                allItems[index] = boardDetail;
                index++;
            }

            // server license items

            e = serverLicenseItems.keys();

            while (e.hasMoreElements())
            {
                intKey = (Integer) e.nextElement();
                boardDetail = (BoardItem) serverLicenseItems.get(intKey);
                allItems[index] = boardDetail;
                index++;
            }

            // dcs and schema status

            e = displayedItems.keys();

            while (e.hasMoreElements())
            {
                key = (String) e.nextElement();
                boardDetail = (BoardItem) displayedItems.get(key);
                allItems[index] = boardDetail;
                index++;
            }

            // farm licenses

            e = farmLicenses.keys();

            while (e.hasMoreElements())
            {
                key = (String) e.nextElement();
                boardDetail = (BoardItem) farmLicenses.get(key);
                allItems[index] = boardDetail;
                index++;
            }

            // Every item gets a new table model, which replaces the detail it had before.
            addItems(allItems);
        }
    }

    //-----------------------------------------------------------------------------
    public void handleProcessorEvent(ImaEvent reply)
    {
        if (reply.getStatus() != 0)
        {
            return;
        }
        reply.rewind();


        // The first short selects the event family and the second is skipped; for families 52, 23
        // and 61, a third short gives the subtype.
        short type = reply.readShort();
        reply.readShort();  // skipped

        switch (type)
        {
            case 52:
                // The mask drops the top bit, so 0x8100 and 0x0100 both give 256.
                switch (reply.readShort() & 0x7fff)
                {
                    case 256:
                        processRmAlarmEvent(reply);
                        break;

                    default:
                        break;
                }
                break;

            // Family 23 covers the application update (4116), single server update (4119) and
            // stopped servers (4126) events; other subtypes and families are ignored.
            case 23:
                switch (reply.readShort() & 0x7fff)
                {
                    case 4116:
                        handleRMAppWatcherUpdate(reply);
                        break;

                    case 4119:
                        handleWatcherServerUpdate(reply);
                        break;


                    case 4126:
                        handleStoppedServersNotify(reply);
                        break;

                    default:
                        break;
                }
                break;

            case 61:
                switch (reply.readShort() & 0x7fff)
                {
                    case 256:
                        processRmAlarmEvent(reply);
                        break;

                    default:
                        break;
                }
                break;

        }

    }

    //-----------------------------------------------------------------------------
    protected SortableTable getStatusView()
    {
        return alarmList.getTable();
    }

    //-----------------------------------------------------------------------------
    // the folder type decides which service reads the application
    protected void addAppLicense(HexId applicationId, final int alertState)
    {
        // Any other folder type starts no read, so no application line is created for it.
        if (applicationId.getMid() == 354)
        {
            new RMAppSAL(RmPlugin.getInstance()).get(new FarmObjectReadHandler(this, applicationId, alertState), applicationId);
        } else if (applicationId.getMid() == 9)
        {
            (new PublishedAppCommand(RmPlugin.getInstance())).readApplication(applicationId,
                    new AppReadHandler(this, applicationId, alertState));
        }
    }

    private void clearTable(String name, Hashtable items)
    {
    }

    //-----------------------------------------------------------------------------

    public NamedActionHandler getHandler()
    {
        // A new handler is made on every call.
        return new DumpCommandHandler(this);
    }

    //-----------------------------------------------------------------------------
    // accessors for the handler classes of this package

    static Hashtable serverLicensesOf(RmWatcherDocument document)
    {
        // Returns the live table rather than a copy, so the caller's changes are seen by
        // rebuildDisplay.
        return document.serverLicenses;
    }

    static void addItemTo(RmWatcherDocument document, BoardItem item)
    {
        document.addItem(item);
    }

    static String appAlarmNameOf(RmWatcherDocument document)
    {
        // Returns the label read from the processor's app alarm name.
        return document.watcherLabel;
    }

    static Hashtable appLicensesOf(RmWatcherDocument document)
    {
        return document.appLicenses;
    }

    static void rebuildDisplayOf(RmWatcherDocument document)
    {
        document.rebuildDisplay();
    }

    static void clearTableOf(RmWatcherDocument document, String name, Hashtable items)
    {
        document.clearTable(name, items);
    }

    static Hashtable alarmsByTypeOf(RmWatcherDocument document)
    {
        return document.alarmsByType;
    }

    static Hashtable serverLicenseItemsOf(RmWatcherDocument document)
    {
        return document.serverLicenseItems;
    }

    static Hashtable farmLicensesOf(RmWatcherDocument document)
    {
        return document.farmLicenses;
    }
}

//-----------------------------------------------------------------------------
