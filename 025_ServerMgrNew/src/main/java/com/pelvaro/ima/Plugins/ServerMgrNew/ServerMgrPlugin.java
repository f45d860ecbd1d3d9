package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObserver;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ApplyGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ChangeNotification;
import com.pelvaro.ima.Ext.Framework.DataTypes.DialogTab;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeMenu;
import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.DataTypes.PanelDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ServerId;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabbedDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewList;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewTab;
import com.pelvaro.ima.Ext.Framework.Tools.ErrorLog;
import com.pelvaro.ima.Ext.Framework.Tools.ImageTools;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.Tools.ListTools;
import com.pelvaro.ima.Ext.Framework.core.PluginBase;
import com.pelvaro.ima.Ext.Framework.core.PluginDocument;
import com.pelvaro.ima.Ext.Framework.core.PluginView;
import com.pelvaro.ima.Ext.Framework.events.TabListener;
import com.pelvaro.ima.Ext.Framework.events.ViewModeListener;
import com.pelvaro.ima.Ext.Framework.notification.Notification;
import com.pelvaro.ima.Ext.Framework.notification.NotificationRegistry;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerInfo;
import com.pelvaro.ima.Ext.MFServerSAL.SessionStates;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccess;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeQuery;
import com.pelvaro.ima.Ext.Widgets.table.DetailsRow;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.AutoRefreshPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.CIMANative;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.SessionStatusPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.UserStatusDialog;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.b.AdvancedServerTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.b.BasicServerTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.b.ServerTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ApplicationListActions;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ApplicationListView;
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
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerListActions2;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerListPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.ServerListView;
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

public class ServerMgrPlugin extends PluginBase implements TabListener, ViewModeListener, AdminObjectListener
{

    /**
     * Class objects are loaded on first use through loadClass and then reused; null means not yet
     * loaded.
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

    private final String publicViewName = "PublicView";
    /**
     * View lists keyed by node: primary for flag bit 1, secondary for bit 2. Each list has a
     * version stamp under the same key in the matching stamp table.
     */
    private Hashtable primaryViews;
    private Hashtable secondaryViews;
    private Hashtable primaryViewStamps;
    private Hashtable secondaryViewStamps;
    /**
     * Last selected tab title per view name; the public view is stored under publicViewName.
     */
    private Hashtable tabSelections;

    private String currentView = "PublicView";

    private String selectedTabName = null;
    private String pendingTabName = null;

    private ServerId serverIcon;
    private ServerId disabledServerIcon;

    private ServerId serverGroupActiveIcon;
    private ServerId serverGroupIcon;

    private ServerId serverFolderIcon;

    private String userName = "";
    private int logonId = 0;
    private String computerName = null;
    private boolean clientInstalled = false;

    /**
     * Table models keyed by server node id, shared by getNodeViews and notifyDetailsTableRowAdded.
     */
    private Hashtable viewCache;

    private boolean autoRefreshServer = false;
    private boolean autoRefreshServerFolder = false;
    private boolean autoRefreshApp = false;
    private long serverRefreshInterval = 30;
    private long serverFolderRefreshInterval = 30;
    private long applicationRefreshInterval = 30;
    private static boolean serverFolderAggregation = false;

    private AdminObserver serverObserver;
    private boolean refreshPending = false;

    RequestPoller refresher;

    PanelDialog sendMessageDialog = null;
    PanelDialog shadowDialog = null;
    PanelDialog sessionStatusDialog = null;
    PanelDialog sessionStatusDialogAlt = null;
    TabbedDialog sessionsView = null;

    UserStatusDialog sessionStatusPanel = null;
    SessionStatusPanel sessionStatusPanelAlt = null;

    SettingsPanelBase sessionInfoPanel = null;
    SettingsPanelBase clientCachePanel = null;
    SessionListPanel sessionProcessesPanel = null;
    SessionListPanel clientModulesPanel = null;
    DialogTab sessionProcessesTab = null;
    DialogTab sessionInfoTab = null;
    DialogTab clientModulesTab = null;
    DialogTab clientCacheTab = null;
    ObjectDocument sessionsCallback = null;
    ObjectDocument shadowCallback = null;
    ProgressMonitor progressMonitor;
    /**
     * True between openSessionsDialog and closeSessionsDialog; view switching does nothing
     * meanwhile.
     */
    boolean sessionsDialogOpen = false;
    boolean statusDialogOpen = false;

    static ResourceBundle resourceBundle;
    static RemoteAccess remoteAccessHandler;
    private static final int MAX_FEATURE_INDEX = 5;
    /**
     * Holds indices 0 through MAX_FEATURE_INDEX inclusive, hence the +1 (six entries). The array
     * is static, so all instances share it.
     */
    private static boolean[] featureFlags = new boolean[MAX_FEATURE_INDEX +1];
    static boolean adminModeEnabled = false;

    private boolean feature81Enabled = false;
    AdminObserver farmObserver;

    public final ServerWatcher notifier;

    public Hashtable getViewCache()
    {
        return viewCache;
    }


    public static boolean isServerFolderAggregation()
    {
    	return serverFolderAggregation;
    }
    /**
     * Updates the static field and also writes the ServerFolderAggregation setting.
     */
    public static void setServerFolderAggregation(boolean folderAggregation)
    {
    	serverFolderAggregation = folderAggregation;
        Licensing.getSettings().setValue("ima", "Application Settings", "ServerFolderAggregation", serverFolderAggregation?"true":"false", true);
    }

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

