/*
 * Keeps a farm's settings in memory for a group of settings panels, loads them from server replies
 * and writes edited values back. requestFarmSettings, run by onActivate, sends one read request
 * per setting group and raises a pending count under a name for each. Each reply arrives at
 * compare, which routes it by event id to a Handle method; that method parses the reply into this
 * object's fields and lowers the named count. When the total count reaches zero, the views are
 * marked loaded and refreshed. OnOK finalizes every view, then commitFarmSettings queues
 * DeferredInvocation calls to the *_Wrapper methods for each dirty panel on a Pipeline, and write
 * replies come back through compare to the Set handlers, which report failures.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.CommSrvSAL.NodeInfo;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ByteValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.DeferredInvocation;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.DataTypes.Pipeline;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.MFServerSAL.AutoReconnectInfo;
import com.pelvaro.ima.Ext.MFServerSAL.ListItem;
import com.pelvaro.ima.Ext.MFServerSAL.KeepAliveInfo;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedBrowseInfo;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedFlashInfo;
import com.pelvaro.ima.Ext.MFServerSAL.VipRange;
import com.pelvaro.ima.Ext.Profile.ProfileCodec;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * Document used to configure farm-related settings 
 *
 */

public class FarmDocument extends ObjectDocument{

    // Performance & Optimization
    private boolean         thinwireCompression;
    private boolean         thinwireDiffMode;
    private boolean         thinwireCacheEnabled;
    private boolean         thinwireFullScreen;
    private boolean         thinwireMultiMonitor;
    /**
     * Stored as given by setThinwireSettings; commitFarmSettings is where the range 0x25800 to
     * 0x800000 is checked, and a value outside it holds back both the thinwire write and the
     * auto-reconnect write.
     */
    private int             thinwireBufferSize;
    /**
     * These three holders start as empty objects and their setters ignore null, so callers can
     * read them before any reply arrives; a successful Get reply replaces the object and a failed
     * one keeps the previous object.
     */
    private AutoReconnectInfo  autoReconnectInfo = new AutoReconnectInfo();
    private KeepAliveInfo  icaKeepAliveInfo = new KeepAliveInfo();
    private SpeedBrowseInfo     speedBrowseInfo = new  SpeedBrowseInfo();
    
    // Rave Info
    private RaveFarmInfo            raveFarmInfo = new RaveFarmInfo();
    
    // SpeedFlash
    private SpeedFlashInfo          speedFlashInfo = new SpeedFlashInfo();
  
    // Load Sharing
    private ServerSettings          loadSharingSettings = new ServerSettings();

    // SNMP
    private OptionValues            snmpInfo = null;
    /**
     * Filled only from the SNMP Get reply, while snmpInfo stays null until setSnmpInfo first runs;
     * commitFarmSettings sends only the three snmpInfo values and skips the SNMP write while
     * snmpInfo is null.
     */
    boolean  snmpEnabled;

    // VIP
    private VipSettings     vipSettings = new VipSettings();

    // CPU Management
    private boolean cpuMgmtEnabled;

    // MallocDll
    private boolean                 memoryOptEnabled;
    /**
     * Replaced as a whole by HandleGetMemoryOptExclusionList or setExclusionList;
     * commitFarmSettings compares it to exclusionListCopy with Vector.equals, so the exclusion
     * write is queued only when the elements or their order differ from the last read.
     */
    private Vector                  exclusionList = new Vector();
    private Vector                  exclusionListCopy = new Vector();  // use to detected exclusion list has changed
    /**
     * Together with account and password this forms the user context; on read, a set flag clears
     * the account to an empty string.
     */
    private boolean                 userContextFlag;
    private String                  userContextAccount;
    /**
     * Set only through setUserContext; once it is non-null, commitFarmSettings queues the
     * user-context write whatever the flag and account hold.
     */
    private char[]                  userContextPassword;
    /**
     * Initialised to the flag each time the user context is read, so a later commit detects a
     * change by comparing it with userContextFlag.
     */
    private boolean                 userContextChanged;  // flag as last read, used to detect a change of the flag
    private String                  savedUserContextAccount;  // account as last read, used to detect a change of the account
    /**
     * Holds hour, minute, interval and dayOfWeek; the read handler fills this object in place and
     * then takes memoryOptScheduleCopy, and commitFarmSettings sends the schedule only when equals
     * reports a difference.
     */
    private WeekdayMask             memoryOptSchedule = new WeekdayMask();
    private WeekdayMask             memoryOptScheduleCopy = new WeekdayMask();  // to detect if these has changed

    // VIP
    private Hashtable     serversByName = new Hashtable();    // name -> ListItem
    /**
     * Both tables hold the same ListItem objects and are rebuilt by loadServers, so a flag set
     * through an address lookup in a VIP handler is seen when commitFarmSettings enumerates
     * serversByName.
     */
    private Hashtable     serversByAddress = new Hashtable(); // address -> ListItem

    // Stamp taken while committing the settings
    private int     writeStamp = 0;

    // Extended Panel Classes
    static Class farmPanelClass;
    /**
     * Class objects for the panels are resolved by name on first use in commitFarmSettings and
     * cached in these static fields, so every FarmDocument shares them after the first load.
     */
    static Class keepAlivePanelClass;
    static Class speedBrowsePanelClass;
    static Class serverNamePanelClass;
    static Class speedFlashPanelClass;
    static Class snmpPanelClass;
    static Class vipRangePanelClass;
    static Class vipVlpPanelClass;
    static Class serverListPanelClass;
    static Class farmEnablePanelClass;
    static Class dllFarmPanelClass;

    /**
     * Constructor.
     *
     * @param pageData the ResourceTreeNode object of the document
     * @param framework the framework object of the document
     * @param poller the request poller of the document
     */
    public FarmDocument(ResourceTreeNode pageData, EventPlugin framework, RequestPoller poller) {
        // Nothing is requested here; the pending counts and the data stay empty until onActivate
        // calls requestFarmSettings.
        super(pageData, framework, poller);
    }

    /**
     * Load servers
     */
    private void loadServers() {
        // Both tables are emptied first, so each call rebuilds them from fresh ListItem objects
        // and flags set by earlier VIP replies do not carry over.
        serversByName.clear();
        serversByAddress.clear();

        // Every node known to the registry is examined; a node is kept only when its capability
        // record is found by name and passes both the product-level and the version comparison.
        NodeInfo[] serverEntries = ServerVersionRegistry.getServers();
        for (int i = 0; i < serverEntries.length; i++) {
            HexId addr = serverEntries[i].getNodeUID();
            String name = serverEntries[i].getNodeName();

            ServerCapabilityV2 si = ServerVersionRegistry.findVersionByName(name);
            // A server whose capability lookup returns null is dropped, as is one whose product
            // level compares below "ADV" or whose version compares below "4.0".
            if (si != null && ServerVersionRegistry.compareProductLevels(si.getProductFeature(), "ADV") >= 0
                    && ServerVersionRegistry.compareVersions(si.getProductVersion(), "4.0") >= 0) {
                // One ListItem is shared by both tables, keyed by name and by HexId address; a
                // duplicate name or address overwrites the earlier entry in that table.
                ListItem fsi = new ListItem(name, addr);
                // Save server objects
                serversByName.put(name, fsi);
                serversByAddress.put(addr, fsi);
            }
        }
    }

    /**
     * Returns the live table itself, so changes a caller makes are seen by the VIP handlers and by
     * commitFarmSettings.
     */
    public Hashtable getServersByName() {
        return serversByName;
    }

    public Hashtable getServersByAddress() {
        return serversByAddress;
    }

    /**
     * Sets the SNMP info
     *
     */
    public void setSnmpInfo(Boolean autoConnect, Integer timeoutSeconds, Integer maxRetries) {
        // The holder is created lazily on the first call; later calls update that same object, so
        // a reference obtained from getSnmpInfo stays current.
        if (snmpInfo == null) {
            snmpInfo = new OptionValues();
        }
        // The boxed values are stored as passed; commitFarmSettings later reads them back into the
        // SNMP write arguments, and SetSNMPInformation_S_Wrapper unboxes them.
        snmpInfo.setAutoConnect(autoConnect);
        snmpInfo.setMaxRetries(maxRetries);
        snmpInfo.setTimeoutSeconds(timeoutSeconds);

    }

