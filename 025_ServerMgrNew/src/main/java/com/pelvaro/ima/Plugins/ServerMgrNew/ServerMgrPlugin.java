/*
 * Supplies the admin console with tabbed views, menus and tool buttons for server nodes (value
 * 12), server folders (type 25), application nodes (type 9) and the farm node (type 294), and owns
 * the session, status, shadow and send-message dialogs opened from them. onInitialize sets up
 * per-login state or clears everything when the context is not an admin, and onStart loads the
 * resource bundle and icons that the other methods rely on. getViews builds a node's tabs,
 * registers each panel with a per-node container obtained from the RequestPoller, and caches the
 * tab list together with a version stamp so the list is reused only while the stamp still matches.
 * The tab callbacks then load list data and start or stop the one poll according to the
 * auto-refresh settings, which are persisted in the profile.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.MFServerSAL.NtSessionMinimal;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.AutoRefreshPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.CIMANative;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.SendMessageDialog;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.ShadowSettingsPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.SessionStatusDialog;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.UserStatusDialog;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.AdvancedServerTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.BasicServerTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.ServerTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.SessionListView;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.HotfixListView;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.BaseListView;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.BufferPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.CacheSettingsPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ClientInfoPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.DllFarmPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.FarmBufferPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.FarmEnablePanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.FarmPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.FarmSelectionPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.FarmSpeedFlashPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.FarmVipVlpPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.FolderListView;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.KeepAlivePanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.MalooSettingsPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ResourceListPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerInfoPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ProcessListView;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerListPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.AppSessionListView;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerNamePortPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerRecordPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerSettingsPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.SessionListPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.SettingsPanelBase;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.SnmpTrapsPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.SnmpTrapsPanel2;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.SpeedBrowseContainerPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.SpeedBrowseServerPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.SpeedFlashPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.TW2KeepAlivePanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.TrustXmlPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.TwAcrTabPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.UserListView;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.VipPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.VipRangePanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.AppDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ObjectDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.RequestPoller;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerFolderDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionContainer;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionRegistry;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.ProgressMonitor;

/**
 * One instance serves as the event plugin, the tab listener passed to most ModelItems, the string
 * event listener and the admin object listener for both subscribers it registers. Callbacks from
 * all of these roles share the view caches and dialog fields declared below.
 */
public class ServerMgrPlugin extends EventPlugin implements TabListener, StringEventListener, AdminObjectListener
{

    /**
     * Each clz$ field caches a table model or dialog Class. It is filled by loadClass the first
     * time a list or lookup of that kind needs it and reused afterwards, so Class.forName runs at
     * most once per field per class loader.
     */
    static Class clz$userList;

    static Class clz$sessionList;

    static Class clz$processList;

    static Class clz$hotfixList;

    static Class clz$folderUserList;

    static Class clz$appUserList;

    static Class clz$sessionProcessList;

    static Class clz$clientModuleList;

    static Class clz$sendMessageDialog;

    static Class clz$shadowDialog;

    /**
     * Key under which tabSelections stores the tab last chosen in the public view; currentView
     * starts with the same text, and onAdd and onRename compare against that literal.
     */
    private final String publicViewName = "PublicView";
    /**
     * Tab lists built by getViews, keyed by tree node. primaryViews holds lists built for flag bit
     * 1 and secondaryViews those for bit 2; a list is reused only while its node keeps a container
     * in the refresher.
     */
    private Hashtable primaryViews;
    private Hashtable secondaryViews;
    /**
     * ConnectionCounts stamps taken when each cached list was built. For a server node they hold
     * its major and minor level; for other nodes they hold getFarmVersion() and the minor for
     * index 0. A mismatch forces a rebuild.
     */
    private Hashtable primaryViewStamps;
    private Hashtable secondaryViewStamps;
    /**
     * Maps a view name to the label of the tab last selected in it. getViews fills the public-view
     * entry, and onRename stores or removes the entry for the view being left.
     */
    private Hashtable tabSelections;

    private String currentView = "PublicView";

    /**
     * selectedTabName holds the default or last found tab of a primary list. pendingTabName holds
     * a tab that onTabClosed could not find among the primary tabs, or the default session-dialog
     * tab set in getViews.
     */
    private String selectedTabName = null;
    private String pendingTabName = null;

    /**
     * Icon handles obtained from the console service in onStart. Each stays null if its image
     * could not be loaded, and getRecord and getServerIcon then return null.
     */
    private HexId serverIcon;
    private HexId disabledServerIcon;

    private HexId serverGroupActiveIcon;
    private HexId serverGroupIcon;

    private HexId serverFolderIcon;

    /**
     * Filled by onInitialize from the native helper. If a native call throws, the remaining fields
     * keep these defaults, so computerName can stay null even though a null result from
     * GetComputerName becomes an empty string.
     */
    private String userName = "";
    private int logonId = 0;
    private String computerName = null;
    private boolean clientInstalled = false;

    /**
     * Table models keyed by server node id, shared by getEntries and notifyDetailsTableRowAdded.
     */
    private Hashtable viewCache;

    /**
     * Auto-refresh switches and intervals. The intervals start at 30, are multiplied by 1000
     * before each setPollInterval call, and are read from or written to the profile only while
     * their switch is on.
     */
    private boolean autoRefreshServer = false;
    private boolean autoRefreshServerFolder = false;
    private boolean autoRefreshApp = false;
    private long serverRefreshInterval = 30;
    private long serverFolderRefreshInterval = 30;
    private long applicationRefreshInterval = 30;
    /**
     * Static, so every plugin instance sees the same value; setServerFolderAggregation also writes
     * it to the profile at once.
     */
    private static boolean serverFolderAggregation = false;

    /**
     * Subscriber that waits for type 294 changes until the admin root's children are loaded;
     * OnAdminObjectChange removes it and starts the folder watch.
     */
    private AdminSubscriber serverObserver;
    private boolean refreshPending = false;

    /**
     * Creates and finds the per-node containers (server, folder, app and farm documents) and runs
     * at most one polling request at a time; the tab and refresh methods check isRunning before
     * starting or adjusting it.
     */
    RequestPoller refresher;

    /**
     * Dialog items and their panels. They are created lazily by getViews and the open methods, and
     * onInitialize sets all of them back to null on logout.
     */
    ComponentItem sendMessageDialog = null;
    ComponentItem shadowDialog = null;
    ComponentItem sessionStatusDialog = null;
    ComponentItem sessionStatusDialogAlt = null;
    /**
     * Group of session detail tabs. It is built once by getViews and shared, together with the
     * four session panels below, by every server, folder and application node until logout clears
     * it.
     */
    ItemGroup sessionsView = null;

    UserStatusDialog sessionStatusPanel = null;
    SessionStatusDialog sessionStatusPanelAlt = null;

    SettingsPanelBase sessionInfoPanel = null;
    SettingsPanelBase clientCachePanel = null;
    SessionListPanel sessionProcessesPanel = null;
    SessionListPanel clientModulesPanel = null;
    ModelItem sessionProcessesTab = null;
    ModelItem sessionInfoTab = null;
    ModelItem clientModulesTab = null;
    ModelItem clientCacheTab = null;
    ObjectDocument sessionsCallback = null;
    ObjectDocument shadowCallback = null;
    /**
     * Created by showProgress; setProgress, updateProgress, setProgressNote and isProgressCanceled
     * all dereference it, so showProgress must run before any of them.
     */
    ProgressMonitor progressMonitor;
    /**
     * Open-dialog flags. refreshNodeStatus uses them to decide which dialog to refresh, and onAdd
     * and onRename do nothing while sessionsDialogOpen is true.
     */
    boolean sessionsDialogOpen = false;
    boolean statusDialogOpen = false;

    /**
     * resourceBundle is set in onStart, and localize and localizeKey read it. remoteAccessHandler
     * is static but every constructor replaces it, so the most recently built plugin owns it.
     */
    static ResourceBundle resourceBundle;
    static RemoteAccessClient remoteAccessHandler;
    /**
     * featureFlags has MAX_FEATURE_INDEX + 1 = 6 entries, indices 0 to 5. initFeatureFlags sets
     * index 0 and clears the others, and getFeatureFlags hands out the array itself so other
     * classes in the package can set entries.
     */
    private static final int MAX_FEATURE_INDEX = 5;
    private static boolean[] featureFlags = new boolean[MAX_FEATURE_INDEX +1];
    static boolean adminModeEnabled = false;

    /**
     * Copied in onInitialize from whether setting 81 is visible; isFeature81Enabled returns it.
     */
    private boolean feature81Enabled = false;
    /**
     * Single subscriber filtered to the folder whose server details still need loading. getEntries
     * replaces it on each build, and it is removed once that folder is seen as selected.
     */
    AdminSubscriber farmObserver;

    /**
     * Receives the two change notifications registered in setWindowHandler; both handlers call
     * refreshServers(true) on it.
     */
    public final ServerWatcher notifier;

    /**
     * Returns the plugin's own table of models keyed by node id, so entries added by a caller are
     * seen by getEntries and notifyDetailsTableRowAdded.
     */
    public Hashtable getViewCache()
    {
        return viewCache;
    }


    public static boolean isServerFolderAggregation()
    {
    	return serverFolderAggregation;
    }
    /**
     * Updates the static flag and writes it to the profile as the string "true" or "false"
     * straight away; loadRefreshSettings does not touch this key, but onInitialize reads it back
     * on each admin login.
     */
    public static void setServerFolderAggregation(boolean folderAggregation)
    {
    	serverFolderAggregation = folderAggregation;
        ImaContext.getProfile().putEntry("ima", "Application Settings", "ServerFolderAggregation", serverFolderAggregation?"true":"false", true);
    }

    /**
     * Creates the watcher and the poller with this plugin, so they can call back into it, and sets
     * up empty view, stamp, selection and table caches.
     */
    public ServerMgrPlugin()
    {
        super();
        notifier = new ServerWatcher(this);
        refresher = new RequestPoller(this);
        primaryViews = new Hashtable(10);
        secondaryViews = new Hashtable(10);
        primaryViewStamps = new Hashtable(10);
        secondaryViewStamps = new Hashtable(10);
        tabSelections = new Hashtable(5);
        viewCache = new Hashtable(10);

        remoteAccessHandler = new RemoteAccessClient(this);
    }

    /**
     * Returns the highest major index known to the version registry only when feature flag 1 or
     * admin mode is on, otherwise 0. For example, with both off it returns 0, so the farm
     * keep-alive and speed-browse tabs, which need 3 or more, are not built.
     */
    public static int getFarmVersion()
    {
        return ((featureFlags[1] || adminModeEnabled) ? ServerVersionRegistry.getMaxMajorIndex() : 0);
    }

    /**
     * Indices above 5 return false. There is no check below 0, so callers must pass a non-negative
     * index or the array access throws ArrayIndexOutOfBoundsException.
     */
    public static boolean isFeatureEnabled(int feature)
    {
        if(feature > MAX_FEATURE_INDEX)
            return false;
        return featureFlags[feature];
    }

    public static boolean isAdminMode()
    {
        return adminModeEnabled;
    }

    /**
     * True when the registry reports a minor level of at least 2 for ADV_CODE. Action and popup
     * menus use it to offer the farm file-types action.
     */
    public static boolean supportsAdvancedFarm()
    {
        return ServerVersionRegistry.isMinorAtLeast(ServerVersionRegistry.ADV_CODE, 2);
    }

    public RequestPoller getRefresher()
    {
        return refresher;
    }


    /**
     * A new single-element array is returned on each call, so a caller that changes it does not
     * affect later calls; getSecondaryTypes works the same way.
     */
    public int[] getPrimaryTypes()
    {
        int [] typeIds = {12};
        return typeIds;
    }

    public int[] getSecondaryTypes()
    {
        int[] maskIds = {4095};
        return maskIds;
    }