        // remoteAccessHandler is static, so each new plugin instance replaces the handler for all
        // instances.
        remoteAccessHandler = new RemoteAccess(this);
    }

    /**
     * Reports 0 unless feature flag 1 or admin mode is set.
     */
    public static int getFarmVersion()
    {
        return ((featureFlags[1] || adminModeEnabled) ? MFServerInfo.getFarmVersion() : 0);
    }

    /**
     * Indices above MAX_FEATURE_INDEX report false. The index must not be negative, since it is
     * used directly as an array index.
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

    public static boolean supportsAdvancedFarm()
    {
        return MFServerInfo.isFeatureSupported(256, 2);
    }

    public RequestPoller getRefresher()
    {
        return refresher;
    }


    public int[] getTypeIds()
    {
        // A new array is returned on every call, so a caller changing it does not affect later
        // calls.
        int [] typeIds = {12};
        return typeIds;
    }

    public int[] getMaskIds()
    {
        // 4095 is 0xFFF, with all twelve low bits set.
        int[] maskIds = {4095};
        return maskIds;
    }

    public int getMaxDepth()
    {
        return 4;
    }

    public int getMinDepth()
    {
        return 0;
    }

    public short GetID()
    {
        return 16391;
    }

    public void registerNotifications(NotificationRegistry reg)
    {
        // The handler methods are referenced here by name string, so renaming either handler must
        // be mirrored in these literals.
        reg.register(Notification.create((short) 196, 8, this, "HandleChangeNotifyMFServers"));
        reg.register(Notification.create((short) 198, 8, this, "HandleChangeNotifyMFServerFarm"));
    }

    public boolean isRefreshable()
    {
        return true;
    }

    public ViewList buildRootView()
    {
        AutoRefreshPanel refreshPanel = new AutoRefreshPanel(this);
        ViewTab autoRefreshTab = new ViewTab(this, ServerMgrPlugin.localizeKey("AutoRefreshTitle"), refreshPanel);
        autoRefreshTab.setHelpId("jatAutoRefresh");
        autoRefreshTab.setKeyHandler(new ApplyDialogKeyHandler(this, refreshPanel, 20));
        ViewList views = new ViewList();
        views.add(autoRefreshTab);
        return views;
    }

    public void onSessionChanged()
    {
        // Any failure, including Errors, is swallowed. Fields already assigned keep their new
        // values; the rest keep their previous ones.
        try
        {
            CIMANative cimaNative = new CIMANative();
            logonId = cimaNative.GetCurrentLogonID();
            computerName = cimaNative.GetComputerName();
            // A null name from the native call becomes an empty string. If the call itself fails,
            // the field keeps its old value, which is null on a new instance.
            if (computerName == null)
                computerName = "";
            clientInstalled = cimaNative.IsClientInstalled();
        }
        catch(Throwable throwable) { }
        if (session != null && session.isAuthenticated()) {
            MFServerInfo.requestInfo(new int[]{0, 1, 2, 3});
            feature81Enabled = Licensing.getPermissions().hasPermission(81);
            userName = session.getUserName();
            // SessionRegistry.entries is static, so this replaces the table for every user of that
            // class.
            SessionRegistry.entries = new Hashtable();

            loadRefreshSettings();
            serverFolderAggregation = Licensing.getSettings().getBoolean("ima", "Application Settings", "ServerFolderAggregation", false);
            remoteAccessHandler.subscribe((short) 8, (short) 196, 0);
            remoteAccessHandler.subscribe((short) 8, (short) 198, 0);
            SessionRegistry.entries = new Hashtable();
            // Feature flags are reset before the server folder is watched.
            initFeatureFlags();

            // If the admin root's children are already loaded, the server folder is watched now.
            // Otherwise an observer on type 294 objects waits, and OnAdminObjectChange removes it
            // and starts the watch.
            if (AdminManager.getRoot("").childrenLoaded)
                watchServerFolder();
            else
            {
                serverObserver = new AdminObserver(this);
                serverObserver.watchType(294);
                AdminManager.addObserver(serverObserver);
            }
        } else {
            // Logout drops every cache and dialog reference, so the next login rebuilds views,
            // stamps and the shared session dialog from scratch.
            MFServerInfo.releaseInfo();
            userName = "";
            remoteAccessHandler.unsubscribe((short) 8, (short) 196);
            remoteAccessHandler.unsubscribe((short) 8, (short) 198);
            refresher.clearAll();
            primaryViews.clear();
            secondaryViews.clear();
            primaryViewStamps.clear();
            secondaryViewStamps.clear();
            tabSelections.clear();
            viewCache.clear();
            getViewState().getStateTable().clear();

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
            ActionFactory.clearCachedActions();
        }
    }

    /**
     * Resets all flags to their defaults (only index 0 true, admin mode off) before querying
     * runtime types 8 and 29, so values from a previous login do not survive. Results are handed
     * to FeatureFlagCallback.
     */
    private void initFeatureFlags()
    {
        RuntimeQuery runtime = new RuntimeQuery(this);
        featureFlags[0] = true;
        for(int i = 1; i <= MAX_FEATURE_INDEX; i++)
            featureFlags[i] = false;
        adminModeEnabled = false;
        ArrayList runtimeType = new ArrayList(2);
        runtimeType.add(new Short((short) 8));
        runtimeType.add(new Short((short) 29));
        runtime.query(new FeatureFlagCallback(this, runtime), 0, runtimeType);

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
     * An interval is read only while its auto-refresh switch is on. With the switch off, the
     * in-memory interval keeps its previous value, which is 30 on a new instance.
     */
    public void loadRefreshSettings()
    {
        autoRefreshServer = Licensing.getSettings().getBoolean("ima", "Application Settings", "AutoRefreshServer", false);
        autoRefreshServerFolder = Licensing.getSettings().getBoolean("ima", "Application Settings", "AutoRefreshServerFolder", false);
        autoRefreshApp = Licensing.getSettings().getBoolean("ima", "Application Settings", "AutoRefreshApp", false);
        if(autoRefreshServer)
            serverRefreshInterval = Licensing.getSettings().getNumber("ima", "Application Settings", "ServerRefreshInterval", 10, 30);
        if(autoRefreshServerFolder)
            serverFolderRefreshInterval = Licensing.getSettings().getNumber("ima", "Application Settings", "ServerFolderRefreshInterval", 10, 30);
        if(autoRefreshApp)
            applicationRefreshInterval = Licensing.getSettings().getNumber("ima", "Application Settings", "ApplicationRefreshInterval", 10, 30);
    }

    /**
     * Mirrors loadRefreshSettings: an interval is written only while its switch is on, so a
     * disabled interval keeps its last saved value. All writes are flushed by the single save at
     * the end.
     */
    public void saveRefreshSettings()
    {
        Licensing.getSettings().setValue("ima", "Application Settings", "AutoRefreshServer", autoRefreshServer?"true":"false", true);
        Licensing.getSettings().setValue("ima", "Application Settings", "AutoRefreshServerFolder", autoRefreshServerFolder?"true":"false", true);
        Licensing.getSettings().setValue("ima", "Application Settings", "AutoRefreshApp", autoRefreshApp?"true":"false", true);
        if(autoRefreshServer)
            Licensing.getSettings().setValue("ima", "Application Settings", "ServerRefreshInterval", Long.toString(serverRefreshInterval), true);
        if(autoRefreshServerFolder)
            Licensing.getSettings().setValue("ima", "Application Settings", "ServerFolderRefreshInterval", Long.toString(serverFolderRefreshInterval), true);
        if(autoRefreshApp)
            Licensing.getSettings().setValue("ima", "Application Settings", "ApplicationRefreshInterval", Long.toString(applicationRefreshInterval), true);
        Licensing.getSettings().save();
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

    public ServerId getIconFor(PageData node)
    {
        switch(node.getType())
        {
        case 11:
            return serverIcon;

        default:
            return null;
        }
    }

    public ServerId getServerIcon(boolean enabled)
    {
        if(enabled)
            return serverIcon;
        else
            return disabledServerIcon;
    }

    public void loadIcons()
    {
        // resourceBundle is static and must be loaded before localize or localizeKey return
        // translated text; both pass the key itself as the fallback.
        resourceBundle = ImageTools.loadBundle(this, "Resources.bundle");

        ImageIcon temp;
        temp = loadIcon("Resources/CMIF_Server_l256_16.gif", "ServersOther");
        if(temp != null)
            serverIcon = Licensing.getConsole().registerIcon(temp);
        temp = loadIcon("Resources/disabled_Server_l256_16.gif", "ServersOther");
        if(temp != null)
            disabledServerIcon = Licensing.getConsole().registerIcon(temp);
        // The 32-pixel image is added as a second size of serverIcon, so serverIcon must be
        // registered first. The folder icon is registered from its 32-pixel image and given the
        // 16-pixel one afterwards.
        temp = loadIcon("Resources/CMIF_Server_l256_32.gif", "ServersOther32");
        if(temp != null)
            Licensing.getConsole().addIconSize(serverIcon, temp);
        temp = loadIcon("Resources/ServerGroupIcon-Active.gif", "ServerGroupActive");
        if(temp != null)
            serverGroupActiveIcon = Licensing.getConsole().registerIcon(temp);
        temp = loadIcon("Resources/ServerGroupIcon-Other.gif", "ServerGroupOther");
        if(temp != null)
            serverGroupIcon = Licensing.getConsole().registerIcon(temp);
        temp = loadIcon("Resources/CMIF_ServerFolder_l256_32.gif", "ServerFolder");
        if(temp != null)
            serverFolderIcon = Licensing.getConsole().registerIcon(temp);
        temp = loadIcon("Resources/CMIF_ServerFolder_l256_16.gif", "ServerFolder");
        if(temp != null)
            Licensing.getConsole().addIconSize(serverFolderIcon, temp);

        AdminManager.setNodeInfo(new ServerNodeInfo(this));

        Licensing.getPermissions().getFeatureRegistry().register((short) 11, (short) 0, this);
        Licensing.getPermissions().getFeatureRegistry().register((short) 12, (short) 1, this);
        Licensing.getPermissions().getFeatureRegistry().register((short) 12, (short) 3, this);
    }

    /**
     * Only rows under a folder known to the poller get a model. The model is created and cached
     * per server id once, and only that first creation triggers a details refresh.
     */
    public DetailsRow notifyDetailsTableRowAdded(PageData doc)
    {
        ServerFolderDocument fileDoc = refresher.findFileItem(doc.getParent());
        if(fileDoc != null)
        {
            ServerId id = doc.getId();
            ServerTableModel serverTable = (ServerTableModel)getViewCache().get(id);
            if(serverTable == null)
            {
                serverTable = createViewFor(doc);
                getViewCache().put(doc.getId(), serverTable);
                fileDoc.refreshServerDetails();
            }
            return serverTable;
        } else
        {
            return null;
        }
    }

    /**
     * Serves both observers. A type 294 change ends the wait begun in onSessionChanged: the root
     * observer is removed and the folder watch starts. A change of type 0 on a known folder
     * refreshes its details once the admin manager is idle and drops farmObserver.
     */
    public synchronized void OnAdminObjectChange(PageData doc, int changeType)
    {
        if(doc.isOfType((short) 294))
        {
            AdminManager.removeObserver(serverObserver);
            watchServerFolder();
        }
        if(changeType == 0)
        {
            ServerFolderDocument fileDoc = refresher.findFileItem(doc);
            if(fileDoc != null && AdminManager.isIdle())
            {
                fileDoc.refreshServerDetails();
                AdminManager.removeObserver(farmObserver);
            }
        }
    }
    

    /**
     * Expands only the first type 25 child of the root; ActivationListener receives the result.
     */
    public void watchServerFolder()
    {
        PageData root = AdminManager.getRoot("");
        PageData fileNode = null;
        for(Enumeration children = root.children(); children != null && children.hasMoreElements();)
        {
            PageData child = (PageData)children.nextElement();
            if(child.isOfType((short) 25))
            {
                fileNode = child;
                break;
            }
        }

        if(fileNode != null)
            AdminManager.expand(fileNode, new ActivationListener(this));
    }

    public boolean isFeature81Enabled()
    {
        return feature81Enabled;
    }

    static public String localize(String key)
    {
        return ImageTools.getString(resourceBundle, key, key);
    }

    static public String localizeKey(String key)
    {
        return ImageTools.getLabel(resourceBundle, key, key);
    }

    /**
     * Types other than 12, 9 and 25 get only the farm action. It is offered for a type 294 node
     * with permission 83 and advanced farm support, or for any such node whenever the server info
     * cache is loaded.
     */
    public ActionGroup getNodeActions(PageData doc, int type)
    {
        if(!doc.isOfType((short) 12) && !doc.isOfType((short) 9) && !doc.isOfType((short) 25))
        {
            if((doc.isOfType((short) 294) && Licensing.getPermissions().hasPermission(83) && supportsAdvancedFarm()) || MFServerInfo.isCacheLoaded())
            {
                ActionGroup actions = new ActionGroup(this, null);
                actions.addAction(ActionFactory.createFarmNodeAction(this));
                return actions;
            }
            return null;
        }
        return ActionFactory.createNodeActions(this, doc);
    }

    /**
     * Returns null if the selection is empty, holds any non-server node, or no licensing action
     * was created.
     */
    public ActionGroup getMultiNodeActions(PageData selections[], int type)
    {
        if(selections.length < 1)
            return null;
        // Starts at Integer.MAX_VALUE so the first server sets the minimum. For example, levels 4,
        // 2 and 5 give 2, which disables both actions.
        int minMf = 0x7fffffff;
        for(int i = 0; i < selections.length; i++)
        {
            if(!selections[i].isOfType((short) 12))
                return null;
            int mf = MFServerInfo.getServerLevel(selections[i].getIdOfType((short) 12));
            if(minMf > mf)
                minMf = mf;
        }

        // Permission 87 is checked only on the container of the first selection.
        PageData sample = resolveContainer(selections[0]);
        ServerId id = sample.getId();
        boolean licenseOK = Licensing.getPermissions().hasPermissionOn(id, 87);
        ActionGroup actions = new ActionGroup(this, null);
        boolean actionAdded = false;
        if(MFServerInfo.getFarmLevel() >= 3)
        {
            String keyValue = localizeKey("ServerSub");
            PlaceholderItem serverItem = new PlaceholderItem(this, ListTools.stripMnemonic(keyValue));
            ListTools.applyMnemonic(serverItem, keyValue);
            ActionGroup subActions = new ActionGroup(this, serverItem);
            actions.addGroup(subActions);
            PluginAction action = ActionFactory.createLicenseServerMenuAction(this);
            if(action != null)
            {
                actionAdded = true;
                action.setEnabled(licenseOK && minMf >= 3);
                subActions.addAction(action);
            }
            PluginAction action2 = ActionFactory.createLicenseMenuAction(this);
            if(action2 != null)
            {
                actionAdded = true;
                action2.setEnabled(licenseOK && minMf >= 3);
                subActions.addAction(action2);
            }
        }

        return actionAdded ? actions : null;
    }

    public ActionGroup getToolbarActions(PageData doc, int type)
    {
        if(!doc.isOfType((short) 12) && !doc.isOfType((short) 9))
            return null;
        ActionGroup actions = new ActionGroup(this, null);
        actions.addAction(ActionFactory.createToolbarAction());
        return actions;
    }

    /**
     * Returns one table model per type 12 child, reusing models cached by id. When any model is
     * new, folder details are refreshed at once if the node is loaded; otherwise farmObserver
     * waits and OnAdminObjectChange refreshes later.
     */
    public Vector getNodeViews(PageData doc, short flag)
    {
        if(doc != null && doc.getChildren(false) != null)
        {
            Vector detailsViews = new Vector();
            boolean createDetail = false;
            for(Enumeration children = doc.getChildren(false); children.hasMoreElements();)
            {
                PageData child = (PageData)children.nextElement();
                if(child.isOfType((short) 12))
                {
                    if(viewCache.containsKey(child.getId()))
                    {
                        detailsViews.add(viewCache.get(child.getId()));
                    } else
                    {
                        ServerTableModel serverTable = createViewFor(child);
                        createDetail = true;
                        detailsViews.add(serverTable);
                        viewCache.put(child.getId(), serverTable);
                    }
                }
            }

            if(createDetail)
            {
                ServerFolderDocument serverDoc = refresher.findFileItem(doc);
                if(serverDoc == null)
                    serverDoc = (ServerFolderDocument)refresher.getOrCreateItem(doc);
                // farmObserver is a single field, so each call replaces the reference left by an
                // earlier one.
                farmObserver = new AdminObserver(this);
                farmObserver.watchObject(doc.getId());
                AdminManager.addObserver(farmObserver);
                if(AdminManager.isLoaded(doc))
                {
                    serverDoc.refreshServerDetails();
                    AdminManager.removeObserver(farmObserver);
                }
            }
            return detailsViews;
        } else
        {
            return null;
        }
    }

    /**
     * Permission 81 alone gives the advanced model and 71 alone the basic one. Both or neither
     * give the plain ServerTableModel.
     */
    protected ServerTableModel createViewFor(PageData sourceDoc)
    {
        PageData serverDoc = resolveContainer(sourceDoc);
        final boolean has81  = Licensing.getPermissions().hasPermissionOn(serverDoc.getId(), 81);
        final boolean has71  = Licensing.getPermissions().hasPermissionOn(serverDoc.getId(), 71);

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
     * Server nodes are visible with any of permissions 81, 82, 87 or 83 on their container. With
     * flag bit 1, types 25 and 9 are always visible. With bit 2, type 294 needs global permission
     * 64, 87 or 61.
     */
    public boolean isViewVisible(PageData doc, int flag)
    {
        PageData serverDoc = resolveContainer(doc);
        if(doc.isOfType((short) 12) && (Licensing.getPermissions().hasPermissionOn(serverDoc.getId(), 81) ||
                                 Licensing.getPermissions().hasPermissionOn(serverDoc.getId(), 82) ||
                                 Licensing.getPermissions().hasPermissionOn(serverDoc.getId(), 87) ||
                                 Licensing.getPermissions().hasPermissionOn(serverDoc.getId(), 83)))
            return true;
        if((flag & 1) == 1 && (doc.getType() == 25 || doc.getType() == 9))
            return true;
        if((flag & 2) == 2 && doc.getType() == 294 && (Licensing.getPermissions().hasPermission(64) || Licensing.getPermissions().hasPermission(87) || Licensing.getPermissions().hasPermission(61)))
            return true;
        return false;
    }

    public ViewList buildViews(PageData doc, int flag)
    {
        ViewTab infoTab = null;
        ViewTab snmpTab = null;
        ViewTab hotfixTab = null;
        ViewTab icaTab = null;
        ViewTab mfSettingsTab = null;
        ViewTab extraTab = null;
        ViewTab keepAliveTab = null;
        ViewTab speedBrowseTab = null;
        ViewTab raveTab = null;
        ViewTab workspaceTab = null;
        ViewTab speedFlashTab = null;
        ViewTab vipTab = null;
        ViewTab malooTab = null;
        PageData parentDoc = resolveContainer(doc);
        ViewList views = new ViewList();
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
        PluginDocument container = null;
        boolean cachedView = false;
        boolean containerFound = false;

        // Cached views are reused only while the recorded versions still match
        if((flag & 1) == 1 && primaryViews.containsKey(doc))
        {
            // Cached views are reused only if the stamp saved at build time matches both the
            // current version and revision. On any mismatch the poller's items for this node are
            // dropped and the views are rebuilt below. primaryViews and primaryViewStamps must
            // always be written and removed together, because the stamp is read here without a
            // null check.
            ConnectionCounts token = (ConnectionCounts)primaryViewStamps.get(doc);
            int vers1;
            int vers2;
            if(doc.isOfType((short) 12))
            {
                // Server nodes are stamped from their own version data. Every other node type uses
                // the farm version and the revision for index 0. The same formula is repeated for
                // the secondary cache and where stamps are stored, and all copies must stay
                // identical or cached lists will never match or will match stale data.
                vers1 = MFServerInfo.getServerVersion(doc.getData());
                vers2 = MFServerInfo.getServerRevision(doc.getData());
            } else
            {
                vers1 = getFarmVersion();
                vers2 = MFServerInfo.getRevision(0);
            }
            if(token.getVersion() == vers1 && token.getRevision() == vers2)
            {
                views = (ViewList)primaryViews.get(doc);
                cachedView = true;
            } else
            {
                refresher.removeItems(doc);
            }
        } else if((flag & 2) == 2 && secondaryViews.containsKey(doc))
        {
            // Same check for the secondary cache. Bit 1 is tested first, so a flag with both bits
            // set only ever consults the primary tables.
            ConnectionCounts token = (ConnectionCounts)secondaryViewStamps.get(doc);
            int vers1;
            int vers2;
            if(doc.isOfType((short) 12))
            {
                vers1 = MFServerInfo.getServerVersion(doc.getData());
                vers2 = MFServerInfo.getServerRevision(doc.getData());
            } else
            {
                vers1 = getFarmVersion();
                vers2 = MFServerInfo.getRevision(0);
            }
            if(token.getVersion() == vers1 && token.getRevision() == vers2)
            {
                views = (ViewList)secondaryViews.get(doc);
                cachedView = true;
            } else
            {
                refresher.removeItems(doc);
            }
        }
        // A cached list is only usable while the poller still holds a live container for the node.
        // Each node type is looked up through its own finder.
        if(cachedView)
        {
            if(doc.isOfType((short) 12))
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
            // The existing container is marked active again and the reused views are returned
            // unchanged.
            container.setActive(true);
            return views;
        }
        // A cached list without a live container is discarded along with its stamp, so the two
        // tables stay paired, and a fresh list is built.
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
            views = new ViewList();
        }


        // From here a fresh view list is built. Every branch that creates panels also registers
        // them with the node's container through addView or addPrimaryView.
        if(doc.isOfType((short) 12))
        {
            container = refresher.getOrCreateItem(doc);
            if((flag & 1) == 1)
            {
                // Permission 71 on the resolved container gives the Users, Sessions and Processes
                // tabs, with Users preselected. Permission 86 alone gives only Processes. With
                // neither, the list stays empty and getEmptyMessage supplies the text.
                if(Licensing.getPermissions().hasPermissionOn(parentDoc.getId(), 71))
                {
                    int userWidths[] = {
                        97, 80, 93, 78, 88, 149, 74, 74
                    };
                    UserListView userListView = new UserListView(clz$userList == null ? (clz$userList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.b.m")) : clz$userList, userWidths);
                    ApplicationListActions appView;
                    // The ADV 3.1 layout passes ten widths instead of nine; the extra trailing 74
                    // is the only difference between the two arrays.
                    if (MFServerInfo.hasEdition("ADV", "3.1"))
                    {
                        int sessionWidths[] = {
                                112, 82, 77, 58, 40, 87, 74, 134, 74, 74
                            };
                        appView = new ApplicationListActions(clz$sessionList == null ? (clz$sessionList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.b.l")) : clz$sessionList, sessionWidths);
                    } else {
                        int sessionWidths[] = {
                            112, 82, 77, 58, 40, 87, 74, 134, 74
                        };
                        appView = new ApplicationListActions(clz$sessionList == null ? (clz$sessionList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.b.l")) : clz$sessionList, sessionWidths);
                    }
                    int processWidths[] = { 90, 97, 77, 53, 76 };
                    ServerListActions2 procView = new ServerListActions2(clz$processList == null ? (clz$processList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.b.j")) : clz$processList, processWidths);
                    container.addView(userListView);
                    container.addView(appView);
                    container.addView(procView);
                    ViewTab usersTab = new ViewTab(this, ServerMgrPlugin.localize("Users"), userListView, this);
                    usersTab.setHelpId("jatSUsers");
                    usersTab.setSelected(true);
                    // selectedTabName is a single plugin-wide field, so building views for any
                    // node overwrites it. It is stored under publicViewName at the end of this
                    // method.
                    selectedTabName = localize("Users");
                    ViewTab sessionsTab = new ViewTab(this, ServerMgrPlugin.localize("Sessions"), appView, this);
                    sessionsTab.setHelpId("jatSSessions");
                    ViewTab processesTab = new ViewTab(this, ServerMgrPlugin.localize("Processes"), procView, this);
                    processesTab.setHelpId("jatSProcesses");
                    views.add(usersTab);
                    views.add(sessionsTab);
                    views.add(processesTab);
                } else if(Licensing.getPermissions().hasPermissionOn(parentDoc.getId(), 86))
                {
                    int processWidths[] = {
                        90, 97, 77, 53, 76
                    };
                    ServerListActions2 procView = new ServerListActions2(clz$processList == null ? (clz$processList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.b.j")) : clz$processList, processWidths);
                    container.addView(procView);
                    ViewTab processesTab = new ViewTab(this, ServerMgrPlugin.localize("Processes"), procView, this);
                    processesTab.setHelpId("jatSProcesses");
                    processesTab.setSelected(true);
                    selectedTabName = localize("Processes");
                    views.add(processesTab);
                }
            } else
            if((flag & 2) == 2)
            {
                // The single & evaluates both operands, but the result equals that of &&. SNMP
                // needs permission 81 or 82, plus either setting 336 or non-legacy mode.
                boolean createSnmpPanel = (Licensing.getPermissions().hasPermissionOn(parentDoc.getId(), 81) || Licensing.getPermissions().hasPermissionOn(parentDoc.getId(), 82)) & (MFServerInfo.isSettingEnabled(336) || !MFServerInfo.isLegacyMode());
                boolean createServerPanel = Licensing.getPermissions().hasPermissionOn(parentDoc.getId(), 81) || Licensing.getPermissions().hasPermissionOn(parentDoc.getId(), 83);
                // Keep-alive and speed-browse panels both require server version 3 or later and
                // share this one test.
                boolean createKeepAlivePanel = MFServerInfo.getServerVersion(doc.getData()) >= 3;
                boolean createSpeedBrowsePanel = createKeepAlivePanel;
                boolean createLsPanel = MFServerInfo.getLicenseLevel(doc.getData()) >= 3 && (Licensing.getPermissions().hasPermissionOn(parentDoc.getId(), 87) || Licensing.getPermissions().hasPermissionOn(parentDoc.getId(), 81));
                ServerId serverId = doc.getIdOfType((short) 12);
                String edition = MFServerInfo.getEdition(serverId);
                boolean hasEnt = MFServerInfo.compareEdition(edition, "ENT") >= 0;
                boolean hasAdv = MFServerInfo.compareEdition(edition, "ADV") >= 0;
                boolean isVersion30 = MFServerInfo.isVersionAtLeast(serverId, "3.0");
                boolean isVersion40 = MFServerInfo.isVersionAtLeast(serverId, "4.0");
                // Example: an ADV server at 3.0 gets RAVE, SpeedFlash and workspace panels but no
                // VIP or Maloo panels, which both need 4.0; Maloo also needs ENT rather than ADV.
                boolean createRave = hasAdv && isVersion30;
                boolean createSpeedFlash = createRave;
                boolean createWorkspace = isVersion30;
                boolean createVip = hasAdv && isVersion40;
                boolean createMaloo = hasEnt && isVersion40;
                int hotfixWidths[] = { 86, 99, 152 };
                // Every panel created in this block stays null unless createServerPanel is true.
                // Each later use is guarded by the same flag, and that pairing must be kept.
                if(createServerPanel)
                {
                    infoPanel = new ServerInfoPanel();
                    hotfixPanel = new ApplicationListView(clz$hotfixList == null ? (clz$hotfixList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.b.i")) : clz$hotfixList, hotfixWidths);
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
                // One shared mask object with the value 2048 is set on every server settings panel
                // and on the SNMP panel.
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
                    snmpPanel.setViewMask(viewMask);
                // Only the first tab created receives the container's apply group, in the order
                // Information, SNMP, license server, Hotfixes; applyGroupSet enforces that order.
                boolean applyGroupSet = false;
                ApplyGroup applyGroup = container.getApplyGroup();
                if(createServerPanel)
                {
                    infoPanel.setViewMask(viewMask);
                    hotfixPanel.setViewMask(viewMask);
                    icaPanel.setViewMask(viewMask);
                    mfSettingsPanel.setViewMask(viewMask);
                    if(createKeepAlivePanel)
                        keepAlivePanel.setViewMask(viewMask);
                    if(createSpeedBrowsePanel)
                        speedBrowsePanel.setViewMask(viewMask);
                    if(createRave)
                        ravePanel.setViewMask(viewMask);
                    if(createWorkspace)
                        workspacePanel.setViewMask(viewMask);
                    if(createSpeedFlash)
                        speedFlashPanel.setViewMask(viewMask);
                    if(createVip)
                        vipPanel.setViewMask(viewMask);
                    if(createMaloo)
                        malooPanel.setViewMask(viewMask);
                    infoTab = new ViewTab(this, ServerMgrPlugin.localize("Information"), infoPanel, this);
                    if(!applyGroupSet)
                    {
                        infoTab.setApplyGroup(applyGroup);
                        applyGroupSet = true;
                    }
                    infoTab.setHelpId("jatSInfo");
                }
                if(createSnmpPanel)
                {
                    snmpTab = new ViewTab(this, ServerMgrPlugin.localize("SNMP"), snmpPanel, snmpPanel);
                    if(!applyGroupSet)
                    {
                        snmpTab.setApplyGroup(applyGroup);
                        applyGroupSet = true;
                    }
                    snmpTab.setHelpId("jatSNMP");
                }
                if(createLsPanel)
                {
                    licenseServerPanel.setViewMask(viewMask);
                    ViewTab licenseServerTab = new ViewTab(this, ServerMgrPlugin.localize("LS_Tab"), licenseServerPanel, licenseServerPanel);
                    if(!applyGroupSet)
                    {
                        licenseServerTab.setApplyGroup(applyGroup);
                        applyGroupSet = true;
                    }
                    licenseServerTab.setHelpId("jatLicServerSetServer");
                    views.add(licenseServerTab);
                }
                if(createServerPanel)
                {
                    // Hotfixes gets the group only when none of the earlier tabs exist; nothing
                    // after it checks the flag.
                    hotfixTab = new ViewTab(this, ServerMgrPlugin.localize("Hotfixes"), hotfixPanel, this);
                    if(!applyGroupSet)
                    {
                        hotfixTab.setApplyGroup(applyGroup);
                    }
                    hotfixTab.setHelpId("jatSHotfixes");
                    icaTab = new ViewTab(this, ServerMgrPlugin.localize("ICA_Settings_TabName"), icaPanel, icaPanel);
                    icaTab.setHelpId("jatSThinwire2");
                    mfSettingsTab = new ViewTab(this, ServerMgrPlugin.localize("SERVER_MF_SETTINGS_TAB_TITLE"), mfSettingsPanel, this);
                    mfSettingsTab.setHelpId("jatMFSettings");
                    if(createKeepAlivePanel)
                    {
                        keepAliveTab = new ViewTab(this, ServerMgrPlugin.localize("ICAKeepAlive_Tab_Name"), keepAlivePanel, keepAlivePanel);
                        keepAliveTab.setHelpId("jatServerICAKeepAlive");
                    }
                    if(createSpeedBrowsePanel)
                    {
                        speedBrowseTab = new ViewTab(this, ServerMgrPlugin.localize("SpeedBrowse_Tab_Name"), speedBrowsePanel, speedBrowsePanel);
                        speedBrowseTab.setHelpId("jatServerSpeedScreen");
                    }
                    if(createRave)
                    {
                        raveTab = new ViewTab(this, ServerMgrPlugin.localize("RAVE_Tab"), ravePanel, ravePanel);
                        raveTab.setHelpId("jatServerSpeedMedia");
                    }
                    if(createWorkspace)
                    {
                        workspaceTab = new ViewTab(this, ServerMgrPlugin.localize("Workspace_Control_Tab_Name"), workspacePanel, workspacePanel);
                        workspaceTab.setHelpId("jatServerWorkspace");
                    }
                    if(createSpeedFlash)
                    {
                        speedFlashTab = new ViewTab(this, ServerMgrPlugin.localize("SpeedFlash_Tab_Name"), speedFlashPanel, speedFlashPanel);
                        speedFlashTab.setHelpId("jatServerSpeedFlash");
                    }
                    if(createVip)
                    {
                        vipTab = new ViewTab(this, ServerMgrPlugin.localize("VIP_Info_Tab_Name"), vipPanel, vipPanel);
                        vipTab.setHelpId("Virtual_IP_Configuration_Server");
                    }
                    if(createMaloo)
                    {
                        malooTab = new ViewTab(this, ServerMgrPlugin.localize("Maloo_Server_Tab"), malooPanel, malooPanel);
                        malooTab.setHelpId("Maloo_Server");
                    }
                    // Tabs are appended as Information, SNMP, then the remaining server tabs. The
                    // license server tab was appended earlier, so it comes first when present.
                    views.add(infoTab);
                }
                if(createSnmpPanel)
                    views.add(snmpTab);
                if(createServerPanel)
                {
                    views.add(hotfixTab);
                    views.add(icaTab);
                    views.add(extraTab);
                    views.add(mfSettingsTab);
                    if(createKeepAlivePanel)
                        views.add(keepAliveTab);
                    if(createSpeedBrowsePanel)
                        views.add(speedBrowseTab);
                    if(createRave)
                        views.add(raveTab);
                    if(createWorkspace)
                        views.add(workspaceTab);
                    if(createSpeedFlash)
                        views.add(speedFlashTab);
                    if(createVip)
                        views.add(vipTab);
                    if(createMaloo)
                        views.add(malooTab);
                    // Called only after all server panels have been added; the farm branch does
                    // the same at its end.
                    container.AllViewsHaveBeenAdded();
                }
            }
        } else
        if(doc.getType() == 25)
        {
            // A folder gets its Users list when permission 71 holds on it or on any nested folder.
            if((flag & 1) == 1 && hasFolderFeature(doc))
            {
                container = refresher.getOrCreateItem(doc);
                int widths[] = {
                    98, 71, 108, 77, 57, 74, 150, 90
                };
                FolderListView fileList = new FolderListView(clz$folderUserList == null ? (clz$folderUserList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.b.f")) : clz$folderUserList, widths);
                container.addPrimaryView(fileList);
                selectedTabName = localize("Users");
                ViewTab currentTab = new ViewTab(this, ServerMgrPlugin.localize("Users"), fileList, this);
                currentTab.setHelpId("jatUsers");
                views.add(currentTab);
            }
        } else
        if(doc.getType() == 9)
        {
            if((flag & 1) == 1 && Licensing.getPermissions().hasPermissionOn(parentDoc.getId(), 71))
            {
                container = refresher.getOrCreateItem(doc);
                ErrorLog.log((new StringBuffer()).append("IMAServerMgr.java - CreateDocument() returned ").append(doc.getId()).toString());
                int appWidths[] = {
                    98, 71, 77, 57, 74, 150, 90
                };
                ServerListView appList = new ServerListView(clz$appUserList == null ? (clz$appUserList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.b.g")) : clz$appUserList, appWidths);
                container.addPrimaryView(appList);
                ViewTab currentTab = new ViewTab(this, ServerMgrPlugin.localize("Users"), appList, this, container.getApplyGroup());
                currentTab.setHelpId("jatUsers");
                selectedTabName = localize("Users");
                views.add(currentTab);
            }
        } else
        if(doc.getType() == 294 && (flag & 2) == 2)
        {
            // Farm views are built only for flag bit 2. A type 294 request with only bit 1 yields
            // an empty list.
            container = refresher.getOrCreateItem(doc);
            ErrorLog.log((new StringBuffer()).append("IMAServerMgr.java - CreateDocument() returned ").append(doc.getId()).toString());
            // The farm license tab needs permission 87, or permission 61 on a farm at level 3 or
            // higher.
            if(Licensing.getPermissions().hasPermission(87) || (Licensing.getPermissions().hasPermission(61) && MFServerInfo.getFarmLevel() >= 3))
            {
                ServerNamePortPanel lsPanel = new ServerNamePortPanel(doc);
                container.addView(lsPanel);
                ViewTab lsTab = new ViewTab(this, ServerMgrPlugin.localize("LS_Tab"), lsPanel, lsPanel);
                lsTab.setHelpId("jatLicFarmSetServer");
                views.add(lsTab);
            }
            if(Licensing.getPermissions().hasPermission(64) || Licensing.getPermissions().hasPermission(61))
            {
                FarmPanel farmIcaPanel = new FarmPanel();
                container.addView(farmIcaPanel);
                ViewTab farmIcaTab = new ViewTab(this, ServerMgrPlugin.localize("ICA_Settings_TabName"), farmIcaPanel, farmIcaPanel, container.getApplyGroup());
                farmIcaTab.setHelpId("jatThinwire2");
                views.add(farmIcaTab);
                boolean farmHasEnt = MFServerInfo.farmHasEdition("ENT");
                boolean farmHasAdv = MFServerInfo.farmHasEdition("ADV");
                // getFarmVersion reports 0 unless feature flag 1 or admin mode is set, so these
                // tabs also depend on the runtime feature query having set them.
                if(getFarmVersion() >= 3)
                {
                    KeepAlivePanel farmKeepAlivePanel = new KeepAlivePanel();
                    container.addView(farmKeepAlivePanel);
                    ViewTab farmKeepAliveTab = new ViewTab(this, ServerMgrPlugin.localize("ICAKeepAlive_Tab_Name"), farmKeepAlivePanel, farmKeepAlivePanel);
                    farmKeepAliveTab.setHelpId("jatFarmICAKeepAlive");
                    views.add(farmKeepAliveTab);
                    boolean flash = MFServerInfo.isSettingEnabled(336);
                    SpeedBrowseContainerPanel farmSpeedBrowsePanel = new SpeedBrowseContainerPanel(flash);
                    container.addView(farmSpeedBrowsePanel);
                    ViewTab farmSpeedBrowseTab = new ViewTab(this, ServerMgrPlugin.localize("SpeedBrowse_Tab_Name"), farmSpeedBrowsePanel, farmSpeedBrowsePanel);
                    farmSpeedBrowseTab.setHelpId("jatFarmSpeedScreen");
                    views.add(farmSpeedBrowseTab);
                }
                if(farmHasAdv && MFServerInfo.getFarmLevel() >= 3)
                {
                    BufferPanel farmRavePanel = new BufferPanel(doc);
                    container.addView(farmRavePanel);
                    ViewTab farmRaveTab = new ViewTab(this, ServerMgrPlugin.localize("RAVE_Tab"), farmRavePanel, farmRavePanel);
                    farmRaveTab.setHelpId("jatFarmSpeedMedia");
                    views.add(farmRaveTab);
                    FarmSpeedFlashPanel farmSpeedFlashPanel = new FarmSpeedFlashPanel(farmHasAdv);
                    container.addView(farmSpeedFlashPanel);
                    ViewTab farmSpeedFlashTab = new ViewTab(this, ServerMgrPlugin.localize("SpeedFlash_Tab_Name"), farmSpeedFlashPanel, farmSpeedFlashPanel);
                    farmSpeedFlashTab.setHelpId("jatFarmSpeedFlash");
                    views.add(farmSpeedFlashTab);
                }
                if(farmHasEnt)
                {
                    SnmpTrapsPanel farmSnmpPanel = new SnmpTrapsPanel();
                    container.addView(farmSnmpPanel);
                    ViewTab farmSnmpTab = new ViewTab(this, ServerMgrPlugin.localize("SNMP"), farmSnmpPanel, farmSnmpPanel);
                    farmSnmpTab.setHelpId("jatSNMPFarm");
                    views.add(farmSnmpTab);
                }
                if(MFServerInfo.hasEdition("ADV", "4.0"))
                {
                    VipRangePanel vipRangePanel = new VipRangePanel(doc, this);
                    container.addView(vipRangePanel);
                    ViewTab vipRangeTab = new ViewTab(this, ServerMgrPlugin.localize("VIP_Address_Tab_Name"), vipRangePanel, vipRangePanel);
                    vipRangeTab.setHelpId("Virtual_IP_Address_Configuration_Farm");
                    views.add(vipRangeTab);
                    ServerListPanel loopbackPanel = new ServerListPanel(doc, this);
                    container.addView(loopbackPanel);
                    ViewTab loopbackTab = new ViewTab(this, ServerMgrPlugin.localize("VLP_Info_Tab_Title"), loopbackPanel, loopbackPanel);
                    loopbackTab.setHelpId("Virtual_Loopback_Configuration");
                    views.add(loopbackTab);
                    FarmVipVlpPanel vipProcessesPanel = new FarmVipVlpPanel(doc, this);
                    container.addView(vipProcessesPanel);
                    ViewTab vipProcessesTab = new ViewTab(this, ServerMgrPlugin.localize("VP_Info_Tab_Title"), vipProcessesPanel, vipProcessesPanel);
                    vipProcessesTab.setHelpId("Virtual_IP_Processes");
                    views.add(vipProcessesTab);
                }
                if(MFServerInfo.hasEdition("ENT", "4.0"))
                {
                    FarmEnablePanel maloo = new FarmEnablePanel(this);
                    DllFarmPanel maloo2 = new DllFarmPanel(this);
                    container.addView(maloo);
                    container.addView(maloo2);
                    ViewTab currentTab3 = new ViewTab(this, ServerMgrPlugin.localize("Maloo_Farm_Tab"), maloo, maloo);
                    ViewTab currentTab4 = new ViewTab(this, ServerMgrPlugin.localize("MalooDLL_Farm_Configuration_Tab"), maloo2, maloo2);
                    currentTab3.setHelpId("Maloo_Farm");
                    currentTab4.setHelpId("Maloo_Farm_Config");
                    views.add(currentTab3);
                    views.add(currentTab4);
                }
                container.AllViewsHaveBeenAdded();
            }
        }

        // The session dialog and its four shared panels are built once per login. This block runs
        // only while sessionsView is null, and logout nulls it again. The panels are created only
        // under flag bit 1, and the cast requires the container to be a SessionContainer.
        if((doc.getType() == 25 || doc.isOfType((short) 12) || doc.getType() == 9) && sessionsView == null && Licensing.getPermissions().hasPermissionOn(parentDoc.getId(), 71))
        {
            if((flag & 1) == 1)
            {

                int sepWidths[] = {
                    80, 80, 80, 80
                };
                sessionProcessesPanel = new ResourceListPanel(clz$sessionProcessList == null ? (clz$sessionProcessList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.b.k")) : clz$sessionProcessList, sepWidths);

                int fileWidths[] = {
                    80, 80, 80, 80
                };
                clientModulesPanel = new ServerRecordPanel(clz$clientModuleList == null ? (clz$clientModuleList = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.b.o")) : clz$clientModuleList, fileWidths);

                sessionInfoPanel = new ClientInfoPanel();

                clientCachePanel = new CacheSettingsPanel();

                com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.x shadowPanel = new com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.x();

                sessionsView = new TabbedDialog(this, localize("Sessions"), this);
                sessionsView.setFlags(4 | 2);
                sessionsView.setDefaultButton(1);

                sessionsView.setModal(true);
                sessionProcessesTab = new DialogTab(localize("Session_Processes"), sessionProcessesPanel, this);
                sessionProcessesTab.setHelpId("jatSessionProcesses");
                sessionProcessesTab.setSelected(true);
                // Records the dialog's preselected tab so a later view switch can restore it.
                pendingTabName = localize("Session_Processes");
                sessionInfoTab = new DialogTab(localize("Session_Information_Tab"), sessionInfoPanel, this);
                sessionInfoTab.setHelpId("jatSessionInfo");

                clientModulesTab = new DialogTab(localize("Client_Modules"), clientModulesPanel, this);
                clientModulesTab.setHelpId("jatClientModules");
                clientCacheTab = new DialogTab(localize("Client_Cache"), clientCachePanel, this);
                clientCacheTab.setHelpId("jatClientCache");
                sessionsView.addTab(sessionProcessesTab);
                sessionsView.addTab(sessionInfoTab);
                sessionsView.addTab(clientModulesTab);
                sessionsView.addTab(clientCacheTab);
                sessionsView.setKeyHandler(new RefreshOnKeyHandler(this, 16));

                shadowDialog = new PanelDialog(this, ServerMgrPlugin.localize("Start_Shadowing"), shadowPanel);
                shadowDialog.setHelpId("jatShadow");
                shadowDialog.setKeyHandler(shadowPanel.getKeyHandler());
                shadowDialog.setModal(true);
            }
            if(container != null)
                addPanelsTo((SessionContainer)container);
        }
        // The tab chosen while building is remembered for the public view, so returning to it
        // reselects that tab.
        if(selectedTabName != null)
            tabSelections.put(publicViewName, selectedTabName);
        // Store the list with a fresh stamp computed exactly as in the reuse check. Bit 1 wins
        // when both bits are set.
        if((flag & 1) == 1)
        {
            primaryViews.put(doc, views);
            int vers1;
            int vers2;
            if(doc.isOfType((short) 12))
            {
                vers1 = MFServerInfo.getServerVersion(doc.getData());
                vers2 = MFServerInfo.getServerRevision(doc.getData());
            } else
            {
                vers1 = getFarmVersion();
                vers2 = MFServerInfo.getRevision(0);
            }
            primaryViewStamps.put(doc, new ConnectionCounts(this, vers1, vers2));
        } else
        if((flag & 2) == 2)
        {
            secondaryViews.put(doc, views);
            int vers1;
            int vers2;
            if(doc.isOfType((short) 12))
            {
                vers1 = MFServerInfo.getServerVersion(doc.getData());
                vers2 = MFServerInfo.getServerRevision(doc.getData());
            } else
            {
                vers1 = getFarmVersion();
                vers2 = MFServerInfo.getRevision(0);
            }
            secondaryViewStamps.put(doc, new ConnectionCounts(this, vers1, vers2));
        }
        return views;
    }

    private boolean hasFolderFeature(PageData fileItem)
    {
        boolean featureFound = Licensing.getPermissions().hasPermissionOn(fileItem.getId(), 71);
        // Depth-first search over nested type 25 folders that stops at the first folder with
        // permission 71. A null child enumeration counts as no children.
        for(Enumeration children = fileItem.children(); children != null && children.hasMoreElements() && !featureFound;)
        {
            PageData child = (PageData)children.nextElement();
            if(child.isOfType((short) 25))
                featureFound = Licensing.getPermissions().hasPermissionOn(child.getId(), 71) || hasFolderFeature(child);
        }

        return featureFound;
    }

    public String getEmptyMessage(PageData doc, int viewType)
    {
        if(doc != null && viewType == 1 && doc.isOfType((short) 12))
            return localize("Server_no_tabs_message");
        else
            return null;
    }

    /**
     * Attaches the four shared session dialog panels; only the cache panel goes in as a primary
     * view.
     */
    public void addPanelsTo(SessionContainer doc)
    {
        doc.addView(sessionProcessesPanel);
        doc.addView(clientModulesPanel);
        doc.addView(sessionInfoPanel);
        doc.addPrimaryView(clientCachePanel);
    }

    /**
     * Checks the global permission flags, not a permission on the node. sessionsView must already
     * exist; buildViews creates it.
     */
    public void openSessionsDialog(SessionInfo info, ObjectDocument document)
    {
        if(!Licensing.getPermissions().getPermissionFlags()[71])
            return;
        // Kept so closeSessionsDialog can detach the four shared panels from this document.
        sessionsCallback = document;
        Object args[] = {
            getCurrentNode().getData(), info.getSessionId()
        };
        sessionsView.setTitle(ImageTools.format(ServerMgrPlugin.localize("SESSIONS_PRIVATE_VIEW_TITLE"), args));
        sessionsDialogOpen = true;
        Licensing.getConsole().showView(sessionsView, getCurrentNode());
    }

    public void closeSessionsDialog()
    {
        if(sessionsDialogOpen)
        {
            Licensing.getConsole().closeView(sessionsView);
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
     * A new dialog and panel are built on every call. The panel is registered as a primary view of
     * the current node's container, and closeSendMessageDialog removes it by class lookup.
     */
    public void openSendMessageDialog(Vector initialRecipients)
    {
        sendMessageDialog = null;
        com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.t messagePanel = new com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.t(userName, this);
        sendMessageDialog = new PanelDialog(this, ServerMgrPlugin.localize("Send_Message"), messagePanel);
        sendMessageDialog.setHelpId("jatSendMessage");
        sendMessageDialog.setKeyHandler(messagePanel.getKeyHandler());
        sendMessageDialog.setListener(messagePanel);
        sendMessageDialog.setModal(true);
        messagePanel.setRecipients(initialRecipients);
        messagePanel.showSendHeader();
        SessionContainer doc = (SessionContainer)refresher.getOrCreateItem(getCurrentNode());
        doc.addPrimaryView(messagePanel);
        Licensing.getConsole().showDialog(sendMessageDialog, getCurrentNode());
    }

    public void closeSendMessageDialog()
    {
        Licensing.getConsole().closeDialog(sendMessageDialog);
        SessionContainer doc = (SessionContainer)refresher.getOrCreateItem(getCurrentNode());
        doc.removeView(doc.findView(clz$sendMessageDialog == null ? (clz$sendMessageDialog = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.t")) : clz$sendMessageDialog));
    }

    /**
     * Reuses the panel created along with shadowDialog in buildViews. The panel stays attached to
     * the caller's document until closeShadowDialog removes it.
     */
    public void openShadowDialog(SessionInfo info, ObjectDocument document)
    {
        com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.x panel = (com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.x)shadowDialog.getPanel();
        shadowCallback = document;
        document.addView(panel);
        panel.prepare();
        Licensing.getConsole().showDialog(shadowDialog, getCurrentNode());
    }

    public void closeShadowDialog()
    {
        Licensing.getConsole().closeDialog(shadowDialog);
        if(shadowCallback != null)
            shadowCallback.removeView(shadowCallback.findView(clz$shadowDialog == null ? (clz$shadowDialog = ServerMgrPlugin.loadClass("com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.x")) : clz$shadowDialog));
        shadowCallback = null;
    }

    /**
     * Both status dialogs are created together on first use and then reused. The session state
     * picks the dialog; any other state shows nothing and leaves statusDialogOpen unchanged.
     */
    public void openSessionStatusDialog(SessionInfo info)
    {
        SessionContainer doc = (SessionContainer)refresher.getOrCreateItem(getCurrentNode());
        if(sessionStatusPanel == null)
        {
            sessionStatusPanel = new UserStatusDialog();
            sessionStatusPanelAlt = new SessionStatusPanel();
            sessionStatusDialog = new PanelDialog(this, localize("Session_Status"), sessionStatusPanel, this);
            sessionStatusDialog.setHelpId("jatStatus");
            sessionStatusDialog.setFlags(sessionStatusDialog.getFlags() | 0x20 | 2);
            sessionStatusDialog.setModal(true);
            sessionStatusDialogAlt = new PanelDialog(this, localize("Session_Status"), sessionStatusPanelAlt, this);
            sessionStatusDialogAlt.setHelpId("jatStatus");
            sessionStatusDialogAlt.setFlags(sessionStatusDialogAlt.getFlags() | 0x20 | 2);
            sessionStatusDialogAlt.setModal(true);
        }
        // errorCode holds the session id and is passed on as the page index.
        int errorCode = info.getSessionId();
        if(info.getState().byteValue() == SessionStates.USER_STATE)
        {
            UserStatusDialog statusPanel = (UserStatusDialog)sessionStatusDialog.getPanel();
            statusPanel.newItem();
            statusPanel.setPageIndex(errorCode);
            // Refresh of the container is turned off while the dialog is open, and the poller's
            // listener is set to this session.
            doc.setRefreshEnabled(false);
            doc.addPrimaryView(sessionStatusPanel);
            refresher.setListener(info);
            doc.setSession(info);
            statusDialogOpen = true;
            Licensing.getConsole().showDialog(sessionStatusDialog, getCurrentNode());
        } else
        if(info.getState().byteValue() == SessionStates.SESSION_STATE)
        {
            SessionStatusPanel statusPanel = (SessionStatusPanel)sessionStatusDialogAlt.getPanel();
            statusPanel.newItem();
            statusPanel.setPageIndex(errorCode);
            doc.setRefreshEnabled(false);
            doc.addPrimaryView(sessionStatusPanelAlt);
            refresher.setListener(info);
            doc.setSession(info);
            statusDialogOpen = true;
            Licensing.getConsole().showDialog(sessionStatusDialogAlt, getCurrentNode());
        }
    }

    public void closeSessionStatusDialog()
    {
        // Each dialog is closed only if its panel is still attached to a document. The open flag
        // and the poller listener are cleared either way.
        if(sessionStatusPanel != null)
        {
            PluginDocument doc = sessionStatusPanel.getOwnerDocument();
            if(doc != null)
            {
                doc.removeView(sessionStatusPanel);
                Licensing.getConsole().closeDialog(sessionStatusDialog);
            }
            PluginDocument altDoc = sessionStatusPanelAlt.getOwnerDocument();
            if(altDoc != null)
            {
                altDoc.removeView(sessionStatusPanelAlt);
                Licensing.getConsole().closeDialog(sessionStatusDialogAlt);
            }
        }
        statusDialogOpen = false;
        refresher.setListener((SessionInfo)null);
    }

    /**
     * setCurrentView and rememberView call each other, but the recursion is bounded. rememberView
     * calls back only for a non-public view, passing "PublicView"; that leads to
     * rememberView("PublicView"), which does not call back. Both do nothing while the sessions
     * dialog is open.
     */
    public void setCurrentView(String newView)
    {
        if(isSessionsDialogOpen())
            return;
        if(currentView.equals("PublicView"))
            rememberView("PublicView");
        currentView = newView;
        if(currentView.equals("PublicView"))
            refreshTabComponent(selectedTabName, getCurrentNode());
        else
        if(tabSelections.containsKey(currentView))
        {
            // A view may have been stored with a null tab, in which case nothing is refreshed.
            pendingTabName = (String)tabSelections.get(currentView);
            if(pendingTabName != null)
                refreshTabComponent(pendingTabName, getCurrentNode());
        }
    }

    public void rememberView(String oldView)
    {
        if(isSessionsDialogOpen())
        {
            return;
        } else
        {
            ActionFactory.setListeners(new ListenerList());
            if(!oldView.equals("PublicView"))
            {
                // The tab pending in the view being left is saved under that view's name before
                // switching back to the public view.
                tabSelections.put(oldView, pendingTabName);
                setCurrentView("PublicView");
            }
            return;
        }
    }

    public void onEnterView(String newView)
    {
    }

    public void onLeaveView(String oldView)
    {
    }

    public void tabCreated(String name, PageData doc)
    {
        // Only the MF settings tab of a server node is forwarded, and only secondary views are
        // searched. The tab's panel must implement TabListener or the cast fails.
        if(doc.isOfType((short) 12) && name.equals(localize("SERVER_MF_SETTINGS_TAB_TITLE")))
        {
            ViewList views = (ViewList)secondaryViews.get(doc);
            if(views == null)
                return;
            for(Enumeration cviews = views.elements(); cviews.hasMoreElements();)
            {
                Object newObject = cviews.nextElement();
                if(newObject instanceof ViewTab)
                {
                    ViewTab tab = (ViewTab)newObject;
                    if(tab.getTitle().equals(name))
                    {
                        ((TabListener)tab.getPanel()).tabCreated(name, doc);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Activating a list tab marks its data as not loaded, so the next selection reloads it, and
     * stops any running poll.
     */
    public void tabActivated(String name, PageData doc)
    {
        if(doc.isOfType((short) 12))
        {
            if(name.equals(localize("Sessions")) || name.equals(localize("Users")) || name.equals(localize("Processes")))
            {
                ServerDocument serverDoc = refresher.findSessionItemFor(doc);
                if(serverDoc != null)
                    if(name.equals(localize("Processes")))
                        serverDoc.setProcessesLoaded(false);
                    else
                        serverDoc.setUsersLoaded(false);
                if(refresher.isRunning())
                    refresher.stop();
            }
        } else
        if(doc.isOfType((short) 25))
        {
            if(name.equals(localize("Users")))
            {
                ServerFolderDocument serverDoc = refresher.findFileItem(doc);
                if(serverDoc != null)
                    serverDoc.setUsersLoaded(false);
                if(refresher.isRunning())
                    refresher.stop();
            }
        } else
        if(doc.isOfType((short) 9) && name.equals(localize("Users")))
        {
            AppDocument appDoc = refresher.findDeviceItemFor(doc);
            if(appDoc != null)
                appDoc.setUsersLoaded(false);
            if(refresher.isRunning())
                refresher.stop();
        }
    }

    /**
     * Records the selected tab and re-fires its selection, then loads missing data and starts
     * auto-refresh for list tabs. Only primary view lists are searched.
     */
    public void onTabSelected(String name, PageData doc)
    {
        boolean foundTab = false;
        if(doc == null)
            doc = getCurrentNode();
        // Nothing happens for a node whose primary views were never built.
        ViewList views = (ViewList)primaryViews.get(doc);
        if(views == null)
            return;
        Enumeration cviews = views.elements();
        if(cviews == null)
            return;
        for(; cviews.hasMoreElements() && !foundTab;)
        {
            Object newObject = cviews.nextElement();
            if(newObject instanceof ViewTab && ((ViewTab)newObject).getTitle() == name)
            {
                selectedTabName = name;
                foundTab = true;
            }
        }

        // A title not found among the primary tabs is kept as pendingTabName instead of
        // selectedTabName.
        if(!foundTab)
            pendingTabName = name;
        refreshTabComponent(name, doc);
        if(doc.isOfType((short) 12))
        {
            if(name.compareTo(localize("Sessions")) == 0 || name.compareTo(localize("Users")) == 0)
            {
                ServerDocument serverDoc = refresher.findSessionItemFor(doc);
                if(serverDoc != null && !serverDoc.isSessionsLoaded())
                    serverDoc.loadSessions();
                if(autoRefreshServer && !refresher.isRunning())
                {
                    // Intervals are kept unscaled and multiplied by 1000 here, so 30 becomes
                    // 30000. The poller is started only when idle, so a poll already running keeps
                    // its own node and interval.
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
                if(serverDoc != null && !serverDoc.isUsersLoaded())
                    serverDoc.loadUsers();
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
            if(appDoc != null && !appDoc.isUsersLoaded())
                appDoc.refresh();
            if(autoRefreshApp && !refresher.isRunning())
            {
                refresher.setPollInterval(1000 * applicationRefreshInterval);
                refresher.submitRequest(doc);
            }
        }
    }

    /**
     * Closing a list tab stops the poller. Listeners are reset for every node type, and the tab is
     * always allowed to close.
     */
    public boolean onTabClosed(String name, PageData doc)
    {
        ListenerList tabs = new ListenerList();
        ActionFactory.setListeners(tabs);
        if(doc.isOfType((short) 12))
        {
            if(name.compareTo(localize("Sessions")) == 0 || name.compareTo(localize("Users")) == 0 || name.compareTo(localize("Processes")) == 0)
                if(refresher.isRunning())
                    refresher.stop();
        } else
        if(doc.isOfType((short) 25))
        {
            if(name.compareTo(localize("Users")) == 0)
                if(refresher.isRunning())
                    refresher.stop();
        } else
        if(doc.isOfType((short) 9) && name.compareTo(localize("Users")) == 0)
            if(refresher.isRunning())
                refresher.stop();
        return true;
    }

    /**
     * Re-fires the current selection on list panels so their listeners see it again; other
     * component types are left alone.
     */
    private void refreshTabComponent(String name, PageData doc)
    {
        if(primaryViews.containsKey(doc))
        {
            JComponent component = ((ViewList)primaryViews.get(doc)).getComponent(name);
            if(component instanceof SessionListPanel)
            {
                SessionListPanel table = (SessionListPanel)component;
                table.onSelectionChanged(table.getSelectedItems(), false);
            }
        }
    }

    /**
     * Zero delays let the monitor decide and pop up on the first progress update, and setting min
     * + 1 is that first update. The other progress methods assume showProgress ran first, since
     * progressMonitor starts null.
     */
    public void showProgress(Object parent, String msg, int min, int max)
    {
        progressMonitor = new ProgressMonitor(Licensing.getConsole().getFrame(), parent, msg, min, max);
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
     * Reloads data for the node by type, with types 11 and 12 sharing the server path. It then
     * refreshes whichever dialog is open, the sessions dialog taking precedence over the status
     * dialog.
     */
    public void refreshNodeStatus(PageData doc)
    {
        short type = doc.getType();
        SessionContainer containerDoc = null;
        switch(type)
        {
        case 9:
            AppDocument appDoc = refresher.findDeviceItemFor(doc);
            if(appDoc != null)
                appDoc.refresh();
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
            // The server info cache is loaded first if missing, before the folder's data is
            // refreshed.
            if(!MFServerInfo.isCacheLoaded())
                MFServerInfo.loadCache();
            ServerFolderDocument fileDoc = refresher.findFileItem(doc);
            if(fileDoc != null)
            {
                fileDoc.refresh();
                fileDoc.loadUsers();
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
     * Server and farm change notices trigger the same full refresh; both always return 0.
     */
    public int HandleChangeNotifyMFServers(ChangeNotification packet)
    {
        notifier.refreshServers(true);
        return 0;
    }

    public int HandleChangeNotifyMFServerFarm(ChangeNotification packet)
    {
        notifier.refreshServers(true);
        return 0;
    }


    @Override
	public String toString() {
		return "ServerMgrNew: \n";
	}


	/**
	 * A running poll is stopped or retimed according to its node type. Otherwise polling starts
	 * for the selected node if its switch is on. Afterwards every list view of that node updates
	 * its refresh label.
	 */
	private void RefreshSettingsChanged()
    {
        PageData newRequest;
        if(refresher.isRunning())
        {
            PageData doc = refresher.getCurrentRequest();
            if(doc.isOfType((short) 12))
            {
                if(!autoRefreshServer)
                    refresher.stop();
                else
                    refresher.setPollInterval(1000 * serverRefreshInterval);
            } else
            if(doc.isOfType((short) 25))
            {
                if(!autoRefreshServerFolder)
                    refresher.stop();
                else
                    refresher.setPollInterval(1000 * serverFolderRefreshInterval);
            } else
            if(doc.isOfType((short) 9))
                if(!autoRefreshApp)
                    refresher.stop();
                else
                    refresher.setPollInterval(1000 * applicationRefreshInterval);
            newRequest = doc;
        } else
        {
            PageData doc = Licensing.getConsole().getSelectedNode();
            if(doc.isOfType((short) 12))
            {
                if(autoRefreshServer)
                {
                    refresher.setPollInterval(1000 * serverRefreshInterval);
                    refresher.submitRequest(doc);
                }
            } else
            if(doc.isOfType((short) 25))
            {
                if(autoRefreshServerFolder)
                {
                    refresher.setPollInterval(1000 * serverFolderRefreshInterval);
                    refresher.submitRequest(doc);
                }
            } else
            if(doc.isOfType((short) 9) && autoRefreshApp)
            {
                refresher.setPollInterval(1000 * applicationRefreshInterval);
                refresher.submitRequest(doc);
            }
            newRequest = doc;
        }
        // getOrCreateItem may create a container for the node just to update its labels.
        PluginDocument containerDoc = refresher.getOrCreateItem(newRequest);
        if(containerDoc != null)
        {
            for(Enumeration vect = containerDoc.getViews().elements(); vect.hasMoreElements();)
            {
                PluginView newTable = (PluginView)vect.nextElement();
                if((newTable instanceof UserListView) || (newTable instanceof ApplicationListActions) || (newTable instanceof ServerListActions2))
                    ((BaseListView)newTable).updateRefreshLabel();
                else
                if(newTable instanceof ServerListView)
                    ((ServerListView)newTable).updateRefreshLabel();
                else
                if(newTable instanceof FolderListView)
                    ((FolderListView)newTable).updateRefreshLabel();
            }

        }
    }

    /**
     * For a server, the license actions appear only on farms at level 3 or above. They are enabled
     * only with permission 87 on the resolved container and a server level of 3 or more. The admin
     * action needs permission 83, admin mode and advanced farm support.
     */
    public ActionGroup getSelectionActions(PageData doc)
    {
        if(doc.isOfType((short) 12))
        {
            ServerDocument serverDoc = (ServerDocument)getDocument(doc);
            ActionGroup actions = new ActionGroup(this, null);
            PageData nodes[] = {
                doc
            };
            ServerId id = doc.getIdOfType((short) 12);
            PageData sample = resolveContainer(doc);
            ServerId license = sample.getId();
            if(MFServerInfo.getFarmLevel() >= 3)
            {
                PluginAction action = ActionFactory.createLicenseServerAction(this, nodes);
                if(action != null)
                {
                    action.setEnabled(Licensing.getPermissions().hasPermissionOn(license, 87) && MFServerInfo.getServerLevel(id) >= 3);
                    actions.addAction(action);
                }
                PluginAction action2 = ActionFactory.createLicenseAction(this, nodes);
                if(action2 != null)
                {
                    action2.setEnabled(Licensing.getPermissions().hasPermissionOn(license, 87) && MFServerInfo.getServerLevel(id) >= 3);
                    actions.addAction(action2);
                }
            }
            if(Licensing.getPermissions().hasPermission(83) && isAdminMode() && supportsAdvancedFarm())
            {
                actions.addAction(ActionFactory.createServerAdminAction(this, nodes));
            }
            if(MFServerInfo.getServerFeatureLevel(id) >= 3)
                actions.addAction(ActionFactory.createServerAction(this, doc, false));
            return actions;
        }
        if(doc.isOfType((short) 294))
        {
            ActionGroup actions = new ActionGroup(this, null);
            if(Licensing.getPermissions().hasPermission(83) && isAdminMode() && supportsAdvancedFarm())
            {
                actions.addAction(ActionFactory.createFarmAdminAction(this));
            }
            return actions;
        } else
        {
            return null;
        }
    }

    /**
     * Same rules as getMultiNodeActions, but returns an empty group instead of null when no action
     * applies, and passes the selections to the actions.
     */
    public ActionGroup getMultiSelectActions(PageData selections[])
    {
        if(selections.length < 1)
            return null;
        int minMf = 0x7fffffff;
        for(int i = 0; i < selections.length; i++)
        {
            if(!selections[i].isOfType((short) 12))
                return null;
            int mf = MFServerInfo.getServerLevel(selections[i].getIdOfType((short) 12));
            if(minMf > mf)
                minMf = mf;
        }

        PageData sample = resolveContainer(selections[0]);
        ServerId id = sample.getId();
        boolean licenseOK = Licensing.getPermissions().hasPermissionOn(id, 87);
        ActionGroup actions = new ActionGroup(this, null);
        if(MFServerInfo.getFarmLevel() >= 3)
        {
            PluginAction action = ActionFactory.createLicenseServerAction(this, selections);
            if(action != null)
            {
                action.setEnabled(licenseOK && minMf >= 3);
                actions.addAction(action);
            }
            PluginAction action2 = ActionFactory.createLicenseAction(this, selections);
            if(action2 != null)
            {
                action2.setEnabled(licenseOK && minMf >= 3);
                actions.addAction(action2);
            }
        }

        return actions;
    }

    /**
     * Menus exist only for types 12, 9 and 25. Every type except 9 also resets the action
     * listeners.
     */
    public NodeMenu getNodeMenu(PageData doc, int horizontal)
    {
        NodeMenu mainMenu = null;
        if(doc.isOfType((short) 12) || doc.isOfType((short) 9) || doc.isOfType((short) 25))
        {
            mainMenu = new NodeMenu(this);
            mainMenu.add(ActionFactory.createConnectItem(doc));
            mainMenu.add(ActionFactory.createDisconnectItem(doc));
            mainMenu.add(ActionFactory.createSendMessageItem(doc));
            mainMenu.add(ActionFactory.createResetItem(doc));
            mainMenu.add(ActionFactory.createStatusItem(doc));
            mainMenu.add(ActionFactory.createLogoffItem(doc));
            mainMenu.add(ActionFactory.createShadowItem(doc));
            mainMenu.add(ActionFactory.createTerminateItem(doc));
            mainMenu.add(ActionFactory.createRefreshItem(doc));
        }
        if(!doc.isOfType((short) 9))
            ActionFactory.setListeners(new ListenerList());
        return mainMenu;
    }

    // Returns the parent when it is a type 23 or type 25 node and the given node is not, otherwise the node itself
    public static PageData resolveContainer(PageData doc)
    {
        // Example: a type 25 node under a type 25 parent resolves to itself, because the node must
        // not share the parent's type.
        PageData retDoc = doc.getParent();
        if(retDoc != null && ((!doc.isOfType((short) 23) && retDoc.isOfType((short) 23)) || (!doc.isOfType((short) 25) && retDoc.isOfType((short) 25))))
            return retDoc;
        else
            return doc;
    }

    /**
     * Package-level static helpers give other classes write access to private fields. Each returns
     * the value it stored.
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

    static void applyRefreshSettings(ServerMgrPlugin plugin)
    {
        plugin.RefreshSettingsChanged();
    }

    static boolean[] getFeatureFlags()
    {
        return featureFlags;
    }

    static ServerId readServerFolderIcon(ServerMgrPlugin plugin)
    {
        return plugin.serverFolderIcon;
    }

    static boolean storeRefreshPending(ServerMgrPlugin plugin, boolean value)
    {
        plugin.refreshPending = value;
        return value;
    }

    /**
     * Fills the lazy clz$ caches. A missing class becomes NoClassDefFoundError, an unchecked
     * Error, so callers handle no checked exception.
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