    /**
     * Returns the SNMP info
     *
     * @return the snmpInfo this object
     */
    public OptionValues getSnmpInfo() {
        return snmpInfo;
    }


    /**
     * Gets the SNMP info boolean
     * 
     * @return the snmpEnabled that describes if SNMP is enabled
     */
    public boolean isSnmpEnabled() {
        return snmpEnabled;
    }

    /**
    * Set the SNMP enabled flag
    *
    * @param bChecked   true if SNMP is enabled
    */

    public void setSnmpEnabled(boolean bChecked) {
        snmpEnabled = bChecked;
    }

    /**
     * Returns the Auto Reconnect info
     *
     * @return autoReconnectInfo
     */
    public AutoReconnectInfo getAutoReconnectInfo() {
        return autoReconnectInfo;
    }

    /**
     * Set the Auto Reconnect info; null is ignored
     *
     * @param   info the new Auto Reconnect info
     */
    public void setAutoReconnectInfo(AutoReconnectInfo info) {
        // A null argument leaves the current holder in place, so getAutoReconnectInfo keeps
        // returning a usable object.
        if(info != null) {
            autoReconnectInfo = info;
        }
    }

    /**
     * Returns the ICA keep-alive info
     *
     * @return icaKeepAliveInfo
     */
    public KeepAliveInfo getIcaKeepAliveInfo() {
        return icaKeepAliveInfo;
    }

    /**
     * Set the ICA keep-alive info; null is ignored
     *
     * @param   info the new ICA keep-alive info
     */
    public void setIcaKeepAliveInfo(KeepAliveInfo info) {
        if(info != null) {
            icaKeepAliveInfo = info;
        }
    }

    /**
     * Returns the SpeedBrowse info
     *
     * @return speedBrowseInfo
     */
    public SpeedBrowseInfo getSpeedBrowseInfo() {
        return speedBrowseInfo;
    }

    /**
     * Set the SpeedBrowse info; null is ignored
     *
     * @param   info the new SpeedBrowse info
     */
    public void setSpeedBrowseInfo(SpeedBrowseInfo info) {
        if(info != null) {
           speedBrowseInfo = info;
        }
    }

    /**
     * Returns the Rave farm info
     *
     * @return raveFarmInfo
     */
    public RaveFarmInfo getRaveFarmInfo() {
        return raveFarmInfo;
    }

    /**
     * Set the Rave Settings
     *
    */
    public void setRaveFarmInfo(RaveFarmInfo info) {
        // Same null rule as the other holder setters: a null argument keeps the current object.
        // commitFarmSettings sends this object only when its own isDirty reports true.
        if(info != null) {
            raveFarmInfo = info;
        }
    }   
    /**
     * Returns the SpeedFlashInfo
     *
     * @return speedFlashInfo
     */
    public SpeedFlashInfo getSpeedFlashInfo() {
        return speedFlashInfo;
    }

    /**
     * Set the SpeedFlash settings
     *
    */
    public void setSpeedFlashInfo(SpeedFlashInfo info) {
        speedFlashInfo = info;
    }

    /**
     * Returns the LS settings
     *
     * @return loadSharingSettings
     */
    public ServerSettings getLoadSharingInfo() {
        // Returns the live object; panels edit it directly, and its dirty marker decides whether
        // commitFarmSettings queues the load-sharing write.
        return loadSharingSettings;
    }

    /**
     * Returns the Thinwire Compression value
     *
     * @return thinwireCompression
     */
    public boolean isThinwireCompression() {
        return thinwireCompression;
    }

    /**
     * Returns the Thinwire DiffMode value
     *
     * @return thinwireDiffMode
     */
    public boolean isThinwireDiffMode() {
        return thinwireDiffMode;
    }

    /**
     * Returns the Thinwire CacheEnabled value
     *
     * @return thinwireCacheEnabled
     */
    public boolean isThinwireCacheEnabled() {
        return thinwireCacheEnabled;
    }

    /**
     * Returns the Thinwire FullScreen value
     *
     * @return thinwireFullScreen
     */
    public boolean isThinwireFullScreen() {
        return thinwireFullScreen;
    }

    /**
     * Returns the Thinwire MultiMonitor value
     *
     * @return thinwireMultiMonitor
     */
    public boolean isThinwireMultiMonitor() {
        return thinwireMultiMonitor;
    }

    /**
     * Returns the Thinwire Buffer Size
     *
     * @return thinwireBufferSize
     */
    public int getThinwireBufferSize() {
        return thinwireBufferSize;
    }
    
    /**
     * Returns CPU Management enabled flag
     *
     * @return cpuMgmtEnabled
     */
    public boolean isCpuMgmtEnabled() {
        return cpuMgmtEnabled;
    }

    /**
     * Sets CPU Management enabled flag
     *
     * @param enabled CPU Management enabled flag
     */
    public void setCpuMgmtEnabled(boolean enabled) {
        // Sent only together with memoryOptEnabled, through SetFarmSrvMgmtSettings_Wrapper, when
        // the farm-enable panel is dirty and commits.
        cpuMgmtEnabled = enabled;
    }
    
    /**
     * Returns memory save enabled flag
     *
     * @return memoryOptEnabled
     */
    public boolean isMemoryOptEnabled() {
        return memoryOptEnabled;
    }

    /**
     * Sets memory save enabled flag
     *
     * @param enabled memory save enabled flag
     */
    public void setMemoryOptEnabled(boolean enabled) {
        memoryOptEnabled = enabled;
    }
    
    /**
     * Returns memory save exclusion list
     *
     * @return exclusionList  Vector of pattern strings
     */
    public Vector getExclusionList() {
        return exclusionList;
    }

    /**
     * Sets memory save exclusion list
     * 
     * Note that this change the reference to the list so the caller cannot use the reference to 
     * modify the content of the list
     *
     * @param exclusions  Vector of pattern strings
     */
    public void setExclusionList(Vector exclusions) {
        // The list is swapped by reference rather than copied, so later edits through the passed
        // Vector also change what commitFarmSettings compares and sends.
        exclusionList = exclusions;
    }
    
    /**
     * Returns the memory save user context flag.
     *
     * @return userContextFlag
     */
    public boolean isUserContextFlag() {
        return userContextFlag;
    }

    /**
     * Returns memory save user account
     *
     * @return userContextAccount  NT user account
     */
    public String getUserContextAccount() {
        return userContextAccount;
    }

    /**
     * Sets flag, account and password
     *
     * @param flag      user context flag
     * @param account   user account
     * @param password  user password
     */
    public void setUserContext(boolean flag, String account, char[] password) {
        // The password array reference is kept as given and is turned into bytes only when
        // SetMemoryOptUserContext_Wrapper runs.
        userContextFlag = flag;
        userContextAccount = account;
        userContextPassword = password;
    }
    
    /**
     * Returns schedule
     *
     * @return  memoryOptSchedule
     */
    public WeekdayMask getMemoryOptSchedule() {
        return memoryOptSchedule;
    }
    
    /**
     * Sets memory save schedule
     *
     * @param schedule  memory save schedule
     */
    public void setMemoryOptSchedule(WeekdayMask schedule) {
        // Swaps the reference; because memoryOptScheduleCopy is a separate object taken at read
        // time, the commit comparison still sees any change.
        memoryOptSchedule = schedule;
    }
        
