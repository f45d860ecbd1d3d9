package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.CommSrvSAL.ServerEntry;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.MessageData;
import com.pelvaro.ima.Ext.Framework.DataTypes.MethodCall;
import com.pelvaro.ima.Ext.Framework.DataTypes.NumberHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.DataTypes.ServerId;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewException;
import com.pelvaro.ima.Ext.Framework.DataTypes.WriteSession;
import com.pelvaro.ima.Ext.Framework.Tools.ImageTools;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.core.FrameworkContext;
import com.pelvaro.ima.Ext.Framework.views.FrameworkView;
import com.pelvaro.ima.Ext.MFServerSAL.AutoReconnectInfo;
import com.pelvaro.ima.Ext.MFServerSAL.FarmServer;
import com.pelvaro.ima.Ext.MFServerSAL.IcaKeepAliveInfo;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerUtils;
import com.pelvaro.ima.Ext.MFServerSAL.RaveFarmInfo;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedBrowseInfo;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedFlashInfo;
import com.pelvaro.ima.Ext.MFServerSAL.VipRange;
import com.pelvaro.ima.Ext.MFServerSAL.VipSettings;
import com.pelvaro.ima.Ext.Profile.PasswordEncoder;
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
    private int             thinwireBufferSize;
    private AutoReconnectInfo  autoReconnectInfo = new AutoReconnectInfo();
    private IcaKeepAliveInfo  icaKeepAliveInfo = new IcaKeepAliveInfo();
    private SpeedBrowseInfo     speedBrowseInfo = new  SpeedBrowseInfo();
    
    // Rave Info
    private RaveFarmInfo            raveFarmInfo = new RaveFarmInfo();
    
    // SpeedFlash
    private SpeedFlashInfo          speedFlashInfo = new SpeedFlashInfo();
  
    // Load Sharing
    private ServerSettings          loadSharingSettings = new ServerSettings();

    // SNMP
    private OptionValues            snmpInfo = null;
    boolean  snmpEnabled;

    // VIP
    private VipSettings     vipSettings = new VipSettings();

    // CPU Management
    private boolean cpuMgmtEnabled;

    // MallocDll
    private boolean                 memoryOptEnabled;
    private Vector                  exclusionList = new Vector();
    private Vector                  exclusionListCopy = new Vector();  // use to detected exclusion list has changed
    private boolean                 userContextFlag;
    private String                  userContextAccount;
    private char[]                  userContextPassword;
    private boolean                 userContextChanged;  // flag as last read, used to detect a change of the flag
    private String                  savedUserContextAccount;  // account as last read, used to detect a change of the account
    private WeekdayMask             memoryOptSchedule = new WeekdayMask();
    private WeekdayMask             memoryOptScheduleCopy = new WeekdayMask();  // to detect if these has changed

    // VIP
    private Hashtable     serversByName = new Hashtable();    // name -> FarmServer
    private Hashtable     serversByAddress = new Hashtable(); // address -> FarmServer

    // Stamp taken while committing the settings
    private int     writeStamp = 0;

    // Extended Panel Classes
    static Class farmPanelClass;
    /**
     * Each class is loaded on first use and cached in a static field shared by every FarmDocument.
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
     * @param pageData the PageData object of the document
     * @param framework the framework object of the document
     * @param poller the request poller of the document
     */
    public FarmDocument(PageData pageData, FrameworkContext framework, RequestPoller poller) {
        super(pageData, framework, poller);
    }

    /**
     * Load servers
     */
    private void loadServers() {
        // Both maps are emptied first so a reload drops servers that are no longer listed.
        serversByName.clear();
        serversByAddress.clear();

        ServerEntry[] serverEntries = MFServerUtils.getServerEntries();
        for (int i = 0; i < serverEntries.length; i++) {
            ServerId addr = new ServerId(serverEntries[i].getAddress());
            String name = serverEntries[i].getName();

            ServerInfo si = MFServerUtils.getServerInfo(name);
            // Servers with no info, an edition below ADV or a version below 4.0 go into neither
            // map. A repeated name or address overwrites the earlier entry in that map.
            if (si != null && MFServerUtils.compareEdition(si.getEdition(), "ADV") >= 0
                    && MFServerUtils.compareVersion(si.getVersion(), "4.0") >= 0) {
                FarmServer fsi = new FarmServer(name, addr);
                // Save server objects
                serversByName.put(name, fsi);
                serversByAddress.put(addr, fsi);
            }
        }
    }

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
        // Created on first use. Until a successful read or a call here, snmpInfo is null and
        // commit skips the SNMP write.
        if (snmpInfo == null) {
            snmpInfo = new OptionValues();
        }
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
        if(info != null) {
            autoReconnectInfo = info;
        }
    }

    /**
     * Returns the ICA keep-alive info
     *
     * @return icaKeepAliveInfo
     */
    public IcaKeepAliveInfo getIcaKeepAliveInfo() {
        return icaKeepAliveInfo;
    }

    /**
     * Set the ICA keep-alive info; null is ignored
     *
     * @param   info the new ICA keep-alive info
     */
    public void setIcaKeepAliveInfo(IcaKeepAliveInfo info) {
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
        userContextFlag = flag;
        userContextAccount = account;
        // The array reference is stored, not copied, so later changes to the caller's array reach
        // the written password. A non-null password also makes commit write the user context.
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
        // The new object is compared with memoryOptScheduleCopy on commit. Editing the returned
        // object in place is detected the same way.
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
        thinwireCompression = compression;
        thinwireDiffMode = diffMode;
        thinwireCacheEnabled = cacheEnabled;
        thinwireFullScreen = fullScreen;
        thinwireMultiMonitor = multiMonitor;
        thinwireBufferSize = bufferSize;
    }

    public int dispatch(MessageData pds) {
        // Pending requests are cleared for replies with target type 8 from node role 2, or for any
        // reply from node role 1. The mask drops bit 15, so 0x8084 and 0x0084 both select 132.
        if (((pds.getTargetType() == 8) && (pds.getNodeRole() == 2)) ||
            (pds.getNodeRole() == 1)) {
            switch (pds.getMessageId() & 0x7fff) {
                case 132:
                    removePendingRequest("GetFarmTW2Info");
                    break;

                case 158:
                    removePendingRequest("GetFarmSNMPInfo");
                    break;

                case 167:
                    removePendingRequest("GetFarmReconnectInfo");
                    break;

                case 576:
                    removePendingRequest("GetFarmMemoryOptSetting");
                    break;

                case 580:
                    removePendingRequest("GetMemoryOptExclusionList");
                    break;

                case 582:
                    removePendingRequest("GetMemoryOptSchedule");
                    break;

                case 584:
                    removePendingRequest("GetMemoryOptUserContext");
                    break;

                case 586:
                    removePendingRequest("GetCpuMgmtFarmInfo");
                    break;
            }
        }

        // Only messages whose flags equal exactly 8 reach the handlers. The block above may still
        // have removed a pending request for other messages.
        if (pds.getMessageFlags() == 8) {
            switch (pds.getMessageId() & 0x7fff) {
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

        // This check runs after every message, so onRequestsComplete runs whenever a message
        // leaves no pending request, and it can run more than once.
        if (getPendingRequestCount() == 0) {
            onRequestsComplete();
        }
        return ImaResult.IMA_RESULT_SUCCESS;
    }

    public void HandleGetThinwireInformation(MessageData pds) {
        BooleanHolder thinwirEnabled = new BooleanHolder();
        BooleanHolder thinwireCompression = new BooleanHolder();
        BooleanHolder thinwireDiffMode = new BooleanHolder();
        BooleanHolder thinwireCacheEnabled = new BooleanHolder();
        BooleanHolder thinwireFullScreen = new BooleanHolder();
        BooleanHolder thinwireMultiMonitor = new BooleanHolder();
        IntHolder thinwireBufferSize = new IntHolder();

        ImaResult result = mfServer.GetThinwireInformation_R(pds, thinwirEnabled, thinwireCompression, 
            thinwireDiffMode, thinwireCacheEnabled, thinwireFullScreen, thinwireMultiMonitor, 
            thinwireBufferSize);
        if (result.succeeded()) {
            setThinwireSettings(thinwireCompression.value, thinwireDiffMode.value, 
                thinwireCacheEnabled.value, thinwireFullScreen.value, thinwireMultiMonitor.value, 
                thinwireBufferSize.value);
            DataUpdated();
        }
        removePendingRequest("GetFarmTW2Info");
    }

    public void HandleSetThinwireInformation(MessageData pds) {
        ImaResult result = mfServer.SetThinwireInformation_R(pds);
        if (! result.succeeded()) {
            String msg = ServerMgrPlugin.getString("Error_TW2");
            Licensing.getInstance().showError(msg, 1300);
        }
    }

    public void HandleGetAutoReconnectInfo(MessageData pds) {
        AutoReconnectInfo info = new AutoReconnectInfo();
        ImaResult result = mfServer.GetAutoReconnectInfo_R(pds, info);
        
        if (result.succeeded()) {
            // A new object is filled and assigned only on success, so a failed read leaves the
            // previous one in place.
            autoReconnectInfo = info;
            DataUpdated();
        }
        removePendingRequest("GetFarmReconnectInfo");
    }

    public void HandleSetAutoReconnectInfo(MessageData pds) {
        ImaResult result = mfServer.SetAutoReconnectInfo_R(pds);
        if (! result.succeeded()) {
            String msg = ServerMgrPlugin.getString("Error_ACR");
            Licensing.getInstance().showError(msg, 1320);
        }

    }

    public void HandleGetICAKeepAliveInfo(MessageData pds) {
        IcaKeepAliveInfo info = new IcaKeepAliveInfo();
        ImaResult result = mfServer.GetICAKeepAliveInfo_R(pds, info);

        if (result.succeeded()) {
            icaKeepAliveInfo = info;
            DataUpdated();
        }
        removePendingRequest("GetICAKeepAliveInfo");
    }

    public void HandleSetICAKeepAliveInfo(MessageData pds) {
        ImaResult result = mfServer.SetICAKeepAliveInfo_R(pds);
        if (! result.succeeded()) {
            String msg = ServerMgrPlugin.getString("Error_ICAKeepAlive");
            Licensing.getInstance().showError(msg, 1350);
        }
    }

    public void HandleGetSpeedBrowseInfo(MessageData pds) {
        SpeedBrowseInfo info = new SpeedBrowseInfo();
        ImaResult result = mfServer.GetSpeedBrowseInfo_R(pds, info);
        if (result.succeeded()) {
            speedBrowseInfo = info;
            DataUpdated();
        }
        removePendingRequest("GetSpeedBrowseInfo");
    }

    public void HandleSetSpeedBrowseInfo(MessageData pds) {
        ImaResult result = mfServer.SetSpeedBrowseInfo_R(pds);
        if (! result.succeeded()) {
            String msg = ServerMgrPlugin.getString("Error_SpeedBrowse");
            Licensing.getInstance().showError(msg, 1360);
        }
    }

    public void HandleGetRAVEFarmInfo(MessageData pds) {

        BooleanHolder enabled = new BooleanHolder();
        BooleanHolder isReconnectEnabled = new BooleanHolder();
        IntHolder timeout = new IntHolder();

        ImaResult result = mfServer.GetRAVEFarmInfo_R(pds, enabled, isReconnectEnabled, timeout);
        if (result.succeeded()) {
            raveFarmInfo = new RaveFarmInfo(true, enabled.value, isReconnectEnabled.value, timeout.value);
            DataUpdated();
        } else {
            String msg = ServerMgrPlugin.getString("RAVE_Read_Error");
            Licensing.getInstance().showError(msg, 1361);
        }
        removePendingRequest("GetRAVEFarmInfo");
    }

    public void HandleSetRAVEFarmInfo(MessageData pds) {
        ImaResult result = mfServer.SetRAVEFarmInfo_R(pds);
        if (! result.succeeded()) {
            String msg = ServerMgrPlugin.getString("RAVE_Write_Error");
            Licensing.getInstance().showError(msg, 1362);
        }
    }

    public void HandleGetLSSettings(MessageData pds) {
        BooleanHolder enabled = new BooleanHolder();
        StringHolder name = new StringHolder();
        IntHolder portNumber = new IntHolder();
        ImaResult result = mfServer.GetLSSettings_R(pds, enabled, name, portNumber);

        if (result.succeeded()) { 
            // Only name and port are kept; the enabled value read is dropped. clearDirty makes the
            // loaded values count as unchanged, so a commit does not send them back.
            loadSharingSettings.setName(name.value);
            loadSharingSettings.setPort(portNumber.value);
            loadSharingSettings.clearDirty();
            DataUpdated();
        } else {
            // On failure a fresh ServerSettings replaces the old one and drops its values and
            // dirty state.
            loadSharingSettings = new ServerSettings();
        }
        removePendingRequest("GetLSSettings");
    }

    public void HandleSetLSSettings(MessageData pds) {
         ImaResult result = mfServer.SetLSSettings_R(pds);
         if (!result.succeeded()) {
         }
    }

    public void HandleGetSNMPInformation(MessageData pds) {
        BooleanHolder enabled = new BooleanHolder();
        IntHolder timeout = new IntHolder();
        IntHolder maxRetries = new IntHolder();
        BooleanHolder autoConnect = new BooleanHolder();

        ImaResult result = mfServer.GetSNMPInformation_R(pds, enabled, timeout, maxRetries, autoConnect);
        if (result.succeeded()) {
            // snmpEnabled is kept apart from snmpInfo and is written only here and in
            // setSnmpEnabled.
            setSnmpInfo(new Boolean(autoConnect.value), new Integer(timeout.value), new Integer(maxRetries.value));
            snmpEnabled = enabled.value;
            DataUpdated();
        }
        removePendingRequest("GetFarmSNMPInfo");
    }  
    
    public void HandleSetSNMPInformation(MessageData pds) {
        ImaResult result = mfServer.SetSNMPInformation_R(pds);
        if (result.succeeded()) {
        }
    }
    
    public void HandleGetSpeedFlashInfo(MessageData pds) {
        
        BooleanHolder isEnabled = new BooleanHolder();
        NumberHolder milliSeconds = new NumberHolder();
        NumberHolder speedFlashThreshold = new NumberHolder();
        BooleanHolder isActive = new BooleanHolder();

        ImaResult result = mfServer.GetSpeedFlashInfo_R(pds, isEnabled, milliSeconds,
                                                        speedFlashThreshold, isActive);

        if (result.succeeded()) {
            // The existing SpeedFlashInfo is updated instead of being replaced, so objects holding
            // a reference to it see the new values.
            speedFlashInfo.setEnabled(isEnabled.value);
            speedFlashInfo.setMilliseconds(milliSeconds.value);
            speedFlashInfo.setThreshold(speedFlashThreshold.value);
            speedFlashInfo.setActive(isActive.value);
        }
        removePendingRequest("GetSpeedFlashInfo");
    }
    
    public void HandleSetSpeedFlashInfo(MessageData pds) {
        ImaResult result = mfServer.SetSpeedFlashInfo_R(pds);
        if (result.succeeded()) {
        }
    }

    public void HandleGetVIPSettingsInFarm(MessageData pds) {
        Vector ranges = vipSettings.getRanges();
        BooleanHolder loggingEnabled = new BooleanHolder();
        
        ranges.clear();

        // ranges is the live vector inside vipSettings. It is emptied first and filled by the
        // reply; on failure it stays empty and logging keeps its old value.
        ImaResult result = mfServer.GetVIPSettingsInFarm_R(pds, serversByAddress, 
                                                              ranges, loggingEnabled);
        if (result.succeeded()) {
            vipSettings.setRanges(ranges);
            vipSettings.setLoggingEnabled(loggingEnabled.value);
        }

        removePendingRequest("GetVIPSettingsInFarm");
    }

    public void HandleGetVIPDisabledServersInFarm(MessageData pds) {
        Vector servers = new Vector();

        ImaResult result = mfServer.GetVIPDisabledServersInFarm_R(pds, servers);
        if (result.succeeded()) {
            for (int i = 0; i < servers.size(); i++) {
                ServerId addr = (ServerId)servers.get(i);
                FarmServer server = (FarmServer)serversByAddress.get(addr);
                // Servers missing from the map, such as those left out by loadServers, are
                // ignored. Servers not listed keep their current state.
                if (server != null) server.setVipEnabled(false);    // disabled
            }
        }

        removePendingRequest("GetVIPDisabledServersInFarm");
    }
    
    public void HandleGetVIPProcessesInFarm(MessageData pds) {
        // Both are the live vectors in vipSettings and are filled in place, so no assignment
        // follows.
        Vector processes = vipSettings.getProcesses();
        Vector disabledProcesses = vipSettings.getDisabledProcesses();
        
        processes.clear();
        disabledProcesses.clear();
        
        ImaResult result = mfServer.GetVIPProcessesInFarm_R(pds, processes, disabledProcesses);
        if (result.succeeded()) {
        }
        
        removePendingRequest("GetVIPProcessesInFarm");
    }
    
    public void HandleGetVLoopbackServersInFarm(MessageData pds) {
        Vector servers = new Vector();

        ImaResult result = mfServer.GetVLoopbackServersInFarm_R(pds, servers);
        if (result.succeeded()) {
            for (int i = 0; i < servers.size(); i++) {
                ServerId addr = (ServerId)servers.get(i);
                FarmServer server = (FarmServer)serversByAddress.get(addr);
                // Only listed servers are switched on; servers not listed keep their current
                // state.
                if (server != null) server.setVLoopbackEnabled(true);
            }
        }

        removePendingRequest("GetVLoopbackServersInFarm");
    }
    
    public void HandleRemoveVIPRange(MessageData pds) {
        ImaResult result = mfServer.RemoveVIPRange_R(pds);
        
        if (result.failed()) {
            // The range comes from the request object so its description can name it in the
            // message.
            VipRange range = (VipRange)pds.getRequestObject();
            Object[] args = { range.getDescription() };
            String msg = ImageTools.format(ServerMgrPlugin.getString("VIP_Error_Remove_Range_Other"), args);
            Licensing.getInstance().showError(msg, result.code);
        }
    }
    
    public void HandleAddVIPRange(MessageData pds) {
        ServerId serverId = new ServerId(0L);
        ImaResult result = mfServer.AddVIPRange_R(pds, serverId);
        if (result.failed()) {
            VipRange range = (VipRange)pds.getRequestObject();
            Object[] args = { range.getDescription() };
            // Overlapping and too-small ranges are shown as plain messages titled with the VIP_Add
            // string. Any other failure goes to showError with the result code.
            if (result.code == ImaResult.IMA_RESULT_MFS_VIP_RANGE_OVERLAP) {
                String msg = ImageTools.format(ServerMgrPlugin.getString("VIP_Error_Add_Range_Overlap"),
                    args);
                Licensing.getInstance().showMessage(msg, ServerMgrPlugin.getString("VIP_Add"), 0);

            }
            else if (result.code == ImaResult.IMA_RESULT_MFS_VIP_RANGE_TOOSMALL) {
                String msg = ImageTools.format(ServerMgrPlugin.getString("VIP_Error_Add_Range_Small"), 
                    args);
                Licensing.getInstance().showMessage(msg, ServerMgrPlugin.getString("VIP_Add"), 0);
            } else {                
                String msg = ImageTools.format(ServerMgrPlugin.getString("VIP_Error_Add_Range_Other"), 
                        args);
                Licensing.getInstance().showError(msg, result.code);
            }
        }
    }
    
    public void HandleEditVIPRange(MessageData pds) {
        ImaResult result = mfServer.EditVIPRange_R(pds);
        
        if (result.failed()) {
            VipRange range = (VipRange)pds.getRequestObject();
            Object[] args = { range.getDescription() };
            // Overlapping and too-small ranges are shown as plain messages titled with the
            // VIP_Edit string. Any other failure goes to showError with the result code.
            if (result.code == ImaResult.IMA_RESULT_MFS_VIP_RANGE_OVERLAP) {
                String msg = ImageTools.format(ServerMgrPlugin.getString("VIP_Error_Edit_Range_Overlap"), 
                    args);
                Licensing.getInstance().showMessage(msg, ServerMgrPlugin.getString("VIP_Edit"), 0);
            }
            else if (result.code == ImaResult.IMA_RESULT_MFS_VIP_RANGE_TOOSMALL) {
                String msg = ImageTools.format(ServerMgrPlugin.getString("VIP_Error_Edit_Range_Small"), 
                    args);
                Licensing.getInstance().showMessage(msg, ServerMgrPlugin.getString("VIP_Edit"), 0);
            } else {                
                String msg = ImageTools.format(ServerMgrPlugin.getString("VIP_Error_Edit_Range_Other"),
                        args);
                Licensing.getInstance().showError(msg, result.code);
            }
        }
    }    
    
    public void HandleSetVIPLoggingInFarm(MessageData pds) {
        ImaResult result = mfServer.SetVIPLoggingInFarm_R(pds);

        if (result.succeeded()) {
        }
    }   

    public VipSettings getVipSettings() {
        return vipSettings;
    }
    
    /**
     * The pending request is removed before reading, so the count drops even when the read fails.
     */
    private void HandleGetCpuMgmtFarmInfo(MessageData pds) {
        removePendingRequest("GetCpuMgmtFarmInfo");
        
        // Boolean to hold CPU Mgmt flag
        BooleanHolder  CPUMgmtEnabled = new BooleanHolder();
        ImaResult result = mfServer.GetCpuMgmtFarmInfo_R(pds, CPUMgmtEnabled);
        if(result.succeeded()) {
            setCpuMgmtEnabled(CPUMgmtEnabled.value);
        }
    	
    }
    
    private void HandleGetFarmMemoryOptSetting(MessageData pds) {
        removePendingRequest("GetFarmMemoryOptSetting");
        
        BooleanHolder memsaveEnabled = new BooleanHolder();
        ImaResult result = mfServer.GetFarmMemoryOptSetting_R(pds, memsaveEnabled);
        if(result.succeeded()) {
            setMemoryOptEnabled(memsaveEnabled.value);
        }
    }
    
    private void HandleGetMemoryOptSchedule(MessageData pds) {
        removePendingRequest("GetMemoryOptSchedule");

        NumberHolder hour = new NumberHolder();
        NumberHolder minute = new NumberHolder();
        NumberHolder daysBetween = new NumberHolder();
        NumberHolder weekdayBits = new NumberHolder();
        
        ImaResult result = mfServer.GetMemoryOptSchedule_R(pds, hour, minute, 
            daysBetween, weekdayBits);

        if(result.succeeded()) {
            // The values are stored exactly as read, with no range check.
            memoryOptSchedule.hour = hour.value;
            memoryOptSchedule.minute = minute.value;
            memoryOptSchedule.interval = daysBetween.value;
            memoryOptSchedule.dayOfWeek = weekdayBits.value;
            // A separate WeekdayMask built from the loaded values. Later edits to
            // memoryOptSchedule leave it unchanged.
            memoryOptScheduleCopy = new WeekdayMask(memoryOptSchedule);
        }
    }
    
    private void HandleGetMemoryOptExclusionList(MessageData pds) {
        removePendingRequest("GetMemoryOptExclusionList");
        
        // Vector to hold exclusion list, we'll replace exclusionList with it if it's ok.
        Vector exclusions = new Vector();  
        ImaResult result = mfServer.GetMemoryOptExclusionList_R(pds, exclusions);
        if(result.succeeded()) {
            setExclusionList(exclusions);
            // Vector.clone is shallow: the pattern objects are shared, but adding, removing or
            // replacing entries in exclusionList does not change the copy.
            exclusionListCopy = (Vector)exclusionList.clone();  // use to see if exclusion list has changed or not
        }
    }
    
    private void HandleGetMemoryOptUserContext(MessageData pds) {
        removePendingRequest("GetMemoryOptUserContext");

        BooleanHolder flag = new BooleanHolder();
        StringHolder account = new StringHolder();
        
        ImaResult result = mfServer.GetMemoryOptUserContext_R(pds, flag, account);
        if(result.succeeded()) {
            userContextFlag = flag.value;
            // Keeps the flag as read so commitFarmSettings can tell whether the user toggled it.
            userContextChanged = userContextFlag;  // initialize this to the same
            if (userContextFlag) { // account is cleared when the flag is set
                userContextAccount = "";
                savedUserContextAccount = "";
            } else {
                // Both the live account and the saved copy take the value read, so an untouched
                // account is not written back.
                userContextAccount = savedUserContextAccount = account.value;
            }                
        }
    }
  
    private void HandleSetFarmSrvMgmtSettings(MessageData pds) {
        ImaResult result = mfServer.SetFarmSrvMgmtSettings_R(pds);
        showFarmError(result, 1385, "MalooCPU_Farm_Error");
    }
    
    private void HandleSetMemoryOptSchedule(MessageData pds) {
        ImaResult result = mfServer.SetMemoryOptSchedule_R(pds);
        showFarmError(result, 1387, "MalooDLL_Farm_Error_Schedule");
    }
    
    private void HandleSetMemoryOptExclusionList(MessageData pds) {
        ImaResult result = mfServer.SetMemoryOptExclusionList_R(pds);
        showFarmError(result, 1389, "MalooDLL_Farm_Error_Exclude");
    }
    
    private void HandleSetMemoryOptUserContext(MessageData pds) {
        ImaResult result = mfServer.SetMemoryOptUserContext_R(pds);
        // An invalid account gets its own message. Both cases use event id 1388.
        if (result.code == ImaResult.IMA_RESULT_INVALID_ACCOUNT) {
            showFarmError(result, 1388, "MalooDLL_Farm_Error_Account_Invalid");            
        } else {
            showFarmError(result, 1388, "MalooDLL_Farm_Error_Account");
        }
    }
    
    /**
     * Shows nothing when the result succeeded. The event id and the result code are passed
     * together as int arguments.
     */
    private static void showFarmError(ImaResult result, int eventId, String errorKey) {
        if (result.failed()) {
            String errorString = ServerMgrPlugin.getString(errorKey);
            int[] args = new int[] {eventId, result.code};
            Licensing.getInstance().showEventError(null, errorString, args);
        }
    }
    
    //
    // Method used to request all the data for this object
    //
    public void requestFarmSettings() {
        // Each request is paired with addPendingRequest under a name that must match the one
        // removed for its reply, or the pending count will not drop to zero.
        mfServer.GetThinwireInformation_S(this, null, true);
        addPendingRequest("GetFarmTW2Info");

        mfServer.GetSNMPInformation_S(this, null, true);
        addPendingRequest("GetFarmSNMPInfo");

        mfServer.GetAutoReconnectInfo_S(this, "");
        addPendingRequest("GetFarmReconnectInfo");

        mfServer.GetICAKeepAliveInfo_S(this, "");
        addPendingRequest("GetICAKeepAliveInfo");

        mfServer.GetSpeedBrowseInfo_S(this, "");
        addPendingRequest("GetSpeedBrowseInfo");

        // RAVE, load sharing and SpeedFlash are requested only for farm version 3 or later. RAVE
        // also needs license feature 61 or 64.
        if (MFServerUtils.getFarmVersion() >= 3) {
            if (Licensing.getLicenseChecker().isFeatureEnabled(61) || Licensing.getLicenseChecker().isFeatureEnabled(64)) {
                mfServer.GetRAVEFarmInfo_S(this);
                addPendingRequest("GetRAVEFarmInfo");
            }
            mfServer.GetLSSettings_S(this, true, false);
            addPendingRequest("GetLSSettings");
            mfServer.GetSpeedFlashInfo_S(this, "");
            addPendingRequest("GetSpeedFlashInfo");
        }

        if (MFServerUtils.isFarmAtLeast("ADV", "4.0")) {

            // Get servers first 
            loadServers();

            // loadServers runs before any VIP request because the VIP handlers look servers up by
            // address. The vectors are cleared so earlier ranges and processes do not remain if a
            // request fails.
            vipSettings.getRanges().clear();
            vipSettings.getProcesses().clear();
            vipSettings.getDisabledProcesses().clear();
            mfServer.GetVIPSettingsInFarm_S(this);
            addPendingRequest("GetVIPSettingsInFarm");

            mfServer.GetVIPDisabledServersInFarm_S(this);
            addPendingRequest("GetVIPDisabledServersInFarm");

            mfServer.GetVIPProcessesInFarm_S(this);
            addPendingRequest("GetVIPProcessesInFarm");

            mfServer.GetVLoopbackServersInFarm_S(this);
            addPendingRequest("GetVLoopbackServersInFarm");
        }
        if (MFServerUtils.isFarmAtLeast("ENT", "4.0")) {

            mfServer.GetCpuMgmtFarmInfo_S(this,false);
            addPendingRequest("GetCpuMgmtFarmInfo");
            
            mfServer.GetFarmMemoryOptSetting_S(this,false);
            addPendingRequest("GetFarmMemoryOptSetting");
            mfServer.GetMemoryOptExclusionList_S(this,false);
            addPendingRequest("GetMemoryOptExclusionList");
            mfServer.GetMemoryOptSchedule_S(this,false);
            addPendingRequest("GetMemoryOptSchedule");
            mfServer.GetMemoryOptUserContext_S(this,false);
            addPendingRequest("GetMemoryOptUserContext");
        }
    }
    
    
    
    // Write wrappers, called by name through MethodCall
    public void SetThinwireInformation_S_Wrapper(WriteSession w, Boolean compression, 
            Boolean diffMode, Boolean cacheEnabled, Boolean fullScreen, 
            Boolean multiMonitor, Integer bufferSize) {       
        mfServer.SetThinwireInformation_S(w, null, true, true, compression.booleanValue(), 
            diffMode.booleanValue(), cacheEnabled.booleanValue(), fullScreen.booleanValue(), 
            multiMonitor.booleanValue(), bufferSize.intValue());
    }
    
    public void SetSNMPInformation_S_Wrapper(WriteSession w,
          Boolean autoConnect, Integer timeoutSeconds, Integer maxRetries) {       
        // The boxed arguments are unboxed here, so none may be null.
        mfServer.SetSNMPInformation_S(w, null, true, true, autoConnect.booleanValue(), timeoutSeconds.intValue(), maxRetries.intValue());
    }
    
    public void SetAutoReconnectInfo_S_Wrapper(WriteSession w, AutoReconnectInfo info) {
        mfServer.SetAutoReconnectInfo_S(w, "", info);
    }
    
    public void SetICAKeepAliveInfo_S_Wrapper(WriteSession w, IcaKeepAliveInfo info) {
        mfServer.SetICAKeepAliveInfo_S(w, "", info);
    }
    
    public void SetSpeedBrowseInfo_S_Wrapper(WriteSession w, SpeedBrowseInfo info) {
        mfServer.SetSpeedBrowseInfo_S(w, "", info);
    }
    
    public void SetRAVEFarmInfo_S_Wrapper(WriteSession w, RaveFarmInfo info) {       
        mfServer.SetRAVEFarmInfo_S(w, info.isEnabled(), info.isReconnectEnabled(), info.getTimeout());
        // Cleared as soon as the write is issued, so the next commit skips RAVE unless it is
        // modified again. A failed reply does not set the flag back.
        info.setModified(false);   
    }
   
    public void SetLSInfo_S_Wrapper(WriteSession w, ServerSettings lsSettings) {
        mfServer.SetLSSettings_S(w, true, lsSettings.getName(), lsSettings.getPort(), false);
        // Cleared as soon as the write is issued, whatever its result.
        lsSettings.clearDirty();
    }

    public void SetSpeedFlashInfo_S_Wrapper(WriteSession w, SpeedFlashInfo sfi) {               
        mfServer.SetSpeedFlashInfo_S(w, "", sfi.isEnabled(), sfi.getMilliseconds(), sfi.getThreshold(), sfi.isActive());
    }
    
    public void RemoveVIPRange_S_Wrapper(WriteSession w, VipRange range) {       
        mfServer.RemoveVIPRange_S(w, range.getRangeId(), range);
    }
    
    public void SetVIPLoggingInFarm_S_Wrapper(WriteSession w, Boolean enabled) {       
         mfServer.SetVIPLoggingInFarm_S(w, enabled.booleanValue());        
    }

    public void AddVIPRange_S_Wrapper(WriteSession w, VipRange range) {
        mfServer.AddVIPRange_S(w, range, range);
    }

    public void EditVIPRange_S_Wrapper(WriteSession w, VipRange range) {
        mfServer.EditVIPRange_S(w, range.getRangeId(), range, range);
    }

    public void SetVIPProcessesInFarm_S_Wrapper(WriteSession w, Vector processes, Vector disabledProcesses) {
        mfServer.SetVIPProcessesInFarm_S(w, processes, disabledProcesses);
    }
    
    public void SetVLoopbackServersInFarm_S_Wrapper(WriteSession w, Vector servers) {
        mfServer.SetVLoopbackServersInFarm_S(w, servers);
    }
    
    public void SetFarmSrvMgmtSettings_Wrapper(WriteSession w) {
        mfServer.SetFarmSrvMgmtSettings_S(w, memoryOptEnabled, cpuMgmtEnabled);
    }
    
    public void SetMemoryOptSchedule_Wrapper(WriteSession w) {
        mfServer.SetMemoryOptSchedule_S(w, memoryOptSchedule.hour, memoryOptSchedule.minute, 
                      memoryOptSchedule.interval, memoryOptSchedule.dayOfWeek);
    }
    
    public void SetMemoryOptExclusionList_Wrapper(WriteSession w) {
        mfServer.SetMemoryOptExclusionList_S(w, exclusionList);
    }
    
    public void SetMemoryOptUserContext_Wrapper(WriteSession w) {
        // The char password is turned into bytes and encoded in place with the key byte 'S' before
        // sending.
        byte[] bytePassword = PasswordEncoder.toBytes(userContextPassword);
        PasswordEncoder.encode((byte)'S', bytePassword);

        // password bytes are passed as a Vector of Byte
        int bytePasswordLength = bytePassword.length;
        // Capacity is set to the exact length. An empty password gives an empty Vector.
        Vector passwordVector = new Vector(bytePasswordLength);
        for (int i= 0; i<bytePasswordLength; i++) {
            passwordVector.add(new Byte(bytePassword[i]));
        }
        mfServer.SetMemoryOptUserContext_S(w, userContextFlag, userContextAccount, passwordVector);
    }

    public void DoneWriting_Wrapper(WriteSession w) {
        // release the stamp taken when the writes were queued
        Licensing.getInstance().endWrite(writeStamp);
        // The stamp is released before finish. This is the last call queued.
        w.finish();
    }

    public void commitFarmSettings() {      
        WriteSession w = new WriteSession(this);   

        FrameworkView thisView;

        // When getView returns null, that panel's write is skipped.
        thisView = getView(farmPanelClass == null ? 
                    (farmPanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.a.e"))
                        : farmPanelClass);
        if(thisView != null && thisView.isModified()) {
            // 0x25800 is 153,600 bytes (150 × 1024) and 0x800000 is 8,388,608 bytes (8 × 1024 ×
            // 1024), both inclusive. Outside this range nothing from this panel is written,
            // including the auto reconnect settings nested below.
            if((thinwireBufferSize >= 0x25800) && (thinwireBufferSize <= 0x800000)) {    // 150k to 8M
                Object[] args = new Object[6];
                args[0] = new Boolean(thinwireCompression);
                args[1] = new Boolean(thinwireDiffMode);
                args[2] = new Boolean(thinwireCacheEnabled);
                args[3] = new Boolean(thinwireFullScreen);
                args[4] = new Boolean(thinwireMultiMonitor);
                args[5] = new Integer(thinwireBufferSize);
                // MethodCall finds the wrapper by this name at run time, so renaming a wrapper
                // without changing the string breaks the write and the compiler will not catch it.
                // The six arguments must stay in the wrapper's parameter order.
                w.queue(new MethodCall(this,"SetThinwireInformation_S_Wrapper",args));
                
                // Auto reconnect is written only with a buffer size in range and a plugin version
                // level of 1 or higher.
                if(ServerMgrPlugin.getVersionLevel() >= 1) {
                    Object[] argsItem = new Object[1];
                    argsItem[0] = autoReconnectInfo;
                    w.queue(new MethodCall(this,"SetAutoReconnectInfo_S_Wrapper",argsItem));
                }
            }
        }

        thisView = getView(keepAlivePanelClass == null ?
                (keepAlivePanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.a.bk"))
                        : keepAlivePanelClass);

        if(thisView != null && thisView.isModified()) {
            
            int timeout = icaKeepAliveInfo.getTimeout();
        		boolean icaKALog =  icaKeepAliveInfo.isEnabled();    		
        		// Written whenever keep-alive is disabled, whatever the timeout. When it is
        		// enabled, only a timeout of 1 to 3600 inclusive is written; 0 or 3601 skips the
        		// write without a message.
        		if ((!icaKALog) ||  (icaKALog && (timeout > 0) && (timeout <= 3600) )){
        		    Object[] args = new Object[1];
        		    args[0] = icaKeepAliveInfo;
        		    w.queue(new MethodCall(this,"SetICAKeepAliveInfo_S_Wrapper",args));
        		}
        }

        thisView = getView(speedBrowsePanelClass == null ?
                (speedBrowsePanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.a.bp")) 
                    : speedBrowsePanelClass);

        if(thisView != null && thisView.isModified()) {
            Object[] args = new Object[1];
            args[0] = speedBrowseInfo;
            w.queue(new MethodCall(this,"SetSpeedBrowseInfo_S_Wrapper",args));    
        }
                
        // RAVE is written according to its own modified flag, not according to a modified panel.
        if (raveFarmInfo != null && raveFarmInfo.isModified()) {
            Object[] args = new Object[1];
            args[0] = raveFarmInfo;
            w.queue(new MethodCall(this,"SetRAVEFarmInfo_S_Wrapper",args));  
        }

        com.pelvaro.ima.Plugins.ServerMgrNew.View.a.bl panel = (com.pelvaro.ima.Plugins.ServerMgrNew.View.a.bl)getView(serverNamePanelClass == null
                                    ? (serverNamePanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.a.bl"))
                                    : serverNamePanelClass);
        // Load sharing is written according to its own dirty flag, not according to a modified
        // panel.
        if (loadSharingSettings != null && loadSharingSettings.isDirty()) {
            Object[] args = new Object[1];
            args[0] = loadSharingSettings;
            w.queue(new MethodCall(this,"SetLSInfo_S_Wrapper",args));
        }

        thisView = getView((speedFlashPanelClass == null) ?
                    (speedFlashPanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.a.cp"))
                    :speedFlashPanelClass);
        
        if(thisView != null && thisView.isModified()) {
            Object[] args = new Object[1];
            args[0] = speedFlashInfo;
            w.queue(new MethodCall(this,"SetSpeedFlashInfo_S_Wrapper",args));
        }
        
        // SNMP
        thisView = getView(snmpPanelClass == null ? 
                    (snmpPanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.a.f"))
                        : snmpPanelClass);
        if(thisView != null && thisView.isModified()) {
        	// Without SNMP data nothing is queued, even if the panel was modified.
        	if(snmpInfo != null) {
	        	Object[] args = new Object[3];
	        	args[0] = snmpInfo.getAutoConnect();
	        	args[1] = snmpInfo.getTimeoutSeconds();
	        	args[2] = snmpInfo.getMaxRetries();
	        	w.queue(new MethodCall(this,"SetSNMPInformation_S_Wrapper",args));	
        	}
        }

        thisView = getView(vipRangePanelClass == null ? 
                                 (vipRangePanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.a.cq")) : vipRangePanelClass);
        if(thisView != null && thisView.isModified()) {
            // First remove all deleted ranges
            for (int i = 0; i < vipSettings.getRanges().size(); i++) {
                // Deleted ranges stay in the vector. They are queued for removal here, before any
                // add or edit, and the second loop skips them.
                VipRange range = (VipRange)vipSettings.getRanges().get(i);
                if(range.isDeleted()) {
                    Object[] args = new Object[1];
                    args[0] = range;
                    w.queue(new MethodCall(this,"RemoveVIPRange_S_Wrapper",args));    
                }
            }

            // Now add/edit ranges
            for (int i = 0; i < vipSettings.getRanges().size(); i++) {
                VipRange range = (VipRange)vipSettings.getRanges().get(i);
                if(!range.isDeleted()) {
                    // A null range id marks a range not yet stored, so it is added. A stored range
                    // is edited only when isChanged is true; otherwise nothing is sent for it.
                    if (range.getRangeId() == null) {    // Add range
                        Object[] args = new Object[1];
                        args[0] = range;
                        w.queue(new MethodCall(this,"AddVIPRange_S_Wrapper",args));    
                    } else 
                    if (range.isChanged()){  // Edit range
                        Object[] args = new Object[1];
                        args[0] = range;
                        w.queue(new MethodCall(this,"EditVIPRange_S_Wrapper",args));
                    }
                }
            }

            // VIP logging
            Object[] args = new Object[1];
            // Logging is written whenever this panel is modified, even if only ranges changed.
            args[0] = new Boolean(vipSettings.isLoggingEnabled());
            w.queue(new MethodCall(this,"SetVIPLoggingInFarm_S_Wrapper",args));    
        }   

        thisView = getView(vipVlpPanelClass == null ? 
                            (vipVlpPanelClass =  loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.a.cr")) : vipVlpPanelClass);
        if(thisView != null && thisView.isModified()) {
            Vector processes = vipSettings.getProcesses();
            Vector disabledProcesses = vipSettings.getDisabledProcesses();
            Object[] args = new Object[2];
            args[0] = processes;
            args[1] = disabledProcesses;
            w.queue(new MethodCall(this,"SetVIPProcessesInFarm_S_Wrapper",args));    
        }

        thisView = getView(serverListPanelClass == null ? 
                            (serverListPanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.a.cm")) : serverListPanelClass);
        if(thisView != null && thisView.isModified()) {
            // Get all servers for this farm which have vloopback enabled
            Vector servers = new Vector();

            // Every server in the map with vloopback enabled is sent, not only the ones that
            // changed. Only servers that passed the filter in loadServers can appear.
            Enumeration en = serversByName.elements();

            while (en != null && en.hasMoreElements()) {
                FarmServer server = (FarmServer)en.nextElement();
                if (server.isVLoopbackEnabled()) {
                    servers.add(server.getServerId());
                }
            }
            Object[] args = new Object[1];
            args[0] = servers;
            w.queue(new MethodCall(this,"SetVLoopbackServersInFarm_S_Wrapper",args));    
        }
        
        thisView = getView(farmEnablePanelClass == null ? 
                (farmEnablePanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.a.co")) : farmEnablePanelClass);
        // Both isModified and isChanged(false) must hold. Memory optimization and CPU management
        // are then sent together in one call.
        if(thisView != null && thisView.isModified() && thisView.isChanged(false)) {        
            w.queue(new MethodCall(this,"SetFarmSrvMgmtSettings_Wrapper",null));
        }

        thisView = getView(dllFarmPanelClass == null ?
                (dllFarmPanelClass = loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.a.cn")) : dllFarmPanelClass);
        if(thisView != null && thisView.isModified() && thisView.isChanged(false)) {        
            // Compared with the copy taken when the schedule was read. WeekdayMask.equals decides
            // whether the schedule is written.
            if (!memoryOptScheduleCopy.equals(memoryOptSchedule)) {
                w.queue(new MethodCall(this,"SetMemoryOptSchedule_Wrapper",null));            
            }
        
            // Vector.equals compares elements in order, so reordering the patterns counts as a
            // change.
            if (!exclusionListCopy.equals(exclusionList)) {
                w.queue(new MethodCall(this,"SetMemoryOptExclusionList_Wrapper",null));
            }
        
            // If the account was never read, it is treated as empty so the equals below is not
            // called on null.
            if (savedUserContextAccount == null) {
                savedUserContextAccount = "";
            }
            // When the password, flag or account changed, set the values.
            if (userContextPassword != null || userContextChanged != userContextFlag || 
                                                !savedUserContextAccount.equals(userContextAccount)) {
                // Written when any password was entered (the array is non-null), when the flag
                // differs from the one read, or when the account differs from the one read.
                w.queue(new MethodCall(this,"SetMemoryOptUserContext_Wrapper",null));
            }
        }

        //
        // The last call.
        // Store in writeStamp the stamp returned by Licensing; DoneWriting_Wrapper releases it.
        //
        w.queue(new MethodCall(this,"DoneWriting_Wrapper",null));
        // DoneWriting_Wrapper reads writeStamp when it runs, so the stamp is taken after every
        // call is queued but before run starts any of them.
        writeStamp = Licensing.getInstance().beginWrite();
        w.run();  // run the queued calls
    }

    //
    // Finalizes all views of this document; throws if a view could not be finalized.
    //
    public void finalizeViews() {
        Enumeration en = getViews().elements();
        FrameworkView thisView;
        while(en.hasMoreElements()) {
            thisView = (FrameworkView)en.nextElement();
            // Stops at the first view that cannot finalize; later views are not finalized.
            if(!thisView.finalizeView(true)) {
                throw new ViewException("View " + thisView.getClass().getName() +
                                                                                " could not finalize");
            }
        }
    }

    protected void OnCancel() {
        // Closes without committing, so no edit held in this document is written.
        closeDocument();
    }

    protected void OnOK() {
        // If finalizeViews throws, nothing is committed and the document stays open.
        finalizeViews();
        commitFarmSettings();
        closeDocument();
    }

    public String toString() {
        return "CIMAObjectDocument_Farm";
    }

    /**
     * Loads a class with the given name. Rethrows the ClassNotFoundException as a NoClassDefFoundError.
     * 
     * @param name class name
     * @return the Class
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            // Turned into an unchecked Error, so the loadClass calls inside the expressions in
            // commitFarmSettings need no try block. A missing class aborts the whole commit.
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