    public int getMajorVersion()
    {
        return 4;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public short GetID()
    {
        return 16391;
    }

    /**
     * The handler methods are named by string here, so renaming HandleChangeNotifyMFServers or
     * HandleChangeNotifyMFServerFarm must be matched in these two lines. onInitialize queries and
     * updates the same two codes, 196 and 198.
     */
    public void setWindowHandler(EventMappingList reg)
    {
        reg.addMapping(EventMapping.create((short) 196, 8, this, "HandleChangeNotifyMFServers"));
        reg.addMapping(EventMapping.create((short) 198, 8, this, "HandleChangeNotifyMFServerFarm"));
    }

    public boolean isReadOnly()
    {
        return true;
    }

    /**
     * Builds the root-level settings: a single auto-refresh tab whose ApplyDialogKeyHandler is
     * bound to the same AutoRefreshPanel that the tab shows.
     */
    public ComponentRegistry getRootNode()
    {
        AutoRefreshPanel refreshPanel = new AutoRefreshPanel(this);
        ModelItem autoRefreshTab = new ModelItem(this, ServerMgrPlugin.localizeKey("AutoRefreshTitle"), refreshPanel);
        autoRefreshTab.setHint("jatAutoRefresh");
        autoRefreshTab.setHandler(new ApplyDialogKeyHandler(this, refreshPanel, 20));
        ComponentRegistry views = new ComponentRegistry();
        views.addEntry(autoRefreshTab);
        return views;
    }

    /**
     * Runs on login and logout. With an admin context it loads settings, subscribes to remote
     * notifications and starts the folder watch; otherwise, including when context is null, it
     * undoes that work and drops every cached view and dialog.
     */
    public void onInitialize()
    {
        try
        {
            // Catching Throwable also swallows Errors raised by the native calls. A failure stops
            // at the first throwing call, so the fields after it keep their defaults.
            CIMANative cimaNative = new CIMANative();
            logonId = cimaNative.GetCurrentLogonID();
            computerName = cimaNative.GetComputerName();
            if (computerName == null)
                computerName = "";
            clientInstalled = cimaNative.IsClientInstalled();
        }
        catch(Throwable throwable) { }
        if (context != null && context.isAdmin()) {
            // Seeds the version registry with the four indices 0 to 3 before any view asks it for
            // levels.
            ServerVersionRegistry.initializeFrom(new int[]{0, 1, 2, 3});
            feature81Enabled = ImaContext.getSettings().isVisible(81);
            userName = context.getUserName();
            // Gives the session registry a fresh empty table for this login.
            SessionRegistry.entries = new Hashtable();

            // Loaded before anything can start polling, so the first tab callbacks already see the
            // saved switches and intervals.
            loadRefreshSettings();
            serverFolderAggregation = ImaContext.getProfile().getBoolean("ima", "Application Settings", "ServerFolderAggregation", false);
            // Queries the two event codes also mapped in setWindowHandler; the logout branch calls
            // update for the same pair.
            remoteAccessHandler.queryWithMode((short) 8, (short) 196, 0);
            remoteAccessHandler.queryWithMode((short) 8, (short) 198, 0);
            SessionRegistry.entries = new Hashtable();
            // Resets the feature flags and asks for them again; until the answer arrives,
            // getFarmVersion returns 0 unless admin mode is on.
            initFeatureFlags();

            // If the admin root's children are already loaded, the server folder is watched now.
            // Otherwise an observer on type 294 objects waits, and OnAdminObjectChange removes it
            // and starts the watch.
            // The root is found from the node the window shows, so it is null until the tree shows
            // one; the observer then waits as for a root whose children are not loaded yet.
            ResourceTreeNode adminRoot = AdminMgr.getRootObject();
            if (adminRoot != null && adminRoot.sticky)
                watchServerFolder();
            else
            {
                serverObserver = new AdminSubscriber(this);
                serverObserver.setTypeFilter(294);
                AdminMgr.addSubscriber(serverObserver);
            }
        } else {
            // Logout path: every cache and dialog reference is cleared, so the next admin login
            // rebuilds views, table models and the sessions group from scratch.
            ServerVersionRegistry.reset();
            userName = "";
            remoteAccessHandler.update((short) 8, (short) 196);
            remoteAccessHandler.update((short) 8, (short) 198);
            refresher.clearAll();
            primaryViews.clear();
            secondaryViews.clear();
            primaryViewStamps.clear();
            secondaryViewStamps.clear();
            tabSelections.clear();
            // Clearing viewCache makes getEntries and notifyDetailsTableRowAdded create new table
            // models on their next call.
            viewCache.clear();

            // With sessionsView null again, the next getViews call for a server, folder or
            // application node builds the session group and its panels anew.
            sendMessageDialog=null;
            shadowDialog=null;
            sessionStatusDialog=null;
            sessionStatusDialogAlt=null;
            sessionsView=null;
            sessionStatusPanel=null;
            sessionStatusPanelAlt=null;
            sessionInfoPanel=null;
            clientCachePanel=null;
            sessionProcessesPanel=null;
            clientModulesPanel=null;
            clientCacheTab=null;
            clientModulesTab=null;
            sessionInfoTab=null;
            sessionProcessesTab=null;
            sessionsCallback=null;
            shadowCallback=null;
            k.clearCachedActions();
        }
    }

    /**
     * A new RuntimeZoneClient is created for each call and handed, with this plugin, to
     * FeatureFlagCallback, which receives the result of changeZoneForHosts. Until then only flag 0
     * is set and admin mode is off.
     */
    private void initFeatureFlags()
    {
        RuntimeZoneClient runtime = new RuntimeZoneClient(this);
        featureFlags[0] = true;
        // The loop runs to MAX_FEATURE_INDEX inclusive, so all of indices 1 to 5 are cleared.
        for(int i = 1; i <= MAX_FEATURE_INDEX; i++)
            featureFlags[i] = false;
        adminModeEnabled = false;
        ArrayList runtimeType = new ArrayList(2);
        // The request lists the two type codes 8 and 29 as Short objects.
        runtimeType.add(new Short((short) 8));
        runtimeType.add(new Short((short) 29));
        runtime.changeZoneForHosts(new FeatureFlagCallback(this, runtime), 0, runtimeType);

    }


    public int getLogonId()
    {
        return logonId;
    }

    public String getComputerName()
    {
        return computerName;
    }

    public boolean isAutoRefreshServer()
    {
        return autoRefreshServer;
    }

    public boolean isAutoRefreshServerFolder()
    {
        return autoRefreshServerFolder;
    }

    public boolean isAutoRefreshApp()
    {
        return autoRefreshApp;
    }

    public long getServerRefreshInterval()
    {
        return serverRefreshInterval;
    }

    public long getServerFolderRefreshInterval()
    {
        return serverFolderRefreshInterval;
    }

    public long getApplicationRefreshInterval()
    {
        return applicationRefreshInterval;
    }

    /**
     * Each interval is read only when its switch is on; otherwise the field keeps its current
     * value, 30 at first or whatever was set during this session. The same 10 and 30 arguments are
     * passed for all three intervals.
     */
    public void loadRefreshSettings()
    {
        autoRefreshServer = ImaContext.getProfile().getBoolean("ima", "Application Settings", "AutoRefreshServer", false);
        autoRefreshServerFolder = ImaContext.getProfile().getBoolean("ima", "Application Settings", "AutoRefreshServerFolder", false);
        autoRefreshApp = ImaContext.getProfile().getBoolean("ima", "Application Settings", "AutoRefreshApp", false);
        if(autoRefreshServer)
            serverRefreshInterval = ImaContext.getProfile().getLong("ima", "Application Settings", "ServerRefreshInterval", 10, 30);
        if(autoRefreshServerFolder)
            serverFolderRefreshInterval = ImaContext.getProfile().getLong("ima", "Application Settings", "ServerFolderRefreshInterval", 10, 30);
        if(autoRefreshApp)
            applicationRefreshInterval = ImaContext.getProfile().getLong("ima", "Application Settings", "ApplicationRefreshInterval", 10, 30);
    }

    /**
     * The three switches are always written, but an interval only while its switch is on, so
     * turning a switch off leaves the last stored interval in the profile. save runs once after
     * all the entries.
     */
    public void saveRefreshSettings()
    {
        ImaContext.getProfile().putEntry("ima", "Application Settings", "AutoRefreshServer", autoRefreshServer?"true":"false", true);
        ImaContext.getProfile().putEntry("ima", "Application Settings", "AutoRefreshServerFolder", autoRefreshServerFolder?"true":"false", true);
        ImaContext.getProfile().putEntry("ima", "Application Settings", "AutoRefreshApp", autoRefreshApp?"true":"false", true);
        if(autoRefreshServer)
            ImaContext.getProfile().putEntry("ima", "Application Settings", "ServerRefreshInterval", Long.toString(serverRefreshInterval), true);
        if(autoRefreshServerFolder)
            ImaContext.getProfile().putEntry("ima", "Application Settings", "ServerFolderRefreshInterval", Long.toString(serverFolderRefreshInterval), true);
        if(autoRefreshApp)
            ImaContext.getProfile().putEntry("ima", "Application Settings", "ApplicationRefreshInterval", Long.toString(applicationRefreshInterval), true);
        ImaContext.getProfile().save();
    }

    public boolean isClientInstalled()
    {
        return clientInstalled;
    }

    public boolean isSessionsDialogOpen()
    {
        return sessionsDialogOpen;
    }

    public boolean isStatusDialogOpen()
    {
        return statusDialogOpen;
    }

    /**
     * Only nodes whose getType() is 11 get the server icon; every other type, including nodes that
     * merely carry value 12, gets null.
     */
    public HexId getRecord(ResourceTreeNode node)
    {
        switch(node.getType())
        {
        case 11:
            return serverIcon;

        default:
            return null;
        }
    }

    public HexId getServerIcon(boolean enabled)
    {
        if(enabled)
            return serverIcon;
        else
            return disabledServerIcon;
    }

    /**
     * The bundle must be loaded first because localize and localizeKey read it. Each icon id comes
     * from one image, and the second size is then attached to that id.
     */
    public void onStart()
    {
        resourceBundle = ResourceUtils.findBundle(this, "Resources.bundle");

        ImageIcon temp;
        temp = getImage("Resources/CMIF_Server_l256_16.gif", "ServersOther");
        if(temp != null)
            serverIcon = ImaContext.getService().findObjectFor(temp);
        temp = getImage("Resources/disabled_Server_l256_16.gif", "ServersOther");
        if(temp != null)
            disabledServerIcon = ImaContext.getService().findObjectFor(temp);
        // Attaches the 32-pixel server image to the id found from the 16-pixel image above; if
        // that image was missing, serverIcon is still null here.
        temp = getImage("Resources/CMIF_Server_l256_32.gif", "ServersOther32");
        if(temp != null)
            ImaContext.getService().setIconFor(serverIcon, temp);
        temp = getImage("Resources/ServerGroupIcon-Active.gif", "ServerGroupActive");
        if(temp != null)
            serverGroupActiveIcon = ImaContext.getService().findObjectFor(temp);
        temp = getImage("Resources/ServerGroupIcon-Other.gif", "ServerGroupOther");
        if(temp != null)
            serverGroupIcon = ImaContext.getService().findObjectFor(temp);
        // For the folder icon the order is reversed: the id comes from the 32-pixel image and the
        // 16-pixel image is attached afterwards.
        temp = getImage("Resources/CMIF_ServerFolder_l256_32.gif", "ServerFolder");
        if(temp != null)
            serverFolderIcon = ImaContext.getService().findObjectFor(temp);
        temp = getImage("Resources/CMIF_ServerFolder_l256_16.gif", "ServerFolder");
        if(temp != null)
            ImaContext.getService().setIconFor(serverFolderIcon, temp);

        AdminMgr.setObjectDescriber(new ServerNodeInfo(this));

        // Registers this plugin in the layout for type 11 with 0 and for type 12 with both 1 and
        // 3.
        ImaContext.getSettings().getLayout().put((short) 11, (short) 0, this);
        ImaContext.getSettings().getLayout().put((short) 12, (short) 1, this);
        ImaContext.getSettings().getLayout().put((short) 12, (short) 3, this);
    }

    /**
     * Returns the table model for a node only when its parent has a folder document in the
     * refresher, otherwise null. A model is created on the first request, stored in viewCache
     * under the node's type value (the key getEntries uses), and the folder's server details are
     * refreshed at that moment.
     */
    public ReflectiveTableModel notifyDetailsTableRowAdded(ResourceTreeNode doc)
    {
        ServerFolderDocument fileDoc = refresher.findFileItem(doc.getParentNode());
        if(fileDoc != null)
        {
            HexId id = doc.getTypeValue();
            ServerTableModel serverTable = (ServerTableModel)getViewCache().get(id);
            if(serverTable == null)
            {
                serverTable = createViewFor(doc);
                getViewCache().put(doc.getTypeValue(), serverTable);
                fileDoc.refreshServerDetails();
            }
            return serverTable;
        } else
        {
            return null;
        }
    }

    /**
     * Serves both observers. A type 294 change ends the wait begun in onInitialize: the root
     * observer is removed and the folder watch starts. A change of type 0 on a known folder
     * refreshes its details once the admin manager is idle and drops farmObserver.
     */
    public synchronized void OnAdminObjectChange(ResourceTreeNode doc, int changeType)
    {
        // Tested before the change type, so a type 294 change starts the folder watch whatever its
        // kind of change is.
        if(doc.hasValue((short) 294))
        {
            AdminMgr.removeSubscriber(serverObserver);
            watchServerFolder();
        }
        // Only type 0 changes on a node that has a folder document and is selected trigger the
        // detail refresh; other changes leave farmObserver registered.
        if(changeType == 0)
        {
            ServerFolderDocument fileDoc = refresher.findFileItem(doc);
            if(fileDoc != null && AdminMgr.isObjectSelected(doc))
            {
                fileDoc.refreshServerDetails();
                AdminMgr.removeSubscriber(farmObserver);
            }
        }
    }
    

    /**
     * Looks for the first child of the admin root that carries value 25 and asks the admin manager
     * to update it with an ActivationListener; if no child matches, nothing happens.
     */
    public void watchServerFolder()
    {
        ResourceTreeNode root = AdminMgr.getRootObject();
        ResourceTreeNode fileNode = null;
        // The root is found from the node the window shows; before the tree shows one there is
        // nothing to expand yet.
        for(Enumeration children = root == null ? null : root.children(); children != null && children.hasMoreElements();)
        {
            ResourceTreeNode child = (ResourceTreeNode)children.nextElement();
            if(child.hasValue((short) 25))
            {
                fileNode = child;
                break;
            }
        }

        if(fileNode != null)
            AdminMgr.updateObject(fileNode, new ActivationListener(this));
    }

    public boolean isFeature81Enabled()
    {
        return feature81Enabled;
    }

    /**
     * Both lookups fall back to the key itself, so a missing resource shows its key text; localize
     * and localizeKey differ only in the ResourceUtils call they make.
     */
    static public String localize(String key)
    {
        return ResourceUtils.getLocalizedString(resourceBundle, key, key);
    }

    static public String localizeKey(String key)
    {
        return ResourceUtils.getStringOrDefault(resourceBundle, key, key);
    }

    /**
     * Nodes carrying value 12, 9 or 25 get the session menu. Any other node gets the farm
     * file-types menu if it is a type 294 node with setting 83 visible and advanced farm support,
     * or whenever server enumeration is no longer pending; otherwise it gets null.
     */
    public ActionNode getActionMenu(ResourceTreeNode doc, int type)
    {
        if(!doc.hasValue((short) 12) && !doc.hasValue((short) 9) && !doc.hasValue((short) 25))
        {
            if((doc.hasValue((short) 294) && ImaContext.getSettings().isVisible(83) && supportsAdvancedFarm()) || !ServerVersionRegistry.isEnumerationPending())
            {
                ActionNode actions = new ActionNode(this, null);
                actions.addAction(k.getFarmFileTypesAction(this));
                return actions;
            }
            return null;
        }
        return k.buildSessionMenu(this, doc);
    }

    /**
     * Returns null unless every selection carries value 12. minMf starts at Integer.MAX_VALUE and
     * ends at the lowest major level; for selections at levels 3 and 2 it becomes 2, so both
     * actions are added but disabled.
     */
    public ActionNode getMultiSelectActionMenu(ResourceTreeNode selections[], int type)
    {
        if(selections.length < 1)
            return null;
        int minMf = 0x7fffffff;
        for(int i = 0; i < selections.length; i++)
        {
            if(!selections[i].hasValue((short) 12))
                return null;
            int mf = ServerVersionRegistry.getServerMajorLevelByHost(selections[i].findValue((short) 12));
            if(minMf > mf)
                minMf = mf;
        }

        // The permission check uses the container of the first selection only and applies it to
        // the whole selection.
        ResourceTreeNode sample = resolveContainer(selections[0]);
        HexId id = sample.getTypeValue();
        boolean licenseOK = ImaContext.getSettings().canOpen(id, 87);
        ActionNode actions = new ActionNode(this, null);
        boolean actionAdded = false;
        if(ServerVersionRegistry.getMaxMajorIndex() >= 3)
        {
            // The localized text keeps its mnemonic marker: the label shows it stripped, and the
            // hotkey is taken from the raw text.
            String keyValue = localizeKey("ServerSub");
            PlaceholderItem serverItem = new PlaceholderItem(this, MnemonicUtil.stripMnemonics(keyValue));
            MnemonicUtil.setHotKey(serverItem, keyValue);
            ActionNode subActions = new ActionNode(this, serverItem);
            actions.addChild(subActions);
            BaseAction action = k.getProductFeatureAction(this);
            if(action != null)
            {
                actionAdded = true;
                action.setEnabled(licenseOK && minMf >= 3);
                subActions.addAction(action);
            }
            BaseAction action2 = k.getProductVersionAction(this);
            if(action2 != null)
            {
                actionAdded = true;
                action2.setEnabled(licenseOK && minMf >= 3);
                subActions.addAction(action2);
            }
        }

        // Returns null when the registry's max major index is below 3 or neither action exists, so
        // no empty submenu is shown.
        return actionAdded ? actions : null;
    }

    /**
     * Only nodes carrying value 12 or 9 get tool buttons, and then a single action.
     */
    public ActionGroup getToolButtons(ResourceTreeNode doc, int type)
    {
        if(!doc.hasValue((short) 12) && !doc.hasValue((short) 9))
            return null;
        ActionGroup actions = new ActionGroup(this);
        actions.addAction(k.getEmptyAction());
        return actions;
    }

    /**
     * Returns null for a null node or one without children. Otherwise the vector holds one table
     * model for each child carrying value 12, taken from viewCache or created and stored there;
     * other children are skipped. createDetail records whether any model is new.
     */
    public Vector getEntries(ResourceTreeNode doc, short flag)
    {
        if(doc != null && doc.getChildren(false) != null)
        {
            Vector detailsViews = new Vector();
            boolean createDetail = false;
            for(Enumeration children = doc.getChildren(false); children.hasMoreElements();)
            {
                ResourceTreeNode child = (ResourceTreeNode)children.nextElement();
                if(child.hasValue((short) 12))
                {
                    if(viewCache.containsKey(child.getTypeValue()))
                    {
                        detailsViews.add(viewCache.get(child.getTypeValue()));
                    } else
                    {
                        ServerTableModel serverTable = createViewFor(child);
                        createDetail = true;
                        detailsViews.add(serverTable);
                        viewCache.put(child.getTypeValue(), serverTable);
                    }
                }
            }

            if(createDetail)
            {
                // The folder document is created when missing; the cast requires the refresher to
                // produce a ServerFolderDocument for this node.
                ServerFolderDocument serverDoc = refresher.findFileItem(doc);
                if(serverDoc == null)
                    serverDoc = (ServerFolderDocument)refresher.getOrCreateItem(doc);
                // farmObserver is a single field, so each call removes and replaces the subscriber
                // left by an earlier one.
                if(farmObserver != null)
                    AdminMgr.removeSubscriber(farmObserver);
                farmObserver = new AdminSubscriber(this);
                farmObserver.setObjectFilter(doc.getTypeValue());
                AdminMgr.addSubscriber(farmObserver);
                // When the folder is already selected its details are fetched at once and the new
                // subscriber is dropped; otherwise OnAdminObjectChange does both once the folder
                // changes with type 0.
                if(AdminMgr.isObjectSelected(doc))
                {
                    serverDoc.refreshServerDetails();
                    AdminMgr.removeSubscriber(farmObserver);
                }
            }
            return detailsViews;
        } else
        {
            return null;
        }
    }

    /**
     * Chooses the model from permissions 81 and 71 on the node's container. For example, 81 alone
     * gives AdvancedServerTableModel and 71 alone gives BasicServerTableModel; having both or
     * neither gives the plain ServerTableModel.
     */
    protected ServerTableModel createViewFor(ResourceTreeNode sourceDoc)
    {
        ResourceTreeNode serverDoc = resolveContainer(sourceDoc);
        final boolean has81  = ImaContext.getSettings().canOpen(serverDoc.getTypeValue(), 81);
        final boolean has71  = ImaContext.getSettings().canOpen(serverDoc.getTypeValue(), 71);

        if( has81 && has71 )
        {
            return new ServerTableModel(sourceDoc);
        } else if( has81 )
        {
            return new AdvancedServerTableModel(sourceDoc);
        } else if( has71 )
        {
            return new BasicServerTableModel(sourceDoc);
        } else
        {
            return new ServerTableModel(sourceDoc);
        }
    }

    /**
     * A node carrying value 12 is allowed when its container grants any of 81, 82, 87 or 83. Flag
     * bit 1 also allows type 25 and 9 nodes, and bit 2 allows type 294 when setting 64, 87 or 61
     * is visible.
     */
    public boolean canAccess(ResourceTreeNode doc, int flag)
    {
        ResourceTreeNode serverDoc = resolveContainer(doc);
        if(doc.hasValue((short) 12) && (ImaContext.getSettings().canOpen(serverDoc.getTypeValue(), 81) ||
                                 ImaContext.getSettings().canOpen(serverDoc.getTypeValue(), 82) ||
                                 ImaContext.getSettings().canOpen(serverDoc.getTypeValue(), 87) ||
                                 ImaContext.getSettings().canOpen(serverDoc.getTypeValue(), 83)))
            return true;
        if((flag & 1) == 1 && (doc.getType() == 25 || doc.getType() == 9))
            return true;
        if((flag & 2) == 2 && doc.getType() == 294 && (ImaContext.getSettings().isVisible(64) || ImaContext.getSettings().isVisible(87) || ImaContext.getSettings().isVisible(61)))
            return true;
        return false;
    }

    /**
     * Builds, or returns from cache, the tab list for one node. Bit 1 of flag selects the primary
     * set and bit 2 the secondary set; bit 1 is tested first, so a flag of 3 is handled as
     * primary. If nothing is permitted, an empty registry is still cached and returned.
     */
    public ComponentRegistry getViews(ResourceTreeNode doc, int flag)
    {
        ModelItem infoTab = null;
        ModelItem snmpTab = null;
        ModelItem hotfixTab = null;
        ModelItem icaTab = null;
        ModelItem mfSettingsTab = null;
        ModelItem extraTab = null;
        ModelItem keepAliveTab = null;
        ModelItem speedBrowseTab = null;
        ModelItem raveTab = null;
        ModelItem workspaceTab = null;
        ModelItem speedFlashTab = null;
        ModelItem vipTab = null;
        ModelItem malooTab = null;
        ResourceTreeNode parentDoc = resolveContainer(doc);
        ComponentRegistry views = new ComponentRegistry();
        SettingsPanelBase infoPanel = null;
        SettingsPanelBase snmpPanel = null;
        SettingsPanelBase icaPanel = null;
        SettingsPanelBase mfSettingsPanel = null;
        SettingsPanelBase speedBrowsePanel = null;
        SettingsPanelBase speedFlashPanel = null;
        SettingsPanelBase keepAlivePanel = null;
        SettingsPanelBase ravePanel = null;
        SettingsPanelBase licenseServerPanel = null;
        SettingsPanelBase workspacePanel = null;
        SettingsPanelBase vipPanel = null;
        SettingsPanelBase malooPanel = null;
        SessionListPanel hotfixPanel = null;
        BaseDocument container = null;
        boolean cachedView = false;
        boolean containerFound = false;

        // Cached views are reused only while the recorded versions still match
        if((flag & 1) == 1 && primaryViews.containsKey(doc))
        {
            // getActive holds the recorded major, or farm version, and getTotal the recorded
            // minor. For example, a server stamped at 3 and 1 that now reports 3 and 2 fails the
            // match, so its containers are removed and the list is rebuilt.
            ConnectionCounts token = (ConnectionCounts)primaryViewStamps.get(doc);
            int vers1;
            int vers2;
            if(doc.hasValue((short) 12))
            {
                vers1 = ServerVersionRegistry.getServerMajorLevelByHost(doc.findValue((short) 12));
                vers2 = ServerVersionRegistry.getServerMinorLevelByHost(doc.findValue((short) 12));
            } else
            {
                vers1 = getFarmVersion();
                vers2 = ServerVersionRegistry.getMinorForIndex(0);
            }
            if(token.getActive() == vers1 && token.getTotal() == vers2)
            {
                views = (ComponentRegistry)primaryViews.get(doc);
                cachedView = true;
            } else
            {
                // Drops the node's containers, so the getOrCreateItem call further down registers
                // the new panels with a fresh container.
                refresher.removeItems(doc);
            }
        } else if((flag & 2) == 2 && secondaryViews.containsKey(doc))
        {
            ConnectionCounts token = (ConnectionCounts)secondaryViewStamps.get(doc);
            int vers1;
            int vers2;
            if(doc.hasValue((short) 12))
            {
                vers1 = ServerVersionRegistry.getServerMajorLevelByHost(doc.findValue((short) 12));
                vers2 = ServerVersionRegistry.getServerMinorLevelByHost(doc.findValue((short) 12));
            } else
            {
                vers1 = getFarmVersion();
                vers2 = ServerVersionRegistry.getMinorForIndex(0);
            }
            if(token.getActive() == vers1 && token.getTotal() == vers2)
            {
                views = (ComponentRegistry)secondaryViews.get(doc);
                cachedView = true;
            } else
            {
                refresher.removeItems(doc);
            }
        }
        // A cached list is usable only while its node still has a container, because its panels
        // were registered with that container; each node kind is looked up in its own refresher
        // table.
        if(cachedView)
        {
            if(doc.hasValue((short) 12))
            {
                container = refresher.findSessionItemFor(doc);
                if(container != null)
                    containerFound = true;
            } else
            if(doc.getType() == 25)
            {
                container = refresher.findFileItem(doc);
                if(container != null)
                    containerFound = true;
            } else
            if(doc.getType() == 9)
            {
                container = refresher.findDeviceItemFor(doc);
                if(container != null)
                    containerFound = true;
            } else
            if(doc.getType() == 294)
            {
                container = refresher.getSingleItem();
                if(container != null)
                    containerFound = true;
            }
        }
        if(containerFound && cachedView)
        {
            // The container is reactivated with false before the cached list is handed back.
            container.activate(false);
            return views;
        }
        // The stamp matched but the container is gone: the cache entry is dropped and a new list
        // is built below.
        if(cachedView)
        {
            if((flag & 1) == 1)
            {
                primaryViews.remove(doc);
                primaryViewStamps.remove(doc);
            }
            else if((flag & 2) == 2)
            {
                secondaryViews.remove(doc);
                secondaryViewStamps.remove(doc);
            }
            views = new ComponentRegistry();
        }


        // From here a fresh view list is built. Every branch that creates panels also registers
        // them with the node's container through addView or addFinalView.
        if(doc.hasValue((short) 12))
        {
            container = refresher.getOrCreateItem(doc);
            if((flag & 1) == 1)
            {
                // Permission 71 on the container gives the Users, Sessions and Processes tabs,
                // with Users as the default; 86 without 71 gives only Processes. Each widths array
                // holds one starting width per table column.
                if(ImaContext.getSettings().canOpen(parentDoc.getTypeValue(), 71))
                {
                    int userWidths[] = {
                        97, 80, 93, 78, 88, 149, 74, 74
                    };
                    UserListView userListView = new UserListView(clz$userList == null ? (clz$userList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.SessionTableModelBasic")) : clz$userList, userWidths);
                    SessionListView sessionListView;
                    // When isVersionAtMost("ADV", "3.1") holds, the session table gets ten column
                    // widths, otherwise nine; both cases use the same model class.
                    if (ServerVersionRegistry.isVersionAtMost("ADV", "3.1"))
                    {
                        int sessionWidths[] = {
                                112, 82, 77, 58, 40, 87, 74, 134, 74, 74
                            };
                        sessionListView = new SessionListView(clz$sessionList == null ? (clz$sessionList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.SessionTableModel")) : clz$sessionList, sessionWidths);
                    } else {
                        int sessionWidths[] = {
                            112, 82, 77, 58, 40, 87, 74, 134, 74
                        };
                        sessionListView = new SessionListView(clz$sessionList == null ? (clz$sessionList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.SessionTableModel")) : clz$sessionList, sessionWidths);
                    }
                    int processWidths[] = { 90, 97, 77, 53, 76 };
                    ProcessListView procView = new ProcessListView(clz$processList == null ? (clz$processList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.ProcessTableModel")) : clz$processList, processWidths);
                    container.addView(userListView);
                    container.addView(sessionListView);
                    container.addView(procView);
                    ModelItem usersTab = new ModelItem(this, ServerMgrPlugin.localize("Users"), userListView, this);
                    usersTab.setHint("jatSUsers");
                    usersTab.setFlag(true);
                    // The default tab is recorded here and, at the end of getViews, stored as the
                    // public view's selection.
                    selectedTabName = localize("Users");
                    ModelItem sessionsTab = new ModelItem(this, ServerMgrPlugin.localize("Sessions"), sessionListView, this);
                    sessionsTab.setHint("jatSSessions");
                    ModelItem processesTab = new ModelItem(this, ServerMgrPlugin.localize("Processes"), procView, this);
                    processesTab.setHint("jatSProcesses");
                    views.addEntry(usersTab);
                    views.addEntry(sessionsTab);
                    views.addEntry(processesTab);
                } else if(ImaContext.getSettings().canOpen(parentDoc.getTypeValue(), 86))
                {
                    int processWidths[] = {
                        90, 97, 77, 53, 76
                    };
                    ProcessListView procView = new ProcessListView(clz$processList == null ? (clz$processList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.ProcessTableModel")) : clz$processList, processWidths);
                    container.addView(procView);
                    ModelItem processesTab = new ModelItem(this, ServerMgrPlugin.localize("Processes"), procView, this);
                    processesTab.setHint("jatSProcesses");
                    processesTab.setFlag(true);
                    selectedTabName = localize("Processes");
                    views.addEntry(processesTab);
                }
            } else
            if((flag & 2) == 2)
            {
                // The single & evaluates both operands, and !! leaves the boolean unchanged. The
                // SNMP tab needs permission 81 or 82 together with the enterprise-level version
                // test or feature level 1.
                boolean createSnmpPanel = (ImaContext.getSettings().canOpen(parentDoc.getTypeValue(), 81) || ImaContext.getSettings().canOpen(parentDoc.getTypeValue(), 82)) & (ServerVersionRegistry.isVersionAtMost(ServerVersionRegistry.ENT_LEVEL, ServerVersionRegistry.getMaxVersion()) || !!ServerVersionRegistry.hasFeatureLevel1());
                boolean createServerPanel = ImaContext.getSettings().canOpen(parentDoc.getTypeValue(), 81) || ImaContext.getSettings().canOpen(parentDoc.getTypeValue(), 83);
                // Keep-alive, speed-browse and license-server panels need the server's own major
                // level to be 3 or more; the license panel also needs permission 87 or 81.
                boolean createKeepAlivePanel = ServerVersionRegistry.getServerMajorLevelByHost(doc.findValue((short) 12)) >= 3;
                boolean createSpeedBrowsePanel = createKeepAlivePanel;
                boolean createLsPanel = ServerVersionRegistry.getServerMajorLevelByHost(doc.findValue((short) 12)) >= 3 && (ImaContext.getSettings().canOpen(parentDoc.getTypeValue(), 87) || ImaContext.getSettings().canOpen(parentDoc.getTypeValue(), 81));
                HexId serverId = doc.findValue((short) 12);
                // The optional server tabs follow the server's edition and version. For example, a
                // server with hasAdv true and at least version 3.0 but below 4.0 gets the buffer,
                // workspace and speed-flash panels but no VIP panel; the Maloo panel needs hasEnt
                // and version 4.0.
                String edition = ServerVersionRegistry.getProductLevelByHost(serverId);
                boolean hasEnt = ServerVersionRegistry.compareProductLevels(edition, "ENT") >= 0;
                boolean hasAdv = ServerVersionRegistry.compareProductLevels(edition, "ADV") >= 0;
                boolean isVersion30 = ServerVersionRegistry.isServerAtLeast(serverId, "3.0");
                boolean isVersion40 = ServerVersionRegistry.isServerAtLeast(serverId, "4.0");
                boolean createRave = hasAdv && isVersion30;
                boolean createSpeedFlash = createRave;
                boolean createWorkspace = isVersion30;
                boolean createVip = hasAdv && isVersion40;
                boolean createMaloo = hasEnt && isVersion40;
                int hotfixWidths[] = { 86, 99, 152 };
                // Panels are created only with server-panel permission, the optional ones only
                // when their flags also hold. The info panel is registered first, before the SNMP
                // panel.
                if(createServerPanel)
                {
                    infoPanel = new ServerInfoPanel();
                    hotfixPanel = new HotfixListView(clz$hotfixList == null ? (clz$hotfixList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.HotfixTableModel")) : clz$hotfixList, hotfixWidths);
                    icaPanel = new TwAcrTabPanel(doc);
                    mfSettingsPanel = new ServerSettingsPanel(doc);
                    if(createKeepAlivePanel)
                        keepAlivePanel = new TW2KeepAlivePanel(doc);
                    if(createSpeedBrowsePanel)
                        speedBrowsePanel = new SpeedBrowseServerPanel(doc, hasEnt);
                    if(createRave)
                        ravePanel = new FarmBufferPanel(doc);
                    if(createWorkspace)
                        workspacePanel = new TrustXmlPanel(doc);
                    if(createSpeedFlash)
                        speedFlashPanel = new SpeedFlashPanel(doc, hasAdv);
                    if(createVip)
                        vipPanel = new VipPanel(doc, this);
                    if(createMaloo)
                        malooPanel = new MalooSettingsPanel(doc);
                    container.addView(infoPanel);
                }
                if(createLsPanel)
                    licenseServerPanel = new FarmSelectionPanel(doc);
                if(createSnmpPanel)
                {
                    snmpPanel = new SnmpTrapsPanel2(doc);
                    container.addView(snmpPanel);
                }
                // After registration each created panel receives the same mask, 2048, through
                // applyUpdateFlags; openShadowDialog passes the same value.
                Integer viewMask = new Integer(2048);
                if(createServerPanel)
                {
                    container.addView(hotfixPanel);
                    container.addView(icaPanel);
                    container.addView(mfSettingsPanel);
                    if(createKeepAlivePanel)
                        container.addView(keepAlivePanel);
                    if(createSpeedBrowsePanel)
                        container.addView(speedBrowsePanel);
                    if(createRave)
                        container.addView(ravePanel);
                    if(createWorkspace)
                        container.addView(workspacePanel);
                    if(createSpeedFlash)
                        container.addView(speedFlashPanel);
                    if(createVip)
                        container.addView(vipPanel);
                    if(createMaloo)
                        container.addView(malooPanel);
                }
                if(createLsPanel)
                    container.addView(licenseServerPanel);
                if(createSnmpPanel)
                    snmpPanel.applyUpdateFlags(viewMask);
                // The container's action handler goes to the first of the info, SNMP and license
                // tabs that is created; applyGroupSet keeps it from being set on a second tab.
                boolean applyGroupSet = false;
                InputBinding applyGroup = container.getActionHandler();
                if(createServerPanel)
                {
                    infoPanel.applyUpdateFlags(viewMask);
                    hotfixPanel.applyUpdateFlags(viewMask);
                    icaPanel.applyUpdateFlags(viewMask);
                    mfSettingsPanel.applyUpdateFlags(viewMask);
                    if(createKeepAlivePanel)
                        keepAlivePanel.applyUpdateFlags(viewMask);
                    if(createSpeedBrowsePanel)
                        speedBrowsePanel.applyUpdateFlags(viewMask);
                    if(createRave)
                        ravePanel.applyUpdateFlags(viewMask);
                    if(createWorkspace)
                        workspacePanel.applyUpdateFlags(viewMask);
                    if(createSpeedFlash)
                        speedFlashPanel.applyUpdateFlags(viewMask);
                    if(createVip)
                        vipPanel.applyUpdateFlags(viewMask);
                    if(createMaloo)
                        malooPanel.applyUpdateFlags(viewMask);
                    infoTab = new ModelItem(this, ServerMgrPlugin.localize("Information"), infoPanel, this);
                    if(!applyGroupSet)
                    {
                        infoTab.setHandler(applyGroup);
                        applyGroupSet = true;
                    }
                    infoTab.setHint("jatSInfo");
                }
                if(createSnmpPanel)
                {
                    snmpTab = new ModelItem(this, ServerMgrPlugin.localize("SNMP"), snmpPanel, snmpPanel);
                    if(!applyGroupSet)
                    {
                        snmpTab.setHandler(applyGroup);
                        applyGroupSet = true;
                    }
                    snmpTab.setHint("jatSNMP");
                }
                if(createLsPanel)
                {
                    licenseServerPanel.applyUpdateFlags(viewMask);
                    ModelItem licenseServerTab = new ModelItem(this, ServerMgrPlugin.localize("LS_Tab"), licenseServerPanel, licenseServerPanel);
                    if(!applyGroupSet)
                    {
                        licenseServerTab.setHandler(applyGroup);
                        applyGroupSet = true;
                    }
                    licenseServerTab.setHint("jatLicServerSetServer");
                    // The license tab is added to the list before the info tab, so when both exist
                    // it comes first.
                    views.addEntry(licenseServerTab);
                }
                if(createServerPanel)
                {
                    hotfixTab = new ModelItem(this, ServerMgrPlugin.localize("Hotfixes"), hotfixPanel, this);
                    if(!applyGroupSet)
                    {
                        hotfixTab.setHandler(applyGroup);
                    }
                    hotfixTab.setHint("jatSHotfixes");
                    icaTab = new ModelItem(this, ServerMgrPlugin.localize("ICA_Settings_TabName"), icaPanel, icaPanel);
                    icaTab.setHint("jatSThinwire2");
                    mfSettingsTab = new ModelItem(this, ServerMgrPlugin.localize("SERVER_MF_SETTINGS_TAB_TITLE"), mfSettingsPanel, this);
                    mfSettingsTab.setHint("jatMFSettings");
                    if(createKeepAlivePanel)
                    {
                        keepAliveTab = new ModelItem(this, ServerMgrPlugin.localize("ICAKeepAlive_Tab_Name"), keepAlivePanel, keepAlivePanel);
                        keepAliveTab.setHint("jatServerICAKeepAlive");
                    }
                    if(createSpeedBrowsePanel)
                    {
                        speedBrowseTab = new ModelItem(this, ServerMgrPlugin.localize("SpeedBrowse_Tab_Name"), speedBrowsePanel, speedBrowsePanel);
                        speedBrowseTab.setHint("jatServerSpeedScreen");
                    }
                    if(createRave)
                    {
                        raveTab = new ModelItem(this, ServerMgrPlugin.localize("RAVE_Tab"), ravePanel, ravePanel);
                        raveTab.setHint("jatServerSpeedMedia");
                    }
                    if(createWorkspace)
                    {
                        workspaceTab = new ModelItem(this, ServerMgrPlugin.localize("Workspace_Control_Tab_Name"), workspacePanel, workspacePanel);
                        workspaceTab.setHint("jatServerWorkspace");
                    }
                    if(createSpeedFlash)
                    {
                        speedFlashTab = new ModelItem(this, ServerMgrPlugin.localize("SpeedFlash_Tab_Name"), speedFlashPanel, speedFlashPanel);
                        speedFlashTab.setHint("jatServerSpeedFlash");
                    }
                    if(createVip)
                    {
                        vipTab = new ModelItem(this, ServerMgrPlugin.localize("VIP_Info_Tab_Name"), vipPanel, vipPanel);
                        vipTab.setHint("Virtual_IP_Configuration_Server");
                    }
                    if(createMaloo)
                    {
                        malooTab = new ModelItem(this, ServerMgrPlugin.localize("Maloo_Server_Tab"), malooPanel, malooPanel);
                        malooTab.setHint("Maloo_Server");
                    }
                    // The list order becomes license, information, SNMP, hotfixes, ICA, the extra
                    // entry, settings and then the optional tabs in the same order in which their
                    // panels were registered.
                    views.addEntry(infoTab);
                }
                if(createSnmpPanel)
                    views.addEntry(snmpTab);
                if(createServerPanel)
                {
                    views.addEntry(hotfixTab);
                    views.addEntry(icaTab);
                    views.addEntry(extraTab);
                    views.addEntry(mfSettingsTab);
                    if(createKeepAlivePanel)
                        views.addEntry(keepAliveTab);
                    if(createSpeedBrowsePanel)
                        views.addEntry(speedBrowseTab);
                    if(createRave)
                        views.addEntry(raveTab);
                    if(createWorkspace)
                        views.addEntry(workspaceTab);
                    if(createSpeedFlash)
                        views.addEntry(speedFlashTab);
                    if(createVip)
                        views.addEntry(vipTab);
                    if(createMaloo)
                        views.addEntry(malooTab);
                    // Called only after every panel for this server has been registered, and only
                    // when the server panels were created.
                    container.AllViewsHaveBeenAdded();
                }
            }
        } else
        if(doc.getType() == 25)
        {
            // A folder gets its Users list when the folder, or any folder below it, grants
            // permission 71; the single list is registered with addFinalView.
            if((flag & 1) == 1 && hasFolderFeature(doc))
            {
                container = refresher.getOrCreateItem(doc);
                int widths[] = {
                    98, 71, 108, 77, 57, 74, 150, 90
                };
                FolderListView fileList = new FolderListView(clz$folderUserList == null ? (clz$folderUserList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.UserTableModel")) : clz$folderUserList, widths);
                container.addFinalView(fileList);
                selectedTabName = localize("Users");
                ModelItem currentTab = new ModelItem(this, ServerMgrPlugin.localize("Users"), fileList, this);
                currentTab.setHint("jatUsers");
                views.addEntry(currentTab);
            }
        } else
        if(doc.getType() == 9)
        {
            // An application node gets its Users list only with permission 71 on its container;
            // the tab also receives the container's action handler.
            if((flag & 1) == 1 && ImaContext.getSettings().canOpen(parentDoc.getTypeValue(), 71))
            {
                container = refresher.getOrCreateItem(doc);
                Log.log((new StringBuffer()).append("IMAServerMgr.java - CreateDocument() returned ").append(doc.getTypeValue()).toString());
                int appWidths[] = {
                    98, 71, 77, 57, 74, 150, 90
                };
                AppSessionListView appList = new AppSessionListView(clz$appUserList == null ? (clz$appUserList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.UserNoAppTableModel")) : clz$appUserList, appWidths);
                container.addFinalView(appList);
                ModelItem currentTab = new ModelItem(this, ServerMgrPlugin.localize("Users"), appList, this, container.getActionHandler());
                currentTab.setHint("jatUsers");
                selectedTabName = localize("Users");
                views.addEntry(currentTab);
            }
        } else
        if(doc.getType() == 294 && (flag & 2) == 2)
        {
            // The farm container is created whenever bit 2 is set, even if none of the farm tabs
            // below are visible.
            container = refresher.getOrCreateItem(doc);
            Log.log((new StringBuffer()).append("IMAServerMgr.java - CreateDocument() returned ").append(doc.getTypeValue()).toString());
            // License settings need setting 87, or setting 61 with a max major index of 3 or more.
            if(ImaContext.getSettings().isVisible(87) || (ImaContext.getSettings().isVisible(61) && ServerVersionRegistry.getMaxMajorIndex() >= 3))
            {
                ServerNamePortPanel lsPanel = new ServerNamePortPanel(doc);
                container.addView(lsPanel);
                ModelItem lsTab = new ModelItem(this, ServerMgrPlugin.localize("LS_Tab"), lsPanel, lsPanel);
                lsTab.setHint("jatLicFarmSetServer");
                views.addEntry(lsTab);
            }
            // Every remaining farm tab is built inside this test, so AllViewsHaveBeenAdded runs
            // only when settings 64 or 61 are visible.
            if(ImaContext.getSettings().isVisible(64) || ImaContext.getSettings().isVisible(61))
            {
                FarmPanel farmIcaPanel = new FarmPanel();
                container.addView(farmIcaPanel);
                ModelItem farmIcaTab = new ModelItem(this, ServerMgrPlugin.localize("ICA_Settings_TabName"), farmIcaPanel, farmIcaPanel, container.getActionHandler());
                farmIcaTab.setHint("jatThinwire2");
                views.addEntry(farmIcaTab);
                boolean farmHasEnt = ServerVersionRegistry.isVersionAtMost("ENT", ServerVersionRegistry.getMaxVersion());
                boolean farmHasAdv = ServerVersionRegistry.isVersionAtMost("ADV", ServerVersionRegistry.getMaxVersion());
                // getFarmVersion is 0 unless feature 1 or admin mode is on, so these two tabs
                // depend on the feature flags as well as on the registry.
                if(getFarmVersion() >= 3)
                {
                    KeepAlivePanel farmKeepAlivePanel = new KeepAlivePanel();
                    container.addView(farmKeepAlivePanel);
                    ModelItem farmKeepAliveTab = new ModelItem(this, ServerMgrPlugin.localize("ICAKeepAlive_Tab_Name"), farmKeepAlivePanel, farmKeepAlivePanel);
                    farmKeepAliveTab.setHint("jatFarmICAKeepAlive");
                    views.addEntry(farmKeepAliveTab);
                    boolean flash = ServerVersionRegistry.isVersionAtMost(ServerVersionRegistry.ENT_LEVEL, ServerVersionRegistry.getMaxVersion());
                    SpeedBrowseContainerPanel farmSpeedBrowsePanel = new SpeedBrowseContainerPanel(flash);
                    container.addView(farmSpeedBrowsePanel);
                    ModelItem farmSpeedBrowseTab = new ModelItem(this, ServerMgrPlugin.localize("SpeedBrowse_Tab_Name"), farmSpeedBrowsePanel, farmSpeedBrowsePanel);
                    farmSpeedBrowseTab.setHint("jatFarmSpeedScreen");
                    views.addEntry(farmSpeedBrowseTab);
                }
                if(farmHasAdv && ServerVersionRegistry.getMaxMajorIndex() >= 3)
                {
                    BufferPanel farmRavePanel = new BufferPanel(doc);
                    container.addView(farmRavePanel);
                    ModelItem farmRaveTab = new ModelItem(this, ServerMgrPlugin.localize("RAVE_Tab"), farmRavePanel, farmRavePanel);
                    farmRaveTab.setHint("jatFarmSpeedMedia");
                    views.addEntry(farmRaveTab);
                    FarmSpeedFlashPanel farmSpeedFlashPanel = new FarmSpeedFlashPanel(farmHasAdv);
                    container.addView(farmSpeedFlashPanel);
                    ModelItem farmSpeedFlashTab = new ModelItem(this, ServerMgrPlugin.localize("SpeedFlash_Tab_Name"), farmSpeedFlashPanel, farmSpeedFlashPanel);
                    farmSpeedFlashTab.setHint("jatFarmSpeedFlash");
                    views.addEntry(farmSpeedFlashTab);
                }
                if(farmHasEnt)
                {
                    SnmpTrapsPanel farmSnmpPanel = new SnmpTrapsPanel();
                    container.addView(farmSnmpPanel);
                    ModelItem farmSnmpTab = new ModelItem(this, ServerMgrPlugin.localize("SNMP"), farmSnmpPanel, farmSnmpPanel);
                    farmSnmpTab.setHint("jatSNMPFarm");
                    views.addEntry(farmSnmpTab);
                }
                // The three virtual IP tabs and the two Maloo tabs are gated on the registry
                // version tests alone, not on permissions.
                if(ServerVersionRegistry.isVersionAtMost("ADV", "4.0"))
                {
                    VipRangePanel vipRangePanel = new VipRangePanel(doc, this);
                    container.addView(vipRangePanel);
                    ModelItem vipRangeTab = new ModelItem(this, ServerMgrPlugin.localize("VIP_Address_Tab_Name"), vipRangePanel, vipRangePanel);
                    vipRangeTab.setHint("Virtual_IP_Address_Configuration_Farm");
                    views.addEntry(vipRangeTab);
                    ServerListPanel loopbackPanel = new ServerListPanel(doc, this);
                    container.addView(loopbackPanel);
                    ModelItem loopbackTab = new ModelItem(this, ServerMgrPlugin.localize("VLP_Info_Tab_Title"), loopbackPanel, loopbackPanel);
                    loopbackTab.setHint("Virtual_Loopback_Configuration");
                    views.addEntry(loopbackTab);
                    FarmVipVlpPanel vipProcessesPanel = new FarmVipVlpPanel(doc, this);
                    container.addView(vipProcessesPanel);
                    ModelItem vipProcessesTab = new ModelItem(this, ServerMgrPlugin.localize("VP_Info_Tab_Title"), vipProcessesPanel, vipProcessesPanel);
                    vipProcessesTab.setHint("Virtual_IP_Processes");
                    views.addEntry(vipProcessesTab);
                }
                if(ServerVersionRegistry.isVersionAtMost("ENT", "4.0"))
                {
                    FarmEnablePanel maloo = new FarmEnablePanel(this);
                    DllFarmPanel maloo2 = new DllFarmPanel(this);
                    container.addView(maloo);
                    container.addView(maloo2);
                    ModelItem currentTab3 = new ModelItem(this, ServerMgrPlugin.localize("Maloo_Farm_Tab"), maloo, maloo);
                    ModelItem currentTab4 = new ModelItem(this, ServerMgrPlugin.localize("MalooDLL_Farm_Configuration_Tab"), maloo2, maloo2);
                    currentTab3.setHint("Maloo_Farm");
                    currentTab4.setHint("Maloo_Farm_Config");
                    views.addEntry(currentTab3);
                    views.addEntry(currentTab4);
                }
                container.AllViewsHaveBeenAdded();
            }
        }

        // Because the test includes sessionsView == null, this block, and with it addPanelsTo,
        // runs only until the group exists; later calls skip it until logout clears sessionsView.
        // The panels and tabs are built only for primary requests.
        if((doc.getType() == 25 || doc.hasValue((short) 12) || doc.getType() == 9) && sessionsView == null && ImaContext.getSettings().canOpen(parentDoc.getTypeValue(), 71))
        {
            if((flag & 1) == 1)
            {

                int sepWidths[] = {
                    80, 80, 80, 80
                };
                sessionProcessesPanel = new ResourceListPanel(clz$sessionProcessList == null ? (clz$sessionProcessList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.ProcessIconTableModel")) : clz$sessionProcessList, sepWidths);

                int fileWidths[] = {
                    80, 80, 80, 80
                };
                clientModulesPanel = new ServerRecordPanel(clz$clientModuleList == null ? (clz$clientModuleList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.FileTableModel")) : clz$clientModuleList, fileWidths);

                sessionInfoPanel = new ClientInfoPanel();

                clientCachePanel = new CacheSettingsPanel();

                ShadowSettingsPanel shadowPanel = new ShadowSettingsPanel();

                sessionsView = new ItemGroup(this, localize("Sessions"), this);
                sessionsView.setStatus(4 | 2);
                sessionsView.setPriority(1);

                sessionsView.markDirty(true);
                sessionProcessesTab = new ModelItem(this, localize("Session_Processes"), sessionProcessesPanel, this);
                sessionProcessesTab.setHint("jatSessionProcesses");
                sessionProcessesTab.setFlag(true);
                // The session group opens on Session_Processes; pendingTabName remembers this for
                // the tab selection callbacks.
                pendingTabName = localize("Session_Processes");
                sessionInfoTab = new ModelItem(this, localize("Session_Information_Tab"), sessionInfoPanel, this);
                sessionInfoTab.setHint("jatSessionInfo");

                clientModulesTab = new ModelItem(this, localize("Client_Modules"), clientModulesPanel, this);
                clientModulesTab.setHint("jatClientModules");
                clientCacheTab = new ModelItem(this, localize("Client_Cache"), clientCachePanel, this);
                clientCacheTab.setHint("jatClientCache");
                sessionsView.addChild(sessionProcessesTab);
                sessionsView.addChild(sessionInfoTab);
                sessionsView.addChild(clientModulesTab);
                sessionsView.addChild(clientCacheTab);
                sessionsView.setValidator(new RefreshOnKeyHandler(this, 16));

                // The shadow dialog and its panel are built together with the session group;
                // openShadowDialog reads the panel from this item, so it must run after this
                // block.
                shadowDialog = new ComponentItem(this, ServerMgrPlugin.localize("Start_Shadowing"), shadowPanel);
                shadowDialog.setKey("jatShadow");
                shadowDialog.setValidator(shadowPanel.getKeyHandler());
                shadowDialog.markDirty(true);
            }
            // On the first pass the shared session panels are registered with the container just
            // built for this node.
            if(container != null)
                addPanelsTo((SessionContainer)container);
        }
        // Stores the default tab under the public view so onAdd can reselect it later.
        if(selectedTabName != null)
            tabSelections.put(publicViewName, selectedTabName);
        // Stored with a stamp computed the same way as in the lookup at the top of this method; if
        // the two computations ever differ, no cached list will match.
        if((flag & 1) == 1)
        {
            primaryViews.put(doc, views);
            int vers1;
            int vers2;
            if(doc.hasValue((short) 12))
            {
                vers1 = ServerVersionRegistry.getServerMajorLevelByHost(doc.findValue((short) 12));
                vers2 = ServerVersionRegistry.getServerMinorLevelByHost(doc.findValue((short) 12));
            } else
            {
                vers1 = getFarmVersion();
                vers2 = ServerVersionRegistry.getMinorForIndex(0);
            }
            primaryViewStamps.put(doc, new ConnectionCounts(this, vers1, vers2));
        } else
        if((flag & 2) == 2)
        {
            secondaryViews.put(doc, views);
            int vers1;
            int vers2;
            if(doc.hasValue((short) 12))
            {
                vers1 = ServerVersionRegistry.getServerMajorLevelByHost(doc.findValue((short) 12));
                vers2 = ServerVersionRegistry.getServerMinorLevelByHost(doc.findValue((short) 12));
            } else
            {
                vers1 = getFarmVersion();
                vers2 = ServerVersionRegistry.getMinorForIndex(0);
            }
            secondaryViewStamps.put(doc, new ConnectionCounts(this, vers1, vers2));
        }
        return views;
    }

    /**
     * Depth-first search that stops at the first folder granting permission 71. For example,
     * folder A without it, child folder B without it and grandchild folder C with it gives true;
     * children that do not carry value 25 are not searched.
     */
    private boolean hasFolderFeature(ResourceTreeNode fileItem)
    {
        boolean featureFound = ImaContext.getSettings().canOpen(fileItem.getTypeValue(), 71);
        for(Enumeration children = fileItem.children(); children != null && children.hasMoreElements() && !featureFound;)
        {
            ResourceTreeNode child = (ResourceTreeNode)children.nextElement();
            if(child.hasValue((short) 25))
                featureFound = ImaContext.getSettings().canOpen(child.getTypeValue(), 71) || hasFolderFeature(child);
        }

        return featureFound;
    }

    /**
     * Only primary views (viewType 1) of nodes carrying value 12 get the no-tabs message; every
     * other case returns null.
     */
    public String getDisplayLabel(ResourceTreeNode doc, int viewType)
    {
        if(doc != null && viewType == 1 && doc.hasValue((short) 12))
            return localize("Server_no_tabs_message");
        else
            return null;
    }

    /**
     * Registers the four shared session panels with a container, the cache panel last through
     * addFinalView; closeSessionsDialog removes the same four.
     */
    public void addPanelsTo(SessionContainer doc)
    {
        doc.addView(sessionProcessesPanel);
        doc.addView(clientModulesPanel);
        doc.addView(sessionInfoPanel);
        doc.addFinalView(clientCachePanel);
    }

    /**
     * Checks the global permission flags, not a permission on the node. sessionsView must already
     * exist; getViews creates it.
     */
    public void openSessionsDialog(SessionInfo info, ObjectDocument document)
    {
        if(!ImaContext.getSettings().getPanelStates()[71])
            return;
        // The document is kept so closeSessionsDialog can later detach the four session panels
        // from it.
        sessionsCallback = document;
        Object args[] = {
            getCurrentObject().getName(), info.getSessionId()
        };
        // The title is formatted from the current object's name and the session id.
        sessionsView.setTitle(ResourceUtils.formatMessage(ServerMgrPlugin.localize("SESSIONS_PRIVATE_VIEW_TITLE"), args));
        sessionsDialogOpen = true;
        ImaContext.getService().showPopup(sessionsView, getCurrentObject());
    }

    /**
     * Does nothing unless the sessions dialog is open, so a second call is harmless.
     */
    public void closeSessionsDialog()
    {
        if(sessionsDialogOpen)
        {
            ImaContext.getService().closePopup(sessionsView);
            sessionsDialogOpen = false;
            if(sessionsCallback != null)
            {
                sessionsCallback.removeView(sessionProcessesPanel);
                sessionsCallback.removeView(clientModulesPanel);
                sessionsCallback.removeView(sessionInfoPanel);
                sessionsCallback.removeView(clientCachePanel);
                sessionsCallback = null;
            }
        }
    }

    /**
     * A new message panel and dialog item are built on every call; the panel is registered with
     * the current object's container so closeSendMessageDialog can find it there by class.
     */
    public void openSendMessageDialog(Vector initialRecipients)
    {
        sendMessageDialog = null;
        SendMessageDialog messagePanel = new SendMessageDialog(userName, this);
        sendMessageDialog = new ComponentItem(this, ServerMgrPlugin.localize("Send_Message"), messagePanel);
        sendMessageDialog.setKey("jatSendMessage");
        sendMessageDialog.setValidator(messagePanel.getPendingRequest());
        sendMessageDialog.setModel(messagePanel);
        sendMessageDialog.markDirty(true);
        messagePanel.setRecipients(initialRecipients);
        messagePanel.showSendHeader();
        SessionContainer doc = (SessionContainer)refresher.getOrCreateItem(getCurrentObject());
        doc.addFinalView(messagePanel);
        ImaContext.getService().showDialog(sendMessageDialog, getCurrentObject());
    }

    public void closeSendMessageDialog()
    {
        ImaContext.getService().closeDialog(sendMessageDialog);
        SessionContainer doc = (SessionContainer)refresher.getOrCreateItem(getCurrentObject());
        // Finds the message panel in the container by its class and removes it; loadClass runs
        // only the first time.
        doc.removeView(doc.findView(clz$sendMessageDialog == null ? (clz$sendMessageDialog = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.SendMessageDialog")) : clz$sendMessageDialog));
    }

    /**
     * Reuses the panel created along with shadowDialog in getViews. The panel stays attached to
     * the caller's document until closeShadowDialog removes it.
     */
    public void openShadowDialog(SessionInfo info, ObjectDocument document)
    {
        ShadowSettingsPanel panel = (ShadowSettingsPanel)shadowDialog.getComponent();
        shadowCallback = document;
        document.addView(panel);
        // Gives the shadow panel the same update mask, 2048, that getViews gives its panels.
        panel.applyUpdateFlags(new Integer(2048));
        ImaContext.getService().showDialog(shadowDialog, getCurrentObject());
    }

    public void closeShadowDialog()
    {
        ImaContext.getService().closeDialog(shadowDialog);
        // The panel is found by class in the saved document, so a document without it gets a
        // findView result for nothing of that class.
        if(shadowCallback != null)
            shadowCallback.removeView(shadowCallback.findView(clz$shadowDialog == null ? (clz$shadowDialog = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.ShadowSettingsPanel")) : clz$shadowDialog));
        shadowCallback = null;
    }

    /**
     * Both status panels and their dialog items are created on the first call and reused
     * afterwards. The session's state code picks the panel: STATE_0 shows UserStatusDialog,
     * STATE_1 shows SessionStatusDialog, and any other state opens nothing, though the container
     * is still created.
     */
    public void openSessionStatusDialog(SessionInfo info)
    {
        SessionContainer doc = (SessionContainer)refresher.getOrCreateItem(getCurrentObject());
        if(sessionStatusPanel == null)
        {
            sessionStatusPanel = new UserStatusDialog();
            sessionStatusPanelAlt = new SessionStatusDialog();
            sessionStatusDialog = new ComponentItem(this, localize("Session_Status"), sessionStatusPanel, this);
            sessionStatusDialog.setKey("jatStatus");
            sessionStatusDialog.setStatus(sessionStatusDialog.getStatus() | 0x20 | 2);
            sessionStatusDialog.markDirty(true);
            sessionStatusDialogAlt = new ComponentItem(this, localize("Session_Status"), sessionStatusPanelAlt, this);
            sessionStatusDialogAlt.setKey("jatStatus");
            sessionStatusDialogAlt.setStatus(sessionStatusDialogAlt.getStatus() | 0x20 | 2);
            sessionStatusDialogAlt.markDirty(true);
        }
        // The session id is passed on as the page index.
        int sessionId = info.getSessionId();
        if(info.getStateCode().byteValue() == NtSessionMinimal.STATE_0)
        {
            UserStatusDialog statusPanel = (UserStatusDialog)sessionStatusDialog.getComponent();
            statusPanel.newItem();
            statusPanel.setPageIndex(sessionId);
            // The poller's listener is set to this session.
            doc.addFinalView(sessionStatusPanel);
            // The poller's listener is set before the first status update, so later polls refresh
            // this same session.
            refresher.setListener(info);
            doc.updateSessionStatus(info);
            statusDialogOpen = true;
            ImaContext.getService().showDialog(sessionStatusDialog, getCurrentObject());
        } else
        if(info.getStateCode().byteValue() == NtSessionMinimal.STATE_1)
        {
            SessionStatusDialog statusPanel = (SessionStatusDialog)sessionStatusDialogAlt.getComponent();
            statusPanel.newItem();
            statusPanel.setPageIndex(sessionId);
            doc.addFinalView(sessionStatusPanelAlt);
            refresher.setListener(info);
            doc.updateSessionStatus(info);
            statusDialogOpen = true;
            ImaContext.getService().showDialog(sessionStatusDialogAlt, getCurrentObject());
        }
    }

    /**
     * Each panel is removed and its dialog closed only if it still has an owner. The open flag and
     * the poller's listener are cleared in every case, even if no status dialog was ever created.
     */
    public void closeSessionStatusDialog()
    {
        if(sessionStatusPanel != null)
        {
            BaseDocument doc = sessionStatusPanel.getOwner();
            if(doc != null)
            {
                doc.removeView(sessionStatusPanel);
                ImaContext.getService().closeDialog(sessionStatusDialog);
            }
            BaseDocument altDoc = sessionStatusPanelAlt.getOwner();
            if(altDoc != null)
            {
                altDoc.removeView(sessionStatusPanelAlt);
                ImaContext.getService().closeDialog(sessionStatusDialogAlt);
            }
        }
        statusDialogOpen = false;
        refresher.setListener((SessionInfo)null);
    }

    /**
     * onAdd and onRename call each other, but the recursion is bounded. onRename
     * calls back only for a non-public view, passing "PublicView"; that leads to
     * onRename("PublicView"), which does not call back. Both do nothing while the sessions
     * dialog is open.
     */
    public void onAdd(String newView)
    {
        if(isSessionsDialogOpen())
            return;
        // Leaving the public view first runs onRename, which clears state and, for a non-public
        // name, records that view's tab.
        if(currentView.equals("PublicView"))
            onRename("PublicView");
        currentView = newView;
        if(currentView.equals("PublicView"))
            refreshTabComponent(selectedTabName, getCurrentObject());
        else
        if(tabSelections.containsKey(currentView))
        {
            // Restores the tab that was last selected in the view being entered, if one was
            // recorded.
            pendingTabName = (String)tabSelections.get(currentView);
            if(pendingTabName != null)
                refreshTabComponent(pendingTabName, getCurrentObject());
        }
    }

    public void onRename(String oldView)
    {
        if(isSessionsDialogOpen())
        {
            return;
        } else
        {
            k.setActionsEnabled(new ListenerList());
            if(!oldView.equals("PublicView"))
            {
                // The pending tab is remembered for the view being left, or the view's stale entry
                // is removed when no tab is pending.
                if(pendingTabName != null)
                    tabSelections.put(oldView, pendingTabName);
                else
                    tabSelections.remove(oldView);
                onAdd("PublicView");
            }
            return;
        }
    }

    public void onDelete(String newView)
    {
    }

    public void onSelect(String oldView)
    {
    }

    /**
     * Forwards the creation of the server settings tab to that tab's component, searching only the
     * secondary list; the component must implement TabListener or the cast throws
     * ClassCastException.
     */
    public void tabCreated(String name, ResourceTreeNode doc)
    {
        if(doc.hasValue((short) 12) && name.equals(localize("SERVER_MF_SETTINGS_TAB_TITLE")))
        {
            ComponentRegistry views = (ComponentRegistry)secondaryViews.get(doc);
            if(views == null)
                return;
            for(Enumeration cviews = views.elements(); cviews.hasMoreElements();)
            {
                Object newObject = cviews.nextElement();
                if(newObject instanceof ModelItem)
                {
                    ModelItem tab = (ModelItem)newObject;
                    if(tab.getLabel().equals(name))
                    {
                        ((TabListener)tab.getComponent()).tabCreated(name, doc);
                        return;
                    }
                }
            }
        }
    }

    /**
     * A list tab taken down (the tabs are cleared as another node is shown) marks its data as not
     * loaded, so the next showing reloads it, and stops any running poll.
     */
    public void onTabSelected(String name, ResourceTreeNode doc)
    {
        if(doc.hasValue((short) 12))
        {
            if(name.equals(localize("Sessions")) || name.equals(localize("Users")) || name.equals(localize("Processes")))
            {
                // Processes clears only the processes flag; Sessions and Users both clear the
                // users flag.
                ServerDocument serverDoc = refresher.findSessionItemFor(doc);
                if(serverDoc != null)
                    if(name.equals(localize("Processes")))
                        serverDoc.setProcessesLoaded(false);
                    else
                        serverDoc.setUsersLoaded(false);
                if(refresher.isRunning())
                    refresher.stopPolling();
            }
        } else
        if(doc.hasValue((short) 25))
        {
            if(name.equals(localize("Users")))
            {
                ServerFolderDocument serverDoc = refresher.findFileItem(doc);
                if(serverDoc != null)
                    serverDoc.setDataReady(false);
                if(refresher.isRunning())
                    refresher.stopPolling();
            }
        } else
        if(doc.hasValue((short) 9) && name.equals(localize("Users")))
        {
            AppDocument appDoc = refresher.findDeviceItemFor(doc);
            if(appDoc != null)
                appDoc.setLoaded(false);
            if(refresher.isRunning())
                refresher.stopPolling();
        }
    }

    /**
     * A tab shown: records it and re-fires its selection, then loads missing data and starts
     * auto-refresh for list tabs. Only primary view lists are searched.
     */
    public void onTabClosed(String name, ResourceTreeNode doc)
    {
        boolean foundTab = false;
        if(doc == null)
            doc = getCurrentObject();
        ComponentRegistry views = (ComponentRegistry)primaryViews.get(doc);
        if(views == null)
            return;
        Enumeration cviews = views.elements();
        if(cviews == null)
            return;
        // Labels are compared with ==, so a tab matches only when name is the same String object
        // the tab holds, not just equal text.
        for(; cviews.hasMoreElements() && !foundTab;)
        {
            Object newObject = cviews.nextElement();
            if(newObject instanceof ModelItem && ((ModelItem)newObject).getLabel() == name)
            {
                selectedTabName = name;
                foundTab = true;
            }
        }

        // A tab not found among the primary tabs, such as a session-dialog tab, is kept as the
        // pending tab instead.
        if(!foundTab)
            pendingTabName = name;
        refreshTabComponent(name, doc);
        if(doc.hasValue((short) 12))
        {
            if(name.compareTo(localize("Sessions")) == 0 || name.compareTo(localize("Users")) == 0)
            {
                ServerDocument serverDoc = refresher.findSessionItemFor(doc);
                if(serverDoc != null && !serverDoc.isSessionsLoaded())
                    serverDoc.loadSessions();
                // A new poll starts only when none is running, since the refresher serves one
                // request at a time; the interval is taken from the node kind's setting.
                if(autoRefreshServer && !refresher.isRunning())
                {
                    refresher.setPollInterval(1000 * serverRefreshInterval);
                    refresher.submitRequest(doc);
                }
            } else
            if(name.compareTo(localize("Processes")) == 0)
            {
                ServerDocument serverDoc = refresher.findSessionItemFor(doc);
                if(serverDoc != null && !serverDoc.isProcessesLoaded())
                    serverDoc.loadProcesses();
                if(autoRefreshServer && !refresher.isRunning())
                {
                    refresher.setPollInterval(1000 * serverRefreshInterval);
                    refresher.submitRequest(doc);
                }
            }
        } else
        if(doc.getType() == 25)
        {
            if(name.compareTo(localize("Users")) == 0)
            {
                ServerFolderDocument serverDoc = refresher.findFileItem(doc);
                if(serverDoc != null && !serverDoc.isDataReady())
                    serverDoc.refreshSessions();
                if(autoRefreshServerFolder && !refresher.isRunning())
                {
                    refresher.setPollInterval(1000 * serverFolderRefreshInterval);
                    refresher.submitRequest(doc);
                }
            }
        } else
        if(doc.getType() == 9 && name.compareTo(localize("Users")) == 0)
        {
            AppDocument appDoc = refresher.findDeviceItemFor(doc);
            if(appDoc != null && !appDoc.isLoaded())
                appDoc.refreshApps();
            if(autoRefreshApp && !refresher.isRunning())
            {
                refresher.setPollInterval(1000 * applicationRefreshInterval);
                refresher.submitRequest(doc);
            }
        }
    }

    /**
     * Stops the poll when a list tab of a server, folder or application node closes, and always
     * allows the close.
     */
    public boolean canCloseTab(String name, ResourceTreeNode doc)
    {
        k.setActionsEnabled(new ListenerList());
        if(doc.hasValue((short) 12))
        {
            if(name.compareTo(localize("Sessions")) == 0 || name.compareTo(localize("Users")) == 0 || name.compareTo(localize("Processes")) == 0)
                if(refresher.isRunning())
                    refresher.stopPolling();
        } else
        if(doc.hasValue((short) 25))
        {
            if(name.compareTo(localize("Users")) == 0)
                if(refresher.isRunning())
                    refresher.stopPolling();
        } else
        if(doc.hasValue((short) 9) && name.compareTo(localize("Users")) == 0)
            if(refresher.isRunning())
                refresher.stopPolling();
        return true;
    }

    /**
     * Re-fires the current selection of a list panel with false, so selection-dependent state
     * follows the shown tab; other component kinds are ignored.
     */
    private void refreshTabComponent(String name, ResourceTreeNode doc)
    {
        if(primaryViews.containsKey(doc))
        {
            JComponent component = ((ComponentRegistry)primaryViews.get(doc)).findComponent(name);
            if(component instanceof SessionListPanel)
            {
                SessionListPanel table = (SessionListPanel)component;
                table.onSelectionChanged(table.getSelectedItems(), false);
            }
        }
    }

    /**
     * Both popup delays are 0, so the monitor appears at once. Progress starts at min + 1; for
     * example, min 0 and max 10 start at 1.
     */
    public void showProgress(Object parent, String msg, int min, int max)
    {
        progressMonitor = new ProgressMonitor(ImaContext.getService().getMainFrame(), parent, msg, min, max);
        progressMonitor.setMillisToDecideToPopup(0);
        progressMonitor.setMillisToPopup(0);
        progressMonitor.setMinimum(min);
        progressMonitor.setMaximum(max);
        progressMonitor.setProgress(min + 1);
    }

    public void setProgress(int val)
    {
        progressMonitor.setProgress(val);
    }

    public void updateProgress(int val, int min, int max)
    {
        progressMonitor.setMinimum(min);
        progressMonitor.setMaximum(max);
        setProgress(val);
    }

    public void setProgressNote(String code)
    {
        progressMonitor.setNote(code);
    }

    public boolean isProgressCanceled()
    {
        return progressMonitor.isCanceled();
    }

    /**
     * Reloads the node's data according to its type, then refreshes whichever dialog is open. The
     * sessions dialog wins if both flags are set, and other types only reach the dialog step with
     * a null container.
     */
    public void refreshNodeStatus(ResourceTreeNode doc)
    {
        short type = doc.getType();
        SessionContainer containerDoc = null;
        switch(type)
        {
        case 9:
            AppDocument appDoc = refresher.findDeviceItemFor(doc);
            if(appDoc != null)
                appDoc.refreshApps();
            containerDoc = appDoc;
            break;

        case 11:
        case 12:
            ServerDocument serverDoc = refresher.findSessionItemFor(doc);
            if(serverDoc != null)
            {
                serverDoc.loadSessions();
                serverDoc.loadProcesses();
            }
            containerDoc = serverDoc;
            break;

        case 25:
            // !! leaves the value unchanged, so the registry is refreshed only while enumeration
            // is still pending.
            if(!!ServerVersionRegistry.isEnumerationPending())
                ServerVersionRegistry.refresh();
            ServerFolderDocument fileDoc = refresher.findFileItem(doc);
            if(fileDoc != null)
            {
                fileDoc.refresh();
                fileDoc.refreshSessions();
                fileDoc.refreshServerDetails();
            }
            containerDoc = fileDoc;
            break;

        default:
            break;
        }
        if(isSessionsDialogOpen())
        {
            if(containerDoc != null)
                containerDoc.refreshSession();
        } else
        if(isStatusDialogOpen())
        {
            if(containerDoc != null)
                containerDoc.refreshSessionStatus();
        }
    }

    /**
     * Both notifications trigger the same full server refresh, and both handlers return 0.
     */
    public int HandleChangeNotifyMFServers(ImaEvent packet)
    {
        notifier.refreshServers(true);
        return 0;
    }

    public int HandleChangeNotifyMFServerFarm(ImaEvent packet)
    {
        notifier.refreshServers(true);
        return 0;
    }


    @Override
	public String toString() {
		return "ServerMgrNew: \n";
	}


	/**
	 * Applies changed auto-refresh settings. A running poll is stopped or given the new interval
	 * according to the node it serves; otherwise a poll is started for the current object when its
	 * switch is on. Then every list view in that node's container updates its refresh label.
	 */
	private void RefreshSettingsChanged()
    {
        ResourceTreeNode newRequest;
        if(refresher.isRunning())
        {
            ResourceTreeNode doc = refresher.getCurrentRequest();
            if(doc.hasValue((short) 12))
            {
                if(!autoRefreshServer)
                    refresher.stopPolling();
                else
                    refresher.setPollInterval(1000 * serverRefreshInterval);
            } else
            if(doc.hasValue((short) 25))
            {
                if(!autoRefreshServerFolder)
                    refresher.stopPolling();
                else
                    refresher.setPollInterval(1000 * serverFolderRefreshInterval);
            } else
            if(doc.hasValue((short) 9))
                if(!autoRefreshApp)
                    refresher.stopPolling();
                else
                    refresher.setPollInterval(1000 * applicationRefreshInterval);
            // For example, turning server refresh off while a server node is being polled stops
            // the poll, but the labels of that server's lists are still updated below.
            newRequest = doc;
        } else
        {
            ResourceTreeNode doc = ImaContext.getService().getCurrentObject();
            if(doc.hasValue((short) 12))
            {
                if(autoRefreshServer)
                {
                    refresher.setPollInterval(1000 * serverRefreshInterval);
                    refresher.submitRequest(doc);
                }
            } else
            if(doc.hasValue((short) 25))
            {
                if(autoRefreshServerFolder)
                {
                    refresher.setPollInterval(1000 * serverFolderRefreshInterval);
                    refresher.submitRequest(doc);
                }
            } else
            if(doc.hasValue((short) 9) && autoRefreshApp)
            {
                refresher.setPollInterval(1000 * applicationRefreshInterval);
                refresher.submitRequest(doc);
            }
            newRequest = doc;
        }
        // getOrCreateItem may create a container for the current object even when no poll was
        // started.
        BaseDocument containerDoc = refresher.getOrCreateItem(newRequest);
        if(containerDoc != null)
        {
            for(Enumeration vect = containerDoc.getViews().elements(); vect.hasMoreElements();)
            {
                BaseView newTable = (BaseView)vect.nextElement();
                if((newTable instanceof UserListView) || (newTable instanceof SessionListView) || (newTable instanceof ProcessListView))
                    ((BaseListView)newTable).updateRefreshLabel();
                else
                if(newTable instanceof AppSessionListView)
                    ((AppSessionListView)newTable).updateRefreshLabel();
                else
                if(newTable instanceof FolderListView)
                    ((FolderListView)newTable).updateRefreshLabel();
            }

        }
    }

    /**
     * Server nodes get the feature and version actions (needing max major 3 or more, permission 87
     * and the server at level 3), the file-types action in advanced admin mode, and a desktop
     * session submenu when the server's minor level is 3 or more. Farm nodes may get an empty
     * menu, and other nodes get null.
     */
    public ActionNode getPopupMenu(ResourceTreeNode doc)
    {
        if(doc.hasValue((short) 12))
        {
            ServerDocument serverDoc = (ServerDocument)refresher.getOrCreateItem(doc);
            ActionNode actions = new ActionNode(this, null);
            ResourceTreeNode nodes[] = {
                doc
            };
            HexId id = doc.findValue((short) 12);
            ResourceTreeNode sample = resolveContainer(doc);
            HexId license = sample.getTypeValue();
            if(ServerVersionRegistry.getMaxMajorIndex() >= 3)
            {
                BaseAction action = k.getProductFeatureActionWithTargets(this, nodes);
                if(action != null)
                {
                    action.setEnabled(ImaContext.getSettings().canOpen(license, 87) && ServerVersionRegistry.getServerMajorLevelByHost(id) >= 3);
                    actions.addAction(action);
                }
                BaseAction action2 = k.getProductVersionActionWithTargets(this, nodes);
                if(action2 != null)
                {
                    action2.setEnabled(ImaContext.getSettings().canOpen(license, 87) && ServerVersionRegistry.getServerMajorLevelByHost(id) >= 3);
                    actions.addAction(action2);
                }
            }
            if(ImaContext.getSettings().isVisible(83) && isAdminMode() && supportsAdvancedFarm())
            {
                actions.addAction(k.getFileTypesActionWithTargets(this, nodes));
            }
            if(ServerVersionRegistry.getServerMinorLevelByHost(id) >= 3)
                actions.addChild(k.buildDesktopSessionMenu(this, doc, false));
            return actions;
        }
        if(doc.hasValue((short) 294))
        {
            ActionNode actions = new ActionNode(this, null);
            if(ImaContext.getSettings().isVisible(83) && isAdminMode() && supportsAdvancedFarm())
            {
                actions.addAction(k.getFarmFileTypesPopupAction(this));
            }
            return actions;
        } else
        {
            return null;
        }
    }

    /**
     * Same rules as getMultiSelectActionMenu, but the actions are placed directly in the menu,
     * which is returned even when empty.
     */
    public ActionNode getMultiSelectPopupMenu(ResourceTreeNode selections[])
    {
        if(selections.length < 1)
            return null;
        int minMf = 0x7fffffff;
        for(int i = 0; i < selections.length; i++)
        {
            if(!selections[i].hasValue((short) 12))
                return null;
            int mf = ServerVersionRegistry.getServerMajorLevelByHost(selections[i].findValue((short) 12));
            if(minMf > mf)
                minMf = mf;
        }

        ResourceTreeNode sample = resolveContainer(selections[0]);
        HexId id = sample.getTypeValue();
        boolean licenseOK = ImaContext.getSettings().canOpen(id, 87);
        ActionNode actions = new ActionNode(this, null);
        if(ServerVersionRegistry.getMaxMajorIndex() >= 3)
        {
            BaseAction action = k.getProductFeatureActionWithTargets(this, selections);
            if(action != null)
            {
                action.setEnabled(licenseOK && minMf >= 3);
                actions.addAction(action);
            }
            BaseAction action2 = k.getProductVersionActionWithTargets(this, selections);
            if(action2 != null)
            {
                action2.setEnabled(licenseOK && minMf >= 3);
                actions.addAction(action2);
            }
        }

        return actions;
    }

    /**
     * Server, application and folder nodes get the nine session actions, and other nodes get null.
     * The enabling reset is skipped for nodes carrying value 9.
     */
    public ActionNode getViewMenu(ResourceTreeNode doc, int horizontal)
    {
        ActionNode mainMenu = null;
        if(doc.hasValue((short) 12) || doc.hasValue((short) 9) || doc.hasValue((short) 25))
        {
            mainMenu = new ActionNode(this, null);
            mainMenu.addAction(k.getConnectAction(doc));
            mainMenu.addAction(k.getDisconnectAction(doc));
            mainMenu.addAction(k.getSendMessageAction(doc));
            mainMenu.addAction(k.getResetAction(doc));
            mainMenu.addAction(k.getStatusAction(doc));
            mainMenu.addAction(k.getLogoffAction(doc));
            mainMenu.addAction(k.getShadowAction(doc));
            mainMenu.addAction(k.getTerminateAction(doc));
            mainMenu.addAction(k.getSessionInformationAction(doc));
        }
        if(!doc.hasValue((short) 9))
            k.setActionsEnabled(new ListenerList());
        return mainMenu;
    }

    // Returns the parent when it is a type 23 or type 25 node and the given node is not, otherwise the node itself
    public static ResourceTreeNode resolveContainer(ResourceTreeNode doc)
    {
        ResourceTreeNode retDoc = doc.getParentNode();
        // For example, a server under a folder carrying value 25 resolves to the folder. A folder
        // under another folder carrying 25 resolves to itself unless the parent carries 23 and the
        // folder does not.
        if(retDoc != null && ((!doc.hasValue((short) 23) && retDoc.hasValue((short) 23)) || (!doc.hasValue((short) 25) && retDoc.hasValue((short) 25))))
            return retDoc;
        else
            return doc;
    }

    /**
     * Static accessors let other classes in the package change private fields. Each store returns
     * the value it stored so it can be used inside an expression; applyRefreshSettings must follow
     * to make running polls pick up changes.
     */
    static boolean storeAutoRefreshServer(ServerMgrPlugin plugin, boolean value)
    {
        plugin.autoRefreshServer = value;
        return value;
    }

    static boolean readAutoRefreshServer(ServerMgrPlugin plugin)
    {
        return plugin.autoRefreshServer;
    }

    static long storeServerRefreshInterval(ServerMgrPlugin plugin, long value)
    {
        plugin.serverRefreshInterval = value;
        return value;
    }

    static boolean storeAutoRefreshServerFolder(ServerMgrPlugin plugin, boolean value)
    {
        plugin.autoRefreshServerFolder = value;
        return value;
    }

    static boolean readAutoRefreshServerFolder(ServerMgrPlugin plugin)
    {
        return plugin.autoRefreshServerFolder;
    }

    static long storeServerFolderRefreshInterval(ServerMgrPlugin plugin, long value)
    {
        plugin.serverFolderRefreshInterval = value;
        return value;
    }

    static boolean storeAutoRefreshApp(ServerMgrPlugin plugin, boolean value)
    {
        plugin.autoRefreshApp = value;
        return value;
    }

    static boolean readAutoRefreshApp(ServerMgrPlugin plugin)
    {
        return plugin.autoRefreshApp;
    }

    static long storeApplicationRefreshInterval(ServerMgrPlugin plugin, long value)
    {
        plugin.applicationRefreshInterval = value;
        return value;
    }

    /**
     * Runs RefreshSettingsChanged so polls and refresh labels follow the values stored through the
     * accessors above.
     */
    static void applyRefreshSettings(ServerMgrPlugin plugin)
    {
        plugin.RefreshSettingsChanged();
    }

    /**
     * Returns the static array itself, not a copy, so writes through it change what
     * isFeatureEnabled returns for every instance.
     */
    static boolean[] getFeatureFlags()
    {
        return featureFlags;
    }

    static HexId readServerFolderIcon(ServerMgrPlugin plugin)
    {
        return plugin.serverFolderIcon;
    }

    static boolean storeRefreshPending(ServerMgrPlugin plugin, boolean value)
    {
        plugin.refreshPending = value;
        return value;
    }

    /**
     * Turns a missing class into a NoClassDefFoundError carrying the original message, so callers
     * of the clz$ lookups need no checked exception handling.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