    /**
     * Set the Thinwire Information
     *
     * @param   compression if true then the compression is enabled
     * @param   diffMode if true then diffmode is enabled
     * @param   cacheEnabled if true then cache is enabled
     * @param   fullScreen if true then fullScreen is enabled
     * @param   multiMonitor if true then multiMonitor is enabled
     * @param   bufferSize buffer size
     */
    public void setThinwireSettings(boolean compression, boolean diffMode, 
            boolean cacheEnabled, boolean fullScreen, 
            boolean multiMonitor, int bufferSize) {
        // No value is checked here; the buffer-size range is enforced only when the settings are
        // committed.
        thinwireCompression = compression;
        thinwireDiffMode = diffMode;
        thinwireCacheEnabled = cacheEnabled;
        thinwireFullScreen = fullScreen;
        thinwireMultiMonitor = multiMonitor;
        thinwireBufferSize = bufferSize;
    }

    /**
     * Handles every reply event for this document. The event id is masked with 0x7fff to clear bit
     * 15, so 0x8084 and 0x0084 both give 132 and reach the thinwire cases. A first switch lowers
     * pending counts, a second dispatches parsing, and a final check refreshes views when nothing
     * is pending. The method returns IMA_RESULT_SUCCESS in every case that does not throw.
     */
    public int compare(ImaEvent pds) {
        // This branch runs for source 8 with status 2, or for status 1 from any source; for status
        // 1 events from other sources it is the only place their pending count is lowered, because
        // the handlers below run only for source 8.
        if (((pds.getSrcId() == 8) && (pds.getStatus() == 2)) ||
            (pds.getStatus() == 1)) {
            switch (pds.getEventId() & 0x7fff) {
                case 132:
                    decrement("GetFarmTW2Info");
                    break;

                case 158:
                    decrement("GetFarmSNMPInfo");
                    break;

                case 167:
                    decrement("GetFarmReconnectInfo");
                    break;

                case 576:
                    decrement("GetFarmMemoryOptSetting");
                    break;

                case 580:
                    decrement("GetMemoryOptExclusionList");
                    break;

                case 582:
                    decrement("GetMemoryOptSchedule");
                    break;

                case 584:
                    decrement("GetMemoryOptUserContext");
                    break;

                case 586:
                    decrement("GetCpuMgmtFarmInfo");
                    break;
            }
        }

        // Only events from source 8 are parsed; ids with no case here, including ones from other
        // sources, change no data.
        if (pds.getSrcId() == 8) {
            switch (pds.getEventId() & 0x7fff) {
                case 132:
                    HandleGetThinwireInformation(pds);
                    break;

                case 134:
                    HandleSetThinwireInformation(pds);
                    break;

                case 156:
                    HandleSetSNMPInformation(pds);
                    break;
                    
                case 158:
                    HandleGetSNMPInformation(pds);
                    break;

                case 167:
                    HandleGetAutoReconnectInfo(pds);
                    break;

                case 169:
                    HandleSetAutoReconnectInfo(pds);
                    break; 
                    
                case 232:   
                    HandleGetICAKeepAliveInfo(pds);
                    break; 
                    
                case 234:   
                    HandleSetICAKeepAliveInfo(pds);
                    break;

                case 240:
                    HandleGetSpeedBrowseInfo(pds);
                    break;
                    
                case 242:
                    HandleSetSpeedBrowseInfo(pds);
                    break;
                    
                case 514:
                    HandleGetLSSettings(pds);
                    break;

                case 516:
                    HandleSetLSSettings(pds);
                    break;

                case 521:
                   HandleGetRAVEFarmInfo(pds);
                    break;
                    
                case 522:
                   HandleSetRAVEFarmInfo(pds);
                    break;
                    
                case 548:
                    HandleGetSpeedFlashInfo(pds);
                    break;

                case 550:
                    HandleSetSpeedFlashInfo(pds);
                    break;

                case 556:
                    HandleGetVIPSettingsInFarm(pds);
                    break;

                case 569:
                    HandleGetVIPDisabledServersInFarm(pds);
                    break;

                case 563:
                    HandleGetVIPProcessesInFarm(pds);
                    break;

                case 561:
                    HandleGetVLoopbackServersInFarm(pds);
                    break;

                case 558:
                    HandleRemoveVIPRange(pds);
                    break;

                case 557:
                    HandleAddVIPRange(pds);
                    break;

                case 559:
                    HandleEditVIPRange(pds);
                    break;

                case 560:
                    HandleSetVIPLoggingInFarm(pds);
                    break;
                    
                case 586:
                    HandleGetCpuMgmtFarmInfo(pds);
                    break;
                    
                case 576:
                    HandleGetFarmMemoryOptSetting(pds);
                    break;
                    
                case 582:
                    HandleGetMemoryOptSchedule(pds);
                    break;
                    
                case 580:
                    HandleGetMemoryOptExclusionList(pds);
                    break;
                    
                case 584:
                    HandleGetMemoryOptUserContext(pds);
                    break;

                case 614:
                    HandleSetFarmSrvMgmtSettings(pds);
                    break;
                    
                case 583:
                    HandleSetMemoryOptSchedule(pds);
                    break;
                    
                case 581:
                    HandleSetMemoryOptExclusionList(pds);
                    break;
                    
                case 585:
                    HandleSetMemoryOptUserContext(pds);
                    break;
                    
           }
        }

        // This check runs after every message, so the views are refreshed whenever a message
        // leaves no pending request (markLoaded alone notifies them the first time only).
        if (getTotalCount() == 0) {
            markLoaded();
            DataUpdated();
        }
        // The result does not reflect whether the handler succeeded; failures are reported through
        // the ImaContext service inside each handler.
        return OperationResult.IMA_RESULT_SUCCESS;
    }

    /**
     * The read handlers share one pattern: empty holder objects are passed as out-parameters to
     * the matching _R parse call, fields are updated only on success, and the named pending count
     * is lowered whether or not parsing succeeded.
     */
    public void HandleGetThinwireInformation(ImaEvent pds) {
        BooleanValue thinwirEnabled = new BooleanValue();
        BooleanValue thinwireCompression = new BooleanValue();
        BooleanValue thinwireDiffMode = new BooleanValue();
        BooleanValue thinwireCacheEnabled = new BooleanValue();
        BooleanValue thinwireFullScreen = new BooleanValue();
        BooleanValue thinwireMultiMonitor = new BooleanValue();
        IntValue thinwireBufferSize = new IntValue();

        OperationResult result = mfServer.GetThinwireInformation_R(pds, thinwirEnabled, thinwireCompression, 
            thinwireDiffMode, thinwireCacheEnabled, thinwireFullScreen, thinwireMultiMonitor, 
            thinwireBufferSize);
        if (result.isSuccess()) {
            // The enabled flag returned by the parse call is not stored; only the five flags and
            // the buffer size reach the fields.
            setThinwireSettings(thinwireCompression.value, thinwireDiffMode.value, 
                thinwireCacheEnabled.value, thinwireFullScreen.value, thinwireMultiMonitor.value, 
                thinwireBufferSize.value);
            DataUpdated();
        }
        decrement("GetFarmTW2Info");
    }

    /**
     * The Set handlers touch no pending count, because writes are not counted; on failure they
     * hand a localized message and a code to the ImaContext service.
     */
    public void HandleSetThinwireInformation(ImaEvent pds) {
        OperationResult result = mfServer.SetThinwireInformation_R(pds);
        if (! result.isSuccess()) {
            String msg = ServerMgrPlugin.localize("Error_TW2");
            ImaContext.getService().setIntProperty(msg, 1300);
        }
    }

    /**
     * A new holder is filled and swapped in only on success, so a failed parse leaves the previous
     * auto-reconnect values in place.
     */
    public void HandleGetAutoReconnectInfo(ImaEvent pds) {
        AutoReconnectInfo info = new AutoReconnectInfo();
        OperationResult result = mfServer.GetAutoReconnectInfo_R(pds, info);
        
        if (result.isSuccess()) {
            autoReconnectInfo = info;
            DataUpdated();
        }
        decrement("GetFarmReconnectInfo");
    }

    public void HandleSetAutoReconnectInfo(ImaEvent pds) {
        OperationResult result = mfServer.SetAutoReconnectInfo_R(pds);
        if (! result.isSuccess()) {
            String msg = ServerMgrPlugin.localize("Error_ACR");
            ImaContext.getService().setIntProperty(msg, 1320);
        }

    }

