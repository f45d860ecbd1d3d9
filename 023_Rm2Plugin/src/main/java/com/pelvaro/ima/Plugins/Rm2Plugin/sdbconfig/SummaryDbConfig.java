/*
 * Loads and saves the summary database configuration behind one document, and tracks DCS state
 * pushed by several monitors. The constructor makes one PurgeData per handler key and registers
 * with six listener sources, whose callbacks update fields and call DataUpdated. setupViews
 * creates the RPC clients and maps reply codes to handler methods, and it must run before
 * onActivate or save. onActivate sends the get requests and counts each send that succeeds. Each
 * counted handler stores its values and calls checkReply, which computes dcsState and marks the
 * document loaded when the count reaches zero. save writes the settings back.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.DcsSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RMSummaryDBSAL;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmMonitorSdbsal;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.DcsListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.FmsListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.LicenseListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.SchemaVersionListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.ServerListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.UpdateStatusListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.ServerProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.UpdateStatusProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.CacheManager;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FmsMonitor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SdbSchemaVersionMonitor;

import java.util.HashMap;

public class SummaryDbConfig extends BaseDocument implements DcsListener, FmsListener, SchemaVersionListener, ServerListener, LicenseListener, UpdateStatusListener
{       
    /**
     * Purge schedule keys. The constructor, onActivate and save each loop over this array, so
     * every key gets one PurgeData, one get request and one set or delete request.
     */
    private short[] handlerKeys = new short[] {1, 2, 3, 4};
    
    protected ResourceTreeNode document;

    protected RmMonitorSdbsal processLimitClient;    
    protected RMSummaryDBSAL rpcClient;
    protected DcsSAL settingsHelper;
    
    /**
     * Set by any failed send or failed decode during a load. It decides whether checkReply sets
     * replyComplete, and onActivate resets both flags.
     */
    protected boolean hasError = false;
    protected boolean replyComplete = false;

    boolean masterSwitchOn = false;
    /**
     * Starting values that hold until replies or listener callbacks replace them. computeState
     * sets dcsState to 1, 2 or 3, and dcsStatusChanged can set any state.
     */
    int dcsState = 1;
    int dcsStatus = 5;
    int dcsSchemaVersion = 2;
    int primaryFmsSchemaVersion = 2;
    int secondaryFmsSchemaVersion = 2;
    int serverStatus = 0;
    int lastUpdateStatus = 0;
    boolean suspended = false;
    boolean alertEnabled = false;
    boolean alertWarnings = false;
    boolean alertErrors = false;

    int dcsHostId = 0;
    long uploadTime = 0;
    /**
     * Only handleGetCredentialsCompleted changes this in the code here, clearing it after a
     * successful decode.
     */
    public boolean credentialsPending = false;
    /**
     * userName and password are never null: the setters map null to "", and a failed credentials
     * reply sets "" directly.
     */
    private String userName = "";
    private String password = "";
    
    /**
     * Raw map from Integer key to PurgeData. Short keys are widened to Integer on both put and
     * get, because a Short key would not equal an Integer key in a HashMap and the lookup would
     * return null.
     */
    HashMap purgeDataMap = new HashMap();
    /**
     * Holds the boolean decoded from the process limitation reply, and save sends it back through
     * encodeBool.
     */
    boolean processLimitEnabled = true;
    
    final public static int STATE_OFF = 0;
    final public static int STATE_ON = 1;
    final public static int STATE_READY = 2;
    
    public SummaryDbConfig(ResourceTreeNode document)
    {
        super(document);
        this.document = document;

        // Every key gets its PurgeData before any request is sent, so the purge reply handler
        // always finds an entry for a known key.
        for (int i = 0; i < handlerKeys.length; ++i)
        {
            short key = handlerKeys[i];
            purgeDataMap.put(new Integer(key), new PurgeData(this));
        }
        
        // Registers with six sources. unregister and detachFromRegistry remove the same six, so
        // any source added here must be removed in both.
        ServerProcessor.addListener(this);
        UpdateStatusProcessor.addListener(this);
        DcsHost.addListener(this);
        // FmsMonitor.getInstance is called before the static addListener, and the removal paths
        // keep the same order.
        FmsMonitor.getInstance(RmPlugin.getInstance());
        FmsMonitor.addListener(this);
        SdbSchemaVersionMonitor.getInstance().addListener(this);
        LicenseProcessor.addListener(this);
    }

    public void setupViews()
    {
        // The clients are created here rather than in the constructor, and onActivate and save use
        // them without a null check.
        processLimitClient = new RmMonitorSdbsal(RmPlugin.getInstance());
        rpcClient = new RMSummaryDBSAL(RmPlugin.getInstance());
        settingsHelper = new DcsSAL();
        
        // Each mapping routes a reply code on a client's channel to the handler method named by
        // the string. The process limitation codes 1280 and 1281 use processLimitClient's channel
        // instead.
        createMapping(rpcClient.getChannel(), (short) 13, "handleGetMasterSwitchCompleted");
        createMapping(rpcClient.getChannel(), (short) 37, "handleSetMasterSwitchDCSAndCredentialsCompleted");
        createMapping(rpcClient.getChannel(), (short) 11, "handleGetDCSCompleted");
        createMapping(rpcClient.getChannel(), (short) 29, "handleGetDCSStatusCompleted");
        createMapping(rpcClient.getChannel(), (short) 4, "handleGetUploadTimeCompleted");
        createMapping(rpcClient.getChannel(), (short) 3, "handleSetUploadTimeCompleted");
        createMapping(rpcClient.getChannel(), (short) 15, "handleGetSuspendedCompleted");        
        createMapping(rpcClient.getChannel(), (short) 52, "handleGetAlertStatusCompleted");
        createMapping(rpcClient.getChannel(), (short) 51, "handleSetAlertStatusCompleted");
        createMapping(rpcClient.getChannel(), (short) 53, "handleGetDCSLastUpdateStatusCompleted");
        createMapping(rpcClient.getChannel(), (short) 20, "handleGetCredentialsCompleted");
        createMapping(rpcClient.getChannel(), (short) 19, "handleSetCredentialsCompleted");
        createMapping(rpcClient.getChannel(), (short) 22, "handleGetPurgeScheduleCompleted");
        createMapping(rpcClient.getChannel(), (short) 23, "handleSetPurgeScheduleCompleted");
        createMapping(rpcClient.getChannel(), (short) 24, "handleDeletePurgeScheduleCompleted");
        createMapping(processLimitClient.getChannel(), (short) 1280, "handleGetProcessLimitationCompleted");
        createMapping(processLimitClient.getChannel(), (short) 1281, "handleSetProcessLimitationCompleted");
        createMapping(rpcClient.getChannel(), (short) 17, "handleForceGlobalUploadReply");
        createMapping(rpcClient.getChannel(), (short) 14, "handleSetSleepReply");
    }

    public void unregister()
    {
        FmsMonitor.getInstance(RmPlugin.getInstance());
        FmsMonitor.removeListener(this);
        SdbSchemaVersionMonitor.getInstance().removeListener(this);
        ServerProcessor.removeListener(this);
        LicenseProcessor.removeListener(this);
        UpdateStatusProcessor.removeListener(this);
        DcsHost.removeListener(this);
    }
    
    public void onActivate()
    {
        // Worked count: when every send succeeds and supportsFeatureLevel4 is true, ten requests
        // plus four purge keys give 12 pending replies. Without feature level 4 there are 10,
        // because the DCS status request is never counted.
        hasError = false;
        replyComplete = false;
        
        // A failed send only sets hasError and is not counted, so checkReply does not wait for
        // that reply.
        if (rpcClient.getMasterSwitch(this).isFailure())
        {
            hasError = true;
        }
        else
        {
            incrementCount();
        }

        // The DCS status reply is not counted as a pending reply.
        if (rpcClient.getDcsStatus(this).isFailure())
        {
            hasError = true;
        }
                
        if (rpcClient.getDcs(this).isFailure())
        {
            hasError = true;
        }
        else
        {
            incrementCount();
        }

        if (rpcClient.getUploadTime(this).isFailure())
        {
            hasError = true;
        }
        else
        {
            incrementCount();
        }

        if (rpcClient.getSuspended(this).isFailure())
        {
            hasError = true;
        }
        else
        {
            incrementCount();
        }

        // Alert status and last update status are only requested when supportsFeatureLevel4 is true, so the
        // number of pending replies depends on it.
        if (ServerVersionRegistry.supportsFeatureLevel4())
        {
            if (rpcClient.getAlertStatus(this).isFailure())
            {
                hasError = true;
            }
            else
            {
                incrementCount();
            }
        }
        
        if (ServerVersionRegistry.supportsFeatureLevel4())
        {
            if (rpcClient.getDcsLastUpdateStatus(this).isFailure())
            {
                hasError = true;
            }
            else
            {
                incrementCount();
            }
        }

        if (rpcClient.getCredentials(this).isFailure())
        {
            hasError = true;
        }
        else
        {
            incrementCount();
        }
        
        for (int i = 0; i < handlerKeys.length; ++i)
        {
            short key = handlerKeys[i];
            
            // The Integer key goes out as the payload, and the reply handler reads it back from
            // getPayload to find the PurgeData to fill.
            if (rpcClient.getPurgeSchedule(this, key, new Integer(key)).isFailure())
            {
                hasError = true;
            }
            else
            {
                incrementCount();
            }
        }
        
        // Counted like the others. Of the two process limitation handlers, only
        // handleGetProcessLimitationCompleted calls checkReply.
        if (processLimitClient.encodeEmpty(this).isFailure())
        {
            hasError = true;
        }
        else
        {
            incrementCount();
        }
    }
    
    /**
     * Each counted handler calls this exactly once. When the last reply brings the count to zero,
     * replyComplete is set only if nothing failed, while computeState and markLoaded run either
     * way. Example: with 12 pending, the twelfth reply reaches zero.
     */
    protected void checkReply()
    {
        if (decrementCount() == 0)
        {
            if (!hasError)
            {
                replyComplete = true;
            }
            
            computeState();
            markLoaded();
        }
    }
    
    /**
     * State 1 when the switch is off or no host is set (id 0). Otherwise the host's schema version
     * is compared with the maximum: a max of 5 and a host at 4 gives 3, and a host at 5 gives 2.
     */
    protected void computeState()
    {
        if (!masterSwitchOn || dcsHostId == 0)
        {
            dcsState = 1;
        }
        else
        {
            int time = CacheManager.getMaxSchemaVersion();
            int timestamp = CacheManager.getSchemaVersion(dcsHostId);
            
            if (timestamp < time)
            {
                dcsState = 3;
            }
            else
            {
                dcsState = 2;
            }
        }
    }
    
    public int compare(ImaEvent message)
    {
        // Delegates unchanged to BaseDocument.
        return super.compare(message);
    }
    
    /**
     * Process the response to RMSummaryDBSAL.getMasterSwitch.
     */
    public void handleGetMasterSwitchCompleted(ImaEvent message)
    {
        // Each counted get handler follows one pattern: decode into out-values, store them on
        // success, else store a default and set hasError, then call checkReply once.
        BooleanValue outSwitch = new BooleanValue();
        
        if (rpcClient.GetMasterSwitch_R(message, outSwitch).isSuccess())
        {
            masterSwitchOn = outSwitch.value;
        }
        else
        {
            masterSwitchOn = false; //  default
            hasError = true;
        }
        
        checkReply();
    }

    public void handleGetDCSStatusCompleted(ImaEvent message)
    {
        IntValue outBackupStatus = new IntValue();
        IntValue outDcsStatus = new IntValue();
        
        message.clearDeadline();
        
        if (rpcClient.GetDCSStatus_R(message, outBackupStatus, outDcsStatus).isSuccess())
        {
            dcsStatus = outDcsStatus.value;
        }
        else
        {
            // -1 marks a failed decode, the same value serversRemoved uses for a removed host.
            // This handler neither sets hasError nor touches the count.
            dcsStatus = -1;
        }
        
        // During a load the value is only stored. DataUpdated fires only once replyComplete is
        // true.
        if (replyComplete)
        {
            DataUpdated();
        }
    }
    
    /**
     * Process the response to RMSummaryDBSAL.getDcs.
     */
    public void handleGetDCSCompleted(ImaEvent message)
    {
        IntValue outDcs = new IntValue();
        
        if (rpcClient.GetDCS_R(message, outDcs).isSuccess())
        {
            DocumentUtils.getInstance();
            int newDcsHostId = outDcs.value;
            dcsHostId = newDcsHostId;
        }
        else
        {
            // 0 means no DCS host, which makes computeState choose state 1.
            dcsHostId = 0; //  default
            hasError = true;
        }
        
        checkReply();
    }

    /**
     * Handles result of RMSummaryDBSAL.getUploadTime.
     */
    public void handleGetUploadTimeCompleted(ImaEvent message)
    {
        LongValue outTime = new LongValue();
        
        if (rpcClient.GetUploadTime_R(message, outTime).isSuccess())
        {
            uploadTime = outTime.value;
        }
        else
        {
            uploadTime = 0; //  default
            hasError = true;
        }
        
        checkReply();
    }

    /**
     * Handles result of RMSummaryDBSAL.getSuspended.
     */
    public void handleGetSuspendedCompleted(ImaEvent message)
    {
        BooleanValue outSuspended = new BooleanValue();
        
        if (rpcClient.GetSuspended_R(message, outSuspended).isSuccess())
        {
            suspended = outSuspended.value;
        }
        else
        {
            suspended = false; //  default
            hasError = true;
        }
        
        checkReply();
    }

    /**
     * Handles result of RMSummaryDBSAL.getDcsLastUpdateStatus.
     */
    public void handleGetDCSLastUpdateStatusCompleted(ImaEvent message)
    {
        IntValue outStatus = new IntValue();
        
        if (rpcClient.GetDCSLastUpdateStatus_R(message, outStatus).isSuccess())
        {
            lastUpdateStatus = outStatus.value;
        }
        else
        {
            // Unlike the handlers above, a failure here keeps the previous lastUpdateStatus
            // instead of resetting it.
            hasError = true;
        }
        
        checkReply();
    }
    
    /**
     * Handles result of RMSummaryDBSAL.getAlertStatus.
     */
    public void handleGetAlertStatusCompleted(ImaEvent message)
    {
        BooleanValue outAlertStatus = new BooleanValue();
        BooleanValue outAlertWarnings = new BooleanValue();
        BooleanValue outAlertErrors = new BooleanValue();
        
        if (rpcClient.GetAlertStatus_R(message, outAlertStatus, outAlertWarnings, outAlertErrors).isSuccess())
        {
            alertEnabled = outAlertStatus.value;
            alertWarnings = outAlertWarnings.value;
            alertErrors = outAlertErrors.value;
        }
        else
        {
            // The three alert flags keep their previous values on failure.
            hasError = true;
        }
        
        checkReply();
    }

    /**
     * Handles result of RMSummaryDBSAL.getCredentials.
     */
    public void handleGetCredentialsCompleted(ImaEvent message)
    {
        StringValue outUserName = new StringValue();
        StringValue outPassword = new StringValue();
        
        if (rpcClient.GetCredentials_R(message, outUserName, outPassword).isSuccess())
        {
            credentialsPending = false;
            setUserName(outUserName.value);
            setPassword(outPassword.value);
        }
        else
        {
            // Sets "" directly, matching what the setters do for null.
            password = "";
            userName = "";
            hasError = true;
        }

        checkReply();
    }

    /**
     * Handles result of RMSummaryDBSAL.getPurgeSchedule.
     */
    public void handleGetPurgeScheduleCompleted(ImaEvent message)
    {
        // A payload that is not an Integer skips decoding entirely but still calls checkReply, so
        // the pending count stays balanced.
        Object object = message.getPayload();
        
        if (object instanceof Integer)
        {
            Integer objectKey = (Integer) object;
            PurgeData purgeData = (PurgeData) purgeDataMap.get(objectKey);
            
            LongValue outInterval = new LongValue();
            LongValue outPeriod = new LongValue();
            LongValue outPurgeTime = new LongValue();
            
            OperationResult result = rpcClient.GetPurgeSchedule_R(message, outInterval, outPeriod, outPurgeTime);
            
            if (result.isSuccess())
            {
                purgeData.period = outPeriod.value;
                purgeData.purgeTime = outPurgeTime.value;
            }
            else
            {
                // We throw away the interval, since we'll always use 1 day.
                // Default values for period and purge time are 0.
                purgeData.period = 0;
                purgeData.purgeTime = 0;
                // A missing entry is not treated as an error: period 0 means no schedule, notFound
                // is set and hasError is left unchanged.
                if( result.value == OperationResult.IMA_RESULT_ENTRY_NOT_FOUND )
                    purgeData.notFound = true;
                else 
                {
                    purgeData.notFound = false;
                    hasError = true;
                }
            }
        }
        
        checkReply();
    }
   
    public void handleGetProcessLimitationCompleted(ImaEvent message)
    {
        BooleanValue rDisabled = new BooleanValue();
        
        if (processLimitClient.encodeRecord(message, rDisabled).isSuccess())
        {
            processLimitEnabled = rDisabled.value;
        }
        else
        {
            processLimitEnabled = false;
            hasError = true;
        }
        
        checkReply();
    }
    
    //=================================================================
    // ServerListener
    
    public void serversRemoved(int[] serverIds, int[] removed)
    {
        // Only the removed array is scanned. Each match sets status -1 and notifies, so a
        // duplicated id notifies twice.
        for (int i = 0; i < removed.length; ++i)
        {
            if (removed[i] == dcsHostId)
            {
                dcsStatus = -1;
                DataUpdated();
            }
        }
    }

    public void serverAdded(int serverId) { }

    public void serverRemoved(int serverId) { }
    
    public void serverCreated(HexId folderId, String serverName) { }
        
    //=================================================================
    // DcsListener
    
    public void dcsHostChanged(int newDcsHostId)
    {
        // Only stores the new id; dcsState is not recomputed until the next load.
        dcsHostId = newDcsHostId;
        DataUpdated();
    }
    
    public void dcsStatusChanged(int state, int status)
    {
        dcsState = state;
        dcsStatus = status;
        
        // States 2 and 3 mean the switch is on and any other state means off, mirroring
        // computeState, which yields 2 or 3 only when the switch is on.
        switch (dcsState)
        {
        case 2:
        case 3:
            masterSwitchOn = true;
            break;
            
        default:
            masterSwitchOn = false;
            break;
        }
        
        DataUpdated();
    }
    
    //=================================================================
    // FmsListener
    
    public void primaryFmsChanged(int serverId)
    {
    }
    
    /**
     * FMS ids are not stored here; getDcsSuitability reads them from FmsMonitor each time it is
     * called.
     */
    public void secondaryFmsChanged(int serverId)
    {
    }
    
    //=================================================================
    // SchemaVersionListener    

    public void dcsSchemaVersionChanged(int state, int version)
    {
    }
    
    public void primaryFmsSchemaVersionChanged(int state, int version)
    {
        // Both FMS schema callbacks store the version and notify, but they ignore state.
        primaryFmsSchemaVersion = version;
        DataUpdated();
    }
    
    public void secondaryFmsSchemaVersionChanged(int state, int version)
    {
        secondaryFmsSchemaVersion = version;
        DataUpdated();
    }
    
    //=================================================================
    // UpdateStatusListener

    public void lastUpdateStatusChanged(int newStatus, int dcsHostId)
    {
        lastUpdateStatus = newStatus;
        DataUpdated();
    }
    
    //=================================================================
    // Public accessors
    
    public boolean isComplete()
    {
        // True only after every counted reply has arrived with no failed send or decode.
        return replyComplete;
    }
    
    /**
     * The primary is checked first: a primary below the maximum schema version returns 2. With no
     * secondary (id 0) the result is 0, and a secondary below the maximum returns 1. Example: max
     * 5, primary 5, secondary 4 gives 1.
     */
    public int getDcsSuitability()
    {
        int primaryId = FmsMonitor.getPrimaryFms();
        int secondaryId = FmsMonitor.getSecondaryFms();
        
        int time = CacheManager.getMaxSchemaVersion();
        int timestamp = CacheManager.getSchemaVersion(primaryId);

        if (timestamp < time)
        {
            return 2;
        }
        
        if (secondaryId == 0)
        {
            return 0;
        }
        
        timestamp = CacheManager.getSchemaVersion(secondaryId);

        if (timestamp < time)
        {
            return 1;
        }
        
        return 0;
    }
    
    public boolean isDcsActive()
    {
        // Only status 3 counts as active; the initial 5 and the failure value -1 do not.
        return dcsStatus == 3;
    }
    
    public PurgeData getPurgeData(int key)
    {
        // Wraps the key in an Integer to match the constructor's keys, and returns null for a key
        // outside handlerKeys.
        return (PurgeData) purgeDataMap.get(new Integer(key));
    }
    
    public void save()
    {
        OperationResult result;
        
        // Master switch, DCS host and credentials go in one call, followed by upload time, alert
        // status, one purge request per key and the process limitation. None of these sends is
        // counted.
        if (rpcClient.setMasterSwitchDcsAndCredentials(this, masterSwitchOn, dcsHostId, userName, password).isFailure())
        {
        }
        
        if (rpcClient.setUploadTime(this, uploadTime).isFailure())
        {
        }

        if (rpcClient.setAlertStatus(this, alertEnabled, alertWarnings, alertErrors).isFailure())
        {
        }
        
        for (int i = 0; i < handlerKeys.length; ++i)
        {
            short key = handlerKeys[i];
            
            PurgeData purgeData = (PurgeData) purgeDataMap.get(new Integer(key));
            
            // A period above zero stores a schedule with a one-day interval. A period of 0 deletes
            // the key's schedule instead, so "indefinite" leaves no schedule on the server.
            if (purgeData.period > 0)
            {
                // Passes the TICKS_PER_DAY constant, the same value every PurgeData holds in its
                // interval field.
                result = rpcClient.setPurgeSchedule(this, key, PurgeData.TICKS_PER_DAY, purgeData.period);
            }
            else
            {
                result = rpcClient.deletePurgeSchedule(this, key);
            }

            if (result.isFailure())
            {
            }
        }
        
        if (processLimitClient.encodeBool(this, processLimitEnabled).isFailure())
        {
        }
    }
    
    //=================================================================
    // Response handlers
    
    /**
     * Processes the result of the rpcClient.setMasterSwitchDcsAndCredentials call.
     */
    public void handleSetMasterSwitchDCSAndCredentialsCompleted(ImaEvent message)
    {
        OperationResult result;
        // Set replies do not call checkReply, because save never increments the pending count.
        result = rpcClient.SetMasterSwitchDCSAndCredentials_R(message);
    }

    /**
     * Processes the result of the rpcClient.setUploadTime call.
     */
    public void handleSetUploadTimeCompleted(ImaEvent message)
    {
        OperationResult result = rpcClient.SetUploadTime_R(message);
    }

    /**
     * Processes the result of the rpcClient.setCredentials call.
     */
    public void handleSetCredentialsCompleted(ImaEvent message)
    {
        OperationResult result = rpcClient.SetCredentials_R(message);
    }

    /**
     * Processes the result of the rpcClient.setPurgeSchedule call.
     */
    public void handleSetPurgeScheduleCompleted(ImaEvent message)
    {
        OperationResult result = rpcClient.SetPurgeSchedule_R(message);
    }

    /**
     * Processes the result of the rpcClient.deletePurgeSchedule call.
     */
    public void handleDeletePurgeScheduleCompleted(ImaEvent message)
    {
        OperationResult result = rpcClient.DeletePurgeSchedule_R(message);
    }

    /**
     * Processes the result of the processLimitClient.encodeBool call.
     */
    public void handleSetProcessLimitationCompleted(ImaEvent message)
    {
        OperationResult result;
        result = processLimitClient.encodeHeader(message);
    }

    /**
     * Processes the result of the rpcClient.setAlertStatus call.
     */
    public void handleSetAlertStatusCompleted(ImaEvent message)
    {
        OperationResult result = rpcClient.SetAlertStatus_R(message);
    }
    
    public int getDcsStatus()
    {
        return dcsStatus;
    }

    public OperationResult setSuspended(boolean sleep)
    {
        // The local flag follows a successful send, not the reply, which handleSetSleepReply
        // ignores.
        OperationResult result = rpcClient.setSuspended(this, sleep);
        
        if (result.isSuccess())
        {
            suspended = sleep;            
        }
        
        return result;
    }
    
    /**
     * Reply handler for the rpcClient.setSuspended call; the reply is ignored.
     */
    public void handleSetSleepReply(ImaEvent message)
    {
    }
    
    public OperationResult forceGlobalUpload()
    {
        // Returns only the send result, and the reply handler below ignores the reply.
        return rpcClient.forceGlobalUpload(this);
    }

    /**
     * Reply handler for the rpcClient.forceGlobalUpload call; the reply is ignored.
     */
    public void handleForceGlobalUploadReply(ImaEvent message)
    {
    }
    
    public void setPassword(String password)
    {
        // null is stored as "", so getPassword never returns null.
        if (password == null)
        {
            this.password = "";
        }
        else
        {
            this.password = password;
        }
    }
    
    public String getPassword()
    {
        return this.password;
    }
    
    public String getUserName()
    {
        return this.userName;
    }
    
    public void setUserName(String userName)
    {
        // null is stored as "", so getUserName never returns null.
        if (userName == null)
        {
            this.userName = "";
        }
        else
        {
            this.userName = userName;
        }
    }

    //=================================================================
    // LicenseListener
    
    public void farmLicensesChanged()
    {
        // License changes carry no data here; they only trigger a refresh.
        DataUpdated();
    }

    public void serverLicenseChanged(int serverId, boolean changed) { }
    
    protected void detachFromRegistry()
    {
        // Removes the same six listeners the constructor added before the base class detaches.
        DcsHost.removeListener(this);
        LicenseProcessor.removeListener(this);
        SdbSchemaVersionMonitor.getInstance().removeListener(this);
        FmsMonitor.getInstance(RmPlugin.getInstance());
        FmsMonitor.removeListener(this);
        ServerProcessor.removeListener(this);
        UpdateStatusProcessor.removeListener(this);
        
        super.detachFromRegistry();
    }
    
    public String toString()
    {
        // Appends the identity hash so separate instances print differently.
        return "SummaryDbConfigDocument[" + document + "]" + '@' + Integer.toHexString(hashCode());
    }    
}