    /**
     * Lowers the same name that requestFarmSettings raised for the keep-alive request; the two
     * strings must stay identical or the total never reaches zero.
     */
    public void HandleGetICAKeepAliveInfo(ImaEvent pds) {
        KeepAliveInfo info = new KeepAliveInfo();
        OperationResult result = mfServer.GetICAKeepAliveInfo_R(pds, info);

        if (result.isSuccess()) {
            icaKeepAliveInfo = info;
            DataUpdated();
        }
        decrement("GetICAKeepAliveInfo");
    }

    public void HandleSetICAKeepAliveInfo(ImaEvent pds) {
        OperationResult result = mfServer.SetICAKeepAliveInfo_R(pds);
        if (! result.isSuccess()) {
            String msg = ServerMgrPlugin.localize("Error_ICAKeepAlive");
            ImaContext.getService().setIntProperty(msg, 1350);
        }
    }

    public void HandleGetSpeedBrowseInfo(ImaEvent pds) {
        SpeedBrowseInfo info = new SpeedBrowseInfo();
        OperationResult result = mfServer.GetSpeedBrowseInfo_R(pds, info);
        if (result.isSuccess()) {
            speedBrowseInfo = info;
            DataUpdated();
        }
        decrement("GetSpeedBrowseInfo");
    }

    public void HandleSetSpeedBrowseInfo(ImaEvent pds) {
        OperationResult result = mfServer.SetSpeedBrowseInfo_R(pds);
        if (! result.isSuccess()) {
            String msg = ServerMgrPlugin.localize("Error_SpeedBrowse");
            ImaContext.getService().setIntProperty(msg, 1360);
        }
    }

    /**
     * On success a new RaveFarmInfo is built with true as its first argument together with the
     * three parsed values; on failure a read error with a fixed code is reported and the previous
     * object stays.
     */
    public void HandleGetRAVEFarmInfo(ImaEvent pds) {

        BooleanValue enabled = new BooleanValue();
        BooleanValue defaultBuffer = new BooleanValue();
        IntValue bufferSize = new IntValue();

        OperationResult result = mfServer.queryTwoSessionInfo(pds, enabled, defaultBuffer, bufferSize);
        if (result.isSuccess()) {
            raveFarmInfo = new RaveFarmInfo(true, enabled.value, defaultBuffer.value, bufferSize.value);
            DataUpdated();
        } else {
            String msg = ServerMgrPlugin.localize("RAVE_Read_Error");
            ImaContext.getService().setIntProperty(msg, 1361);
        }
        decrement("GetRAVEFarmInfo");
    }

    public void HandleSetRAVEFarmInfo(ImaEvent pds) {
        OperationResult result = mfServer.processStatusRequest(pds);
        if (! result.isSuccess()) {
            String msg = ServerMgrPlugin.localize("RAVE_Write_Error");
            ImaContext.getService().setIntProperty(msg, 1362);
        }
    }

    /**
     * On success the existing settings object is updated in place and its dirty marker cleared, so
     * values that were only read are not sent back on commit. On failure it is replaced by an
     * empty ServerSettings.
     */
    public void HandleGetLSSettings(ImaEvent pds) {
        BooleanValue enabled = new BooleanValue();
        StringValue name = new StringValue();
        IntValue portNumber = new IntValue();
        OperationResult result = mfServer.querySessionInfo(pds, enabled, name, portNumber);

        if (result.isSuccess()) { 
            loadSharingSettings.setName(name.value);
            loadSharingSettings.setPort(portNumber.value);
            loadSharingSettings.clearDirty();
            DataUpdated();
        } else {
            loadSharingSettings = new ServerSettings();
        }
        decrement("GetLSSettings");
    }

    public void HandleSetLSSettings(ImaEvent pds) {
         OperationResult result = mfServer.processRequest(pds);
         if (!result.isSuccess()) {
             String msg = ServerMgrPlugin.localize("LS_Write_Error");
             // Unlike the thinwire and auto-reconnect handlers, this passes the failure's own
             // result value as the code instead of a fixed number.
             ImaContext.getService().setIntProperty(msg, result.value);
         }
    }

    public void HandleGetSNMPInformation(ImaEvent pds) {
        BooleanValue enabled = new BooleanValue();
        IntValue timeout = new IntValue();
        IntValue maxRetries = new IntValue();
        BooleanValue autoConnect = new BooleanValue();

        OperationResult result = mfServer.GetSNMPInformation_R(pds, enabled, timeout, maxRetries, autoConnect);
        if (result.isSuccess()) {
            // The parsed primitives are boxed and routed through setSnmpInfo, which creates
            // snmpInfo if it is still null.
            setSnmpInfo(new Boolean(autoConnect.value), new Integer(timeout.value), new Integer(maxRetries.value));
            snmpEnabled = enabled.value;
            DataUpdated();
        }
        decrement("GetFarmSNMPInfo");
    }  
    
    public void HandleSetSNMPInformation(ImaEvent pds) {
        OperationResult result = mfServer.SetSNMPInformation_R(pds);
        if (! result.isSuccess()) {
            String msg = ServerMgrPlugin.localize("Error_SNMP");
            ImaContext.getService().setIntProperty(msg, result.value);
        }
    }
    
    /**
     * The parsed values are copied into the existing SpeedFlashInfo instead of replacing it; no
     * DataUpdated call is made here, so views are refreshed by the zero-count check in compare.
     */
    public void HandleGetSpeedFlashInfo(ImaEvent pds) {
        
        BooleanValue isEnabled = new BooleanValue();
        ByteValue milliSeconds = new ByteValue();
        ByteValue speedFlashThreshold = new ByteValue();
        BooleanValue isActive = new BooleanValue();

        OperationResult result = mfServer.queryDetailedInfo(pds, isEnabled, milliSeconds,
                                                        speedFlashThreshold, isActive);

        if (result.isSuccess()) {
            speedFlashInfo.setEnabled(isEnabled.value);
            speedFlashInfo.setLevel(milliSeconds.value);
            speedFlashInfo.setMode(speedFlashThreshold.value);
            speedFlashInfo.setFlagged(isActive.value);
        }
        decrement("GetSpeedFlashInfo");
    }
    
    public void HandleSetSpeedFlashInfo(ImaEvent pds) {
        OperationResult result = mfServer.processCredentialRequest(pds);
        if (! result.isSuccess()) {
            String msg = ServerMgrPlugin.localize("Error_SpeedFlash");
            ImaContext.getService().setIntProperty(msg, result.value);
        }
    }

    /**
     * The ranges Vector owned by vipSettings is cleared and then filled in place by the parse
     * call. serversByAddress is passed to it, so loadServers must have built the table first,
     * which requestFarmSettings does before sending the VIP requests.
     */
    public void HandleGetVIPSettingsInFarm(ImaEvent pds) {
        Vector ranges = vipSettings.getRanges();
        BooleanValue loggingEnabled = new BooleanValue();
        
        ranges.clear();

        OperationResult result = mfServer.GetVIPSettingsInFarm_R(pds, serversByAddress, 
                                                              ranges, loggingEnabled);
        if (result.isSuccess()) {
            vipSettings.setRanges(ranges);
            vipSettings.setLoggingEnabled(loggingEnabled.value);
        }

        decrement("GetVIPSettingsInFarm");
    }

    /**
     * Each address in the reply marks its ListItem unselected; an address not in serversByAddress,
     * for example a server filtered out by loadServers, is skipped.
     */
    public void HandleGetVIPDisabledServersInFarm(ImaEvent pds) {
        Vector servers = new Vector();

        OperationResult result = mfServer.readBoListC(pds, servers);
        if (result.isSuccess()) {
            for (int i = 0; i < servers.size(); i++) {
                HexId addr = (HexId)servers.get(i);
                ListItem server = (ListItem)serversByAddress.get(addr);
                if (server != null) server.setSelected(false);    // disabled
            }
        }

        decrement("GetVIPDisabledServersInFarm");
    }
    
    /**
     * Both process vectors belong to vipSettings and are cleared before readTwoVectors fills them
     * in place, so no assignment back into vipSettings is needed.
     */
    public void HandleGetVIPProcessesInFarm(ImaEvent pds) {
        Vector processes = vipSettings.getProcesses();
        Vector disabledProcesses = vipSettings.getDisabledProcesses();
        
        processes.clear();
        disabledProcesses.clear();
        
        OperationResult result = mfServer.readTwoVectors(pds, processes, disabledProcesses);
        if (result.isSuccess()) {
        }
        
        decrement("GetVIPProcessesInFarm");
    }
    
    /**
     * Each listed address marks its ListItem enabled; commitFarmSettings later gathers exactly the
     * enabled items when it writes the loopback server list.
     */
    public void HandleGetVLoopbackServersInFarm(ImaEvent pds) {
        Vector servers = new Vector();

        OperationResult result = mfServer.readBoListA(pds, servers);
        if (result.isSuccess()) {
            for (int i = 0; i < servers.size(); i++) {
                HexId addr = (HexId)servers.get(i);
                ListItem server = (ListItem)serversByAddress.get(addr);
                if (server != null) server.setEnabled(true);
            }
        }

        decrement("GetVLoopbackServersInFarm");
    }
    
    /**
     * The payload carried on the reply event is the VipRange that was sent; Vector.remove(Object)
     * drops the first element equal to it.
     */
    public void HandleRemoveVIPRange(ImaEvent pds) {
        OperationResult result = mfServer.readStatusReply2(pds);
        
        // A removed range leaves the farm's ranges, so the page no longer lists it.
        if (result.isSuccess())
            vipSettings.getRanges().remove(pds.getPayload());
        if (result.isFailure()) {
            VipRange range = (VipRange)pds.getPayload();
            Object[] args = { range.getDescription() };
            String msg = ResourceUtils.formatMessage(ServerMgrPlugin.localize("VIP_Error_Remove_Range_Other"), args);
            ImaContext.getService().setIntProperty(msg, result.value);
        }
    }
    
    public void HandleAddVIPRange(ImaEvent pds) {
        // Holder that readBoReply fills with the id the farm assigns to the new range.
        HexId serverId = new HexId(0L);
        OperationResult result = mfServer.readBoReply(pds, serverId);
        // The range keeps the id the farm gave it: it is stored, and is edited or removed by it.
        if (result.isSuccess())
            ((VipRange)pds.getPayload()).setIpType(serverId);
        // An overlap or too-small failure is shown as an information dialog titled by the VIP_Add
        // text; any other failure goes to setIntProperty with the result value as the code.
        if (result.isFailure()) {
            VipRange range = (VipRange)pds.getPayload();
            Object[] args = { range.getDescription() };
            if (result.value == OperationResult.IMA_RESULT_MFS_VIP_RANGE_OVERLAP) {
                String msg = ResourceUtils.formatMessage(ServerMgrPlugin.localize("VIP_Error_Add_Range_Overlap"),
                    args);
                ImaContext.getService().showInfo(msg, ServerMgrPlugin.localize("VIP_Add"), 0);

            }
            else if (result.value == OperationResult.IMA_RESULT_MFS_VIP_RANGE_TOOSMALL) {
                String msg = ResourceUtils.formatMessage(ServerMgrPlugin.localize("VIP_Error_Add_Range_Small"), 
                    args);
                ImaContext.getService().showInfo(msg, ServerMgrPlugin.localize("VIP_Add"), 0);
            } else {                
                String msg = ResourceUtils.formatMessage(ServerMgrPlugin.localize("VIP_Error_Add_Range_Other"), 
                        args);
                ImaContext.getService().setIntProperty(msg, result.value);
            }
        }
    }
    
    /**
     * Follows the same failure split as adding a range but with the edit messages; a successful
     * edit changes nothing locally.
     */
    public void HandleEditVIPRange(ImaEvent pds) {
        OperationResult result = mfServer.readStatusReply7(pds);
        
        if (result.isFailure()) {
            VipRange range = (VipRange)pds.getPayload();
            Object[] args = { range.getDescription() };
            if (result.value == OperationResult.IMA_RESULT_MFS_VIP_RANGE_OVERLAP) {
                String msg = ResourceUtils.formatMessage(ServerMgrPlugin.localize("VIP_Error_Edit_Range_Overlap"), 
                    args);
                ImaContext.getService().showInfo(msg, ServerMgrPlugin.localize("VIP_Edit"), 0);
            }
            else if (result.value == OperationResult.IMA_RESULT_MFS_VIP_RANGE_TOOSMALL) {
                String msg = ResourceUtils.formatMessage(ServerMgrPlugin.localize("VIP_Error_Edit_Range_Small"), 
                    args);
                ImaContext.getService().showInfo(msg, ServerMgrPlugin.localize("VIP_Edit"), 0);
            } else {                
                String msg = ResourceUtils.formatMessage(ServerMgrPlugin.localize("VIP_Error_Edit_Range_Other"),
                        args);
                ImaContext.getService().setIntProperty(msg, result.value);
            }
        }
    }    
    
    public void HandleSetVIPLoggingInFarm(ImaEvent pds) {
        OperationResult result = mfServer.readStatusReply3(pds);

        if (! result.isSuccess()) {
            String msg = ServerMgrPlugin.localize("VIP_Error_Logging");
            ImaContext.getService().setIntProperty(msg, result.value);
        }
    }   

    public VipSettings getVipSettings() {
        return vipSettings;
    }
    
    /**
     * Unlike the older read handlers, the pending count is lowered before parsing, so a parse
     * failure still lets the document finish loading.
     */
    private void HandleGetCpuMgmtFarmInfo(ImaEvent pds) {
        decrement("GetCpuMgmtFarmInfo");
        
        // Boolean to hold CPU Mgmt flag
        BooleanValue  CPUMgmtEnabled = new BooleanValue();
        OperationResult result = mfServer.readRecordReply(pds, CPUMgmtEnabled);
        if(result.isSuccess()) {
            setCpuMgmtEnabled(CPUMgmtEnabled.value);
        }
    	
    }
    
    private void HandleGetFarmMemoryOptSetting(ImaEvent pds) {
        decrement("GetFarmMemoryOptSetting");
        
        BooleanValue memsaveEnabled = new BooleanValue();
        // Only the flag is read here; on failure memoryOptEnabled keeps its previous value.
        OperationResult result = mfServer.readRecordReplyB(pds, memsaveEnabled);
        if(result.isSuccess()) {
            setMemoryOptEnabled(memsaveEnabled.value);
        }
    }
    
    /**
     * The four parsed bytes are written into the existing schedule object, then a copy is taken,
     * so right after a read the commit comparison finds the two equal and sends nothing.
     */
    private void HandleGetMemoryOptSchedule(ImaEvent pds) {
        decrement("GetMemoryOptSchedule");

        ByteValue hour = new ByteValue();
        ByteValue minute = new ByteValue();
        ByteValue daysBetween = new ByteValue();
        ByteValue weekdayBits = new ByteValue();
        
        OperationResult result = mfServer.readFourReplies(pds, hour, minute, 
            daysBetween, weekdayBits);

        if(result.isSuccess()) {
            memoryOptSchedule.hour = hour.value;
            memoryOptSchedule.minute = minute.value;
            memoryOptSchedule.interval = daysBetween.value;
            memoryOptSchedule.dayOfWeek = weekdayBits.value;
            memoryOptScheduleCopy = new WeekdayMask(memoryOptSchedule);
        }
    }
    
    private void HandleGetMemoryOptExclusionList(ImaEvent pds) {
        decrement("GetMemoryOptExclusionList");
        
        // Vector to hold exclusion list, we'll replace exclusionList with it if it's ok.
        Vector exclusions = new Vector();  
        OperationResult result = mfServer.readVectorReply(pds, exclusions);
        if(result.isSuccess()) {
            setExclusionList(exclusions);
            exclusionListCopy = (Vector)exclusionList.clone();  // use to see if exclusion list has changed or not
        }
    }
    
    /**
     * Reads the user-context flag and account; no password is read back, so userContextPassword
     * keeps whatever setUserContext last stored.
     */
    private void HandleGetMemoryOptUserContext(ImaEvent pds) {
        decrement("GetMemoryOptUserContext");

        BooleanValue flag = new BooleanValue();
        StringValue account = new StringValue();
        
        OperationResult result = mfServer.readRecordAndInfoReply(pds, flag, account);
        if(result.isSuccess()) {
            userContextFlag = flag.value;
            // Starting both equal means commitFarmSettings sees a flag change only after
            // setUserContext changes userContextFlag.
            userContextChanged = userContextFlag;  // initialize this to the same
            if (userContextFlag) { // account is cleared when the flag is set
                userContextAccount = "";
                savedUserContextAccount = "";
            } else {
                // Current and saved account get the same value, so an unedited account does not
                // trigger a user-context write on commit.
                userContextAccount = savedUserContextAccount = account.value;
            }                
        }
    }
  
    /**
     * The last four write handlers report through showFarmError, which does nothing unless the
     * result is a failure.
     */
    private void HandleSetFarmSrvMgmtSettings(ImaEvent pds) {
        OperationResult result = mfServer.readStatusReply8(pds);
        showFarmError(result, 1385, "MalooCPU_Farm_Error");
    }
    
    private void HandleSetMemoryOptSchedule(ImaEvent pds) {
        OperationResult result = mfServer.readStatusReply13(pds);
        showFarmError(result, 1387, "MalooDLL_Farm_Error_Schedule");
    }
    
    private void HandleSetMemoryOptExclusionList(ImaEvent pds) {
        OperationResult result = mfServer.readStatusReply12(pds);
        showFarmError(result, 1389, "MalooDLL_Farm_Error_Exclude");
    }
    
    private void HandleSetMemoryOptUserContext(ImaEvent pds) {
        OperationResult result = mfServer.readStatusReply14(pds);
        // An invalid-account result gets its own message key; both branches report the same code,
        // 1388.
        if (result.value == OperationResult.IMA_RESULT_INVALID_ACCOUNT) {
            showFarmError(result, 1388, "MalooDLL_Farm_Error_Account_Invalid");            
        } else {
            showFarmError(result, 1388, "MalooDLL_Farm_Error_Account");
        }
    }
    
    /**
     * Sends the localized message with a two-element int array of the given code and the failing
     * result value, and does nothing when the result is not a failure.
     */
    private static void showFarmError(OperationResult result, int eventId, String errorKey) {
        if (result.isFailure()) {
            String errorString = ServerMgrPlugin.localize(errorKey);
            int[] args = new int[] {eventId, result.value};
            ImaContext.getService().setArrayPropertyOn(null, errorString, args);
        }
    }
    
    /** The pages' data is asked for when the document is activated. */
    public void onActivate() {
        // Every activation re-sends all read requests, so the data is reloaded each time the
        // document becomes active.
        requestFarmSettings();
    }

    //
    // Method used to request all the data for this object
    //
    public void requestFarmSettings() {
        // Each request is paired with increment under a name that must match the one
        // removed for its reply, or the pending count will not drop to zero.
        mfServer.getThinwireInformation(this, null, true);
        // The thinwire, SNMP, auto-reconnect, keep-alive and SpeedBrowse requests are sent for
        // every farm; the groups below depend on the registry checks.
        increment("GetFarmTW2Info");

        mfServer.GetSNMPInformation_S(this, null, true);
        increment("GetFarmSNMPInfo");

        mfServer.getAutoReconnect(this, "");
        increment("GetFarmReconnectInfo");

        mfServer.getIcaKeepAliveInfo(this, "");
        increment("GetICAKeepAliveInfo");

        mfServer.getSpeedBrowse(this, "");
        increment("GetSpeedBrowseInfo");

        // Load-sharing and SpeedFlash are requested only when getMaxMajorIndex is at least 3; RAVE
        // also needs setting 61 or 64 to be visible.
        if (ServerVersionRegistry.getMaxMajorIndex() >= 3) {
            if (ImaContext.getSettings().isVisible(61) || ImaContext.getSettings().isVisible(64)) {
                mfServer.closeSession(this);
                increment("GetRAVEFarmInfo");
            }
            mfServer.setSessionState(this, true, false);
            increment("GetLSSettings");
            mfServer.setSessionDomain(this, "");
            increment("GetSpeedFlashInfo");
        }

        // loadServers runs before the VIP requests because the VIP handlers look servers up in
        // serversByAddress, and the three VIP vectors are emptied so no entries from a previous
        // load remain.
        if (ServerVersionRegistry.isVersionAtMost("ADV", "4.0")) {

            // Get servers first 
            loadServers();

            vipSettings.getRanges().clear();
            vipSettings.getProcesses().clear();
            vipSettings.getDisabledProcesses().clear();
            mfServer.GetVIPSettingsInFarm_S(this);
            increment("GetVIPSettingsInFarm");

            mfServer.sendNoArgsC(this);
            increment("GetVIPDisabledServersInFarm");

            mfServer.sendNoArgsD(this);
            increment("GetVIPProcessesInFarm");

            mfServer.sendNoArgs(this);
            increment("GetVLoopbackServersInFarm");
        }
        // The CPU-management flag and the four memory-optimization groups are requested under this
        // separate registry check, each with its own pending name.
        if (ServerVersionRegistry.isVersionAtMost("ENT", "4.0")) {

            mfServer.sendFlagE(this,false);
            increment("GetCpuMgmtFarmInfo");
            
            mfServer.sendFlagI(this,false);
            increment("GetFarmMemoryOptSetting");
            mfServer.sendFlagF(this,false);
            increment("GetMemoryOptExclusionList");
            mfServer.sendFlagG(this,false);
            increment("GetMemoryOptSchedule");
            mfServer.sendFlagH(this,false);
            increment("GetMemoryOptUserContext");
        }
    }
    
    
    
    // Write wrappers, called by name through MethodCall
    public void SetThinwireInformation_S_Wrapper(Pipeline w, Boolean compression, 
            Boolean diffMode, Boolean cacheEnabled, Boolean fullScreen, 
            Boolean multiMonitor, Integer bufferSize) {       
        // Wrappers are invoked by name from DeferredInvocation with the Object[] built in
        // commitFarmSettings, so the parameter types and their order must match those arrays; the
        // boxed values are unboxed here, and a null one throws NullPointerException.
        mfServer.setThinwireInformation(w, null, true, true, compression.booleanValue(), 
            diffMode.booleanValue(), cacheEnabled.booleanValue(), fullScreen.booleanValue(), 
            multiMonitor.booleanValue(), bufferSize.intValue());
    }
    
    public void SetSNMPInformation_S_Wrapper(Pipeline w,
          Boolean autoConnect, Integer timeoutSeconds, Integer maxRetries) {       
        mfServer.SetSNMPInformation_S(w, null, true, true, autoConnect.booleanValue(), timeoutSeconds.intValue(), maxRetries.intValue());
    }
    
    public void SetAutoReconnectInfo_S_Wrapper(Pipeline w, AutoReconnectInfo info) {
        mfServer.setAutoReconnect(w, "", info);
    }
    
    public void SetICAKeepAliveInfo_S_Wrapper(Pipeline w, KeepAliveInfo info) {
        mfServer.setKeepAliveInfo(w, "", info);
    }
    
    public void SetSpeedBrowseInfo_S_Wrapper(Pipeline w, SpeedBrowseInfo info) {
        mfServer.setSpeedBrowse(w, "", info);
    }
    
    public void SetRAVEFarmInfo_S_Wrapper(Pipeline w, RaveFarmInfo info) {       
        // The modified flag is cleared as soon as the write is handed to mfServer, before its
        // reply arrives.
        mfServer.setSessionMode(w, info.isEnabled(), info.isReconnectEnabled(), info.getTimeout());
        info.setModified(false);   
    }
   
    public void SetLSInfo_S_Wrapper(Pipeline w, ServerSettings lsSettings) {
        mfServer.setSessionProperty(w, true, lsSettings.getName(), lsSettings.getPort(), false);
        // The dirty marker is cleared right after sending, so a later commit queues this write
        // again only after new edits.
        lsSettings.clearDirty();
    }

    public void SetSpeedFlashInfo_S_Wrapper(Pipeline w, SpeedFlashInfo sfi) {               
        mfServer.setSessionCredentials(w, "", sfi.isEnabled(), sfi.getLevel(), sfi.getMode(), sfi.isFlagged());
    }
    
    public void RemoveVIPRange_S_Wrapper(Pipeline w, VipRange range) {       
        // The id used is the one HandleAddVIPRange stored with setIpType, so only ranges the farm
        // has already accepted have an id to remove.
        mfServer.sendBoP(w, range.getIpType(), range);
    }
    
    public void SetVIPLoggingInFarm_S_Wrapper(Pipeline w, Boolean enabled) {       
         mfServer.sendFlag(w, enabled.booleanValue());        
    }

    public void AddVIPRange_S_Wrapper(Pipeline w, VipRange range) {
        // The range is passed twice, once as the data to send and once as the state object that
        // comes back as the reply payload read by HandleAddVIPRange.
        mfServer.sendBlockWithState(w, range, range);
    }

    public void EditVIPRange_S_Wrapper(Pipeline w, VipRange range) {
        // Sends the range's farm id, the range data and the range again as the reply payload that
        // HandleEditVIPRange uses for its messages.
        mfServer.sendBoAndBlockWithState(w, range.getIpType(), range, range);
    }

    public void SetVIPProcessesInFarm_S_Wrapper(Pipeline w, Vector processes, Vector disabledProcesses) {
        mfServer.sendTwoVectors(w, processes, disabledProcesses);
    }
    
    public void SetVLoopbackServersInFarm_S_Wrapper(Pipeline w, Vector servers) {
        mfServer.sendVectorH(w, servers);
    }
    
    public void SetFarmSrvMgmtSettings_Wrapper(Pipeline w) {
        // Both flags travel in one write, so committing the farm-enable panel sends the
        // memory-optimization flag and the CPU-management flag together.
        mfServer.sendTwoFlags(w, memoryOptEnabled, cpuMgmtEnabled);
    }
    
    public void SetMemoryOptSchedule_Wrapper(Pipeline w) {
        // The four schedule bytes are sent in the same order the read handler stores them: hour,
        // minute, interval, day-of-week bits.
        mfServer.sendFourBytes(w, memoryOptSchedule.hour, memoryOptSchedule.minute, 
                      memoryOptSchedule.interval, memoryOptSchedule.dayOfWeek);
    }
    
    public void SetMemoryOptExclusionList_Wrapper(Pipeline w) {
        mfServer.sendVectorI(w, exclusionList);
    }
    
    public void SetMemoryOptUserContext_Wrapper(Pipeline w) {
        // The stored char array is converted to bytes and then transformed in place by
        // ProfileCodec.xorCipher with the byte 'S' before sending.
        byte[] bytePassword = ProfileCodec.charsToBytes(userContextPassword);
        ProfileCodec.xorCipher((byte)'S', bytePassword);

        // password bytes are passed as a Vector of Byte
        int bytePasswordLength = bytePassword.length;
        // Each byte is boxed into a Byte in a Vector sized to the byte count; an empty password
        // gives an empty Vector.
        Vector passwordVector = new Vector(bytePasswordLength);
        for (int i= 0; i<bytePasswordLength; i++) {
            passwordVector.add(new Byte(bytePassword[i]));
        }
        mfServer.sendFlagNameList(w, userContextFlag, userContextAccount, passwordVector);
    }

    /**
     * Queued last by commitFarmSettings, so it runs after every write call queued before it.
     */
    public void DoneWriting_Wrapper(Pipeline w) {
        // release the stamp taken when the writes were queued
        ImaContext.getService().endWait(writeStamp);
        // Removes this entry from the pipeline once the stamp taken by commitFarmSettings has been
        // released.
        w.dropFirst();
    }

    /**
     * Checks each panel in a fixed order and queues a DeferredInvocation for each group that needs
     * writing; the pipeline runs the calls in queue order. A panel that findView does not return
     * is skipped, as is one that is not dirty. A DoneWriting call always ends the queue, so the
     * wait stamp is released even when nothing else was queued.
     */
    public void commitFarmSettings() {      
        Pipeline w = new Pipeline(this);   

        BaseView thisView;

        // The panel class is resolved once and cached in the static field; a missing class raises
        // NoClassDefFoundError through loadClass.
        thisView = findView(farmPanelClass == null ? 
                    (farmPanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.FarmPanel"))
                        : farmPanelClass);
        if(thisView != null && thisView.isDirty()) {
            // 0x25800 is 153600 and 0x800000 is 8388608; for example, a buffer size of 65536 fails
            // the test, so neither the thinwire write nor the auto-reconnect write is queued.
            if((thinwireBufferSize >= 0x25800) && (thinwireBufferSize <= 0x800000)) {    // 150k to 8M
                Object[] args = new Object[6];
                args[0] = new Boolean(thinwireCompression);
                args[1] = new Boolean(thinwireDiffMode);
                args[2] = new Boolean(thinwireCacheEnabled);
                args[3] = new Boolean(thinwireFullScreen);
                args[4] = new Boolean(thinwireMultiMonitor);
                args[5] = new Integer(thinwireBufferSize);
                w.enqueue(new DeferredInvocation(this,"SetThinwireInformation_S_Wrapper",args));
                
                // The auto-reconnect write is nested inside the thinwire checks, so it also needs
                // the farm panel to be dirty and the buffer size to be in range, besides
                // getMaxMajorIndex being at least 1.
                if(ServerVersionRegistry.getMaxMajorIndex() >= 1) {
                    Object[] argsItem = new Object[1];
                    argsItem[0] = autoReconnectInfo;
                    w.enqueue(new DeferredInvocation(this,"SetAutoReconnectInfo_S_Wrapper",argsItem));
                }
            }
        }

        thisView = findView(keepAlivePanelClass == null ?
                (keepAlivePanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.KeepAlivePanel"))
                        : keepAlivePanelClass);

        if(thisView != null && thisView.isDirty()) {
            
            int timeout = icaKeepAliveInfo.getIntervalSeconds();
        		boolean icaKALog =  icaKeepAliveInfo.getEnabled();    		
        		// The keep-alive info is sent when keep-alive is disabled, or when it is enabled
        		// with an interval from 1 to 3600; enabled with 0 or with 3601 sends nothing.
        		if ((!icaKALog) ||  (icaKALog && (timeout > 0) && (timeout <= 3600) )){
        		    Object[] args = new Object[1];
        		    args[0] = icaKeepAliveInfo;
        		    w.enqueue(new DeferredInvocation(this,"SetICAKeepAliveInfo_S_Wrapper",args));
        		}
        }

        thisView = findView(speedBrowsePanelClass == null ?
                (speedBrowsePanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.SpeedBrowseContainerPanel")) 
                    : speedBrowsePanelClass);

        if(thisView != null && thisView.isDirty()) {
            Object[] args = new Object[1];
            args[0] = speedBrowseInfo;
            w.enqueue(new DeferredInvocation(this,"SetSpeedBrowseInfo_S_Wrapper",args));    
        }
                
        // RAVE and load-sharing writes depend on the objects' own dirty markers rather than on a
        // panel.
        if (raveFarmInfo != null && raveFarmInfo.isDirty()) {
            Object[] args = new Object[1];
            args[0] = raveFarmInfo;
            w.enqueue(new DeferredInvocation(this,"SetRAVEFarmInfo_S_Wrapper",args));  
        }

        com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerNamePortPanel panel = (com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerNamePortPanel)findView(serverNamePanelClass == null
                                    ? (serverNamePanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerNamePortPanel"))
                                    : serverNamePanelClass);
        if (loadSharingSettings != null && loadSharingSettings.isDirty()) {
            Object[] args = new Object[1];
            args[0] = loadSharingSettings;
            w.enqueue(new DeferredInvocation(this,"SetLSInfo_S_Wrapper",args));
        }

        thisView = findView((speedFlashPanelClass == null) ?
                    (speedFlashPanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.FarmSpeedFlashPanel"))
                    :speedFlashPanelClass);
        
        if(thisView != null && thisView.isDirty()) {
            Object[] args = new Object[1];
            args[0] = speedFlashInfo;
            w.enqueue(new DeferredInvocation(this,"SetSpeedFlashInfo_S_Wrapper",args));
        }
        
        // SNMP
        thisView = findView(snmpPanelClass == null ? 
                    (snmpPanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.SnmpTrapsPanel"))
                        : snmpPanelClass);
        if(thisView != null && thisView.isDirty()) {
        	// A dirty SNMP panel writes nothing while snmpInfo is still null; otherwise the boxed
        	// values stored by setSnmpInfo become the wrapper's three arguments.
        	if(snmpInfo != null) {
	        	Object[] args = new Object[3];
	        	args[0] = snmpInfo.getAutoConnect();
	        	args[1] = snmpInfo.getTimeoutSeconds();
	        	args[2] = snmpInfo.getMaxRetries();
	        	w.enqueue(new DeferredInvocation(this,"SetSNMPInformation_S_Wrapper",args));	
        	}
        }

        thisView = findView(vipRangePanelClass == null ? 
                                 (vipRangePanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.VipRangePanel")) : vipRangePanelClass);
        if(thisView != null && thisView.isDirty()) {
            // First remove all deleted ranges
            for (int i = 0; i < vipSettings.getRanges().size(); i++) {
                VipRange range = (VipRange)vipSettings.getRanges().get(i);
                if(range.isEnabled()) {
                    Object[] args = new Object[1];
                    args[0] = range;
                    w.enqueue(new DeferredInvocation(this,"RemoveVIPRange_S_Wrapper",args));    
                }
            }

            // Now add/edit ranges
            for (int i = 0; i < vipSettings.getRanges().size(); i++) {
                VipRange range = (VipRange)vipSettings.getRanges().get(i);
                // In this second loop a range with no farm id yet is added; a range that has an id
                // is sent as an edit only when isChanged reports true, so unchanged ranges produce
                // no call.
                if(!range.isEnabled()) {
                    if (range.getIpType() == null) {    // Add range
                        Object[] args = new Object[1];
                        args[0] = range;
                        w.enqueue(new DeferredInvocation(this,"AddVIPRange_S_Wrapper",args));    
                    } else 
                    if (range.isChanged()){  // Edit range
                        Object[] args = new Object[1];
                        args[0] = range;
                        w.enqueue(new DeferredInvocation(this,"EditVIPRange_S_Wrapper",args));
                    }
                }
            }

            // VIP logging
            Object[] args = new Object[1];
            // The logging flag is queued whenever the range panel is dirty, even if no range
            // changed.
            args[0] = new Boolean(vipSettings.isLoggingEnabled());
            w.enqueue(new DeferredInvocation(this,"SetVIPLoggingInFarm_S_Wrapper",args));    
        }   

        thisView = findView(vipVlpPanelClass == null ? 
                            (vipVlpPanelClass =  loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.FarmVipVlpPanel")) : vipVlpPanelClass);
        if(thisView != null && thisView.isDirty()) {
            Vector processes = vipSettings.getProcesses();
            Vector disabledProcesses = vipSettings.getDisabledProcesses();
            Object[] args = new Object[2];
            args[0] = processes;
            args[1] = disabledProcesses;
            w.enqueue(new DeferredInvocation(this,"SetVIPProcessesInFarm_S_Wrapper",args));    
        }

        thisView = findView(serverListPanelClass == null ? 
                            (serverListPanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerListPanel")) : serverListPanelClass);
        if(thisView != null && thisView.isDirty()) {
            // Get all servers for this farm which have vloopback enabled
            Vector servers = new Vector();

            // The table's values are the shared ListItem objects, so the loopback flags set by
            // HandleGetVLoopbackServersInFarm and by the panel are what is collected here.
            Enumeration en = serversByName.elements();

            while (en != null && en.hasMoreElements()) {
                ListItem server = (ListItem)en.nextElement();
                if (server.isEnabled()) {
                    // Each enabled item contributes its getType value; the resulting Vector,
                    // possibly empty, is sent as the complete loopback server list.
                    servers.add(server.getType());
                }
            }
            Object[] args = new Object[1];
            args[0] = servers;
            w.enqueue(new DeferredInvocation(this,"SetVLoopbackServersInFarm_S_Wrapper",args));    
        }
        
        thisView = findView(farmEnablePanelClass == null ? 
                (farmEnablePanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.FarmEnablePanel")) : farmEnablePanelClass);
        // The view's tryCommit(false) must also succeed; when it returns false the write is not
        // queued.
        if(thisView != null && thisView.isDirty() && thisView.tryCommit(false)) {        
            w.enqueue(new DeferredInvocation(this,"SetFarmSrvMgmtSettings_Wrapper",null));
        }

        thisView = findView(dllFarmPanelClass == null ?
                (dllFarmPanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.DllFarmPanel")) : dllFarmPanelClass);
        if(thisView != null && thisView.isDirty() && thisView.tryCommit(false)) {        
            // The schedule and the exclusion list are compared with the snapshots taken when they
            // were read, so only groups that actually differ are written.
            if (!memoryOptScheduleCopy.equals(memoryOptSchedule)) {
                w.enqueue(new DeferredInvocation(this,"SetMemoryOptSchedule_Wrapper",null));            
            }
        
            if (!exclusionListCopy.equals(exclusionList)) {
                w.enqueue(new DeferredInvocation(this,"SetMemoryOptExclusionList_Wrapper",null));
            }
        
            // A null saved account, left when no user context reply has been parsed, becomes an
            // empty string so the equals check below cannot throw.
            if (savedUserContextAccount == null) {
                savedUserContextAccount = "";
            }
            // When the password, flag or account changed, set the values.
            if (userContextPassword != null || userContextChanged != userContextFlag || 
                                                !savedUserContextAccount.equals(userContextAccount)) {
                w.enqueue(new DeferredInvocation(this,"SetMemoryOptUserContext_Wrapper",null));
            }
        }

        //
        // The last call.
        // Store in writeStamp the stamp returned by Licensing; DoneWriting_Wrapper releases it.
        //
        w.enqueue(new DeferredInvocation(this,"DoneWriting_Wrapper",null));
        // The stamp is taken after the queue is complete and before processNext starts it, and is
        // kept in writeStamp for DoneWriting_Wrapper to release.
        writeStamp = ImaContext.getService().beginWait();
        w.processNext();  // run the queued calls
    }

    //
    // Finalizes all views of this document; throws if a view could not be finalized.
    //
    public void finalizeViews() {
        // Each view is asked to commit with true; the first view that refuses raises
        // DataTypeException, the views after it are not tried, and OnOK then neither writes nor
        // finishes.
        Enumeration en = getViews().elements();
        BaseView thisView;
        while(en.hasMoreElements()) {
            thisView = (BaseView)en.nextElement();
            if(!thisView.tryCommit(true)) {
                throw new DataTypeException("View " + thisView.getClass().getName() +
                                                                                " could not finalize");
            }
        }
    }

    protected void OnCancel() {
        // Leaves without finalizing views or writing anything.
        finish();
    }

    protected void OnOK() {
        // Views are finalized before the commit so their values reach this document first; a
        // refusal throws before any write is queued.
        finalizeViews();
        commitFarmSettings();
        finish();
    }

    public String toString() {
        // A fixed name, the same for every instance.
        return "CIMAObjectDocument_Farm";
    }

    /**
     * Loads a class with the given name. Rethrows the ClassNotFoundException as a NoClassDefFoundError.
     * 
     * @param name class name
     * @return the Class
     */
    static Class loadClass(String name) {
        // Class.forName resolves the name with this class's loader; a name that cannot be found
        // surfaces as NoClassDefFoundError carrying the original message.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
