/*
 * Plugin for the admin console that manages published applications and published desktops: it
 * builds their actions, menus, toolbar groups, property tabs, wizards and drag-and-drop
 * registrations, and it keeps them in step with server events and access rights. The constructor
 * creates the service layers and documents. createActions must run before onStateChanged or
 * updateEnabledState, because both use the actions and DnD registrations it builds. onStateChanged
 * resets the feature flags and registers server events on connect, and undoes most of that on
 * disconnect. The events bound in registerEvents call the handler methods by name, and those
 * handlers reload documents or prompt the user. Static fields hold the last-built instance, the
 * feature flags, the tracked application ids and the server filter settings, so every caller in
 * the process shares them.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminEvents;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminTree;
import com.pelvaro.ima.Ext.CMCPAL.CmcPlugin;
import com.pelvaro.ima.Ext.CommAppSAL.AppService;
import com.pelvaro.ima.Ext.CommAppSAL.CommonAppSal;
import com.pelvaro.ima.Ext.CommSrvSAL.CommSrvSal;
import com.pelvaro.ima.Ext.DnD.DnDRegistration;
import com.pelvaro.ima.Ext.DnD.flavors.ObjectListFlavor;
import com.pelvaro.ima.Ext.DnD.flavors.SingleObjectFlavor;
import com.pelvaro.ima.Ext.FileSAL.FileSal;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.EventMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.PopupMenuModel;
import com.pelvaro.ima.Ext.Framework.DataTypes.SearchFilter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ToggleAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewList;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewTab;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleContext;
import com.pelvaro.ima.Ext.Framework.Tools.ImageUtil;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceLoader;
import com.pelvaro.ima.Ext.Framework.Tools.Trace;
import com.pelvaro.ima.Ext.Framework.api.Connection;
import com.pelvaro.ima.Ext.Framework.api.ConsoleUi;
import com.pelvaro.ima.Ext.Framework.api.EnabledFilter;
import com.pelvaro.ima.Ext.Framework.api.SearchRegistry;
import com.pelvaro.ima.Ext.Framework.api.ViewCallback;
import com.pelvaro.ima.Ext.Framework.api.ViewPlugin;
import com.pelvaro.ima.Ext.Framework.events.EventBinding;
import com.pelvaro.ima.Ext.Framework.events.EventRegistrar;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.Framework.plugin.PluginDocument;
import com.pelvaro.ima.Ext.IMSSAL.ImsSal;
import com.pelvaro.ima.Ext.MFPubAppSAL.PubAppSal;
import com.pelvaro.ima.Ext.MFServerSAL.ServerSal;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.PublishedContentSAL.PublishedContentSal;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessSal;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeSal;
import com.pelvaro.ima.Ext.UserSAL.UserSal;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.AppItem;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.ApplicationDocumentBase;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.ApplicationEnumDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.AssociatedFileTypesModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.CopyApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.DeleteApplicationsDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.DetailsViewDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.FileTypeDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.RenameApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.SearchDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.ServerDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.ServerFilterSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.ServerItem;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.ServerList;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.docs.WizApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.ChoosePathPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.HTMLFileAdvancedStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.HTMLFileAskForICAFileStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.HTMLFileClientTypeStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.HTMLFileEmbedOrLaunchStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.HTMLFileEmbedWindowSizeStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.HTMLFileICATransitionStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.HTMLFileSummaryStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.HTMLFileVerboseStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.HtmlFileDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.HtmlLocationPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.IcaFileCallback;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlwizard.IcaLocationPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icawizard.AdvancedFileStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icawizard.AudioStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icawizard.CompressStreamStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icawizard.ICAFileAdvancedPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icawizard.ICAFileEncryptionStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icawizard.ICAFileHTTPServerStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icawizard.ICAFileSizeColorStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icawizard.ICAFileSummaryPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icawizard.IcaFileChoosePath;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icawizard.IcaFileDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icawizard.IcaFileLocation;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icawizard.WriteHtmlStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.RenameApplicationPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.filetypes.AppFolderTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.filetypes.FarmFileTypeTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.hosted.HostedAppsPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.properties.AccessControlTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.properties.ApplicationLocationTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.properties.ApplicationNameTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.properties.ClientAppearanceTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.properties.ClientRequirementsTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.properties.ClientSettingsTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.properties.FileTypesTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.properties.ResourceLimitsTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.properties.ServersTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.properties.UsersTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.wizard.AccessControlStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.wizard.AppNameWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.wizard.ApplicationNameStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.wizard.ClientAppearanceWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.wizard.ClientRequirementsWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.wizard.ClientSettingsStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.wizard.CreateAppWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.wizard.ResourceLimitsStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.wizard.ServersStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.wizard.UsersStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.listeners.HostedAppsListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.progress.DnDDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.progress.ProgressPanel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Console plugin for published applications and desktops, acting as view provider, hosted-apps
 * listener, action listener and admin-object listener. Most rights checks go through
 * getEffectiveObject, so an object inside a folder is judged by that folder's rights.
 */
public class PublishedAppPlugin extends PluginBase
    implements ViewPlugin, HostedAppsListener, CmcPlugin, ActionListener, AdminObjectListener {
	 /**
	  * Object-type and right codes passed to isType, getType comparisons and hasRight. Each is
	  * cast through short but kept as int; all the values are below 0x8000, so the cast leaves
	  * them unchanged.
	  */
	 private final static int APP_TYPE = (short)0x0009;
     private final static int DESKTOP_TYPE = (short)0x0190;
	 private final static int HOSTED_APPS_TYPE = (short)0x000c;
	 private final static int FOLDER_TYPE = (short)0x0017;
	 private final static int FARM_TYPE = (short)0x0126;
	 private final static int MANAGE_RIGHT = (short)0x000b;
	 private final static int VIEW_RIGHT = (short)0x000c;
	 private final static int ASSIGN_RIGHT = (short)0x000e;

     /**
      * Filled in the constructor with APP_TYPE and DESKTOP_TYPE. getSupportedTypes returns this
      * same array, not a copy, so a caller that writes to it changes what the plugin reports.
      */
     private int supportedTypes[] = new int[2];
     /**
      * Its single element is set to 4095 in the constructor and returned as is by getFeatureMask.
      */
     private int featureMask[] = new int[1];
	 private ResourceManager resources;
     /**
      * Each Action/Button pair shares a label, icon and accelerator. The Action variants go into
      * context menus and the shared tree handlers. The Button variants go into the per-call groups
      * from getHandlerFor and getToolbarHandler.
      */
     private PluginAction createAppAction;
     private PluginAction createAppButton;
     private PluginAction copyAppAction;
     private PluginAction copyAppButton;
     private PluginAction deleteAppAction;
     private PluginAction deleteAppButton;
     private PluginAction renameAppAction;
     private PluginAction renameAppButton;
     /**
      * Built once by createDataHandlers and returned by getTreeHandler and getMultiHandler. They
      * stay null until createActions has run.
      */
     private ActionGroup appHandler;
     private ActionGroup desktopHandler;
     private ActionGroup multiHandler;
     private PluginAction newAppAction;
     private PluginAction newIcaAction;
     private PluginAction newHtmlAction;
     /**
      * Static, unlike the neighbouring actions, so every instance shares them and the last
      * createActions call decides which objects they are.
      */
     private static PluginAction createIcaAction;
     private static PluginAction createIcaMenuAction;
     private static PluginAction createHtmlAction;
     private static PluginAction createHtmlMenuAction;
     /**
      * One ItemEnabledFilter shared by the ICA and HTML actions and their menu variants, so all
      * four are enabled or disabled by the same rule.
      */
     private EnabledFilter folderListener;
     private PluginAction updateFileTypesAction;
     /**
      * Static toggle exposed through getDisableAction; updateEnabledState sets its enabled state
      * in both of its enabling paths.
      */
     private static ToggleAction disableAppAction;
     /**
      * Set by every constructor call, so getInstance and getPlugin return the most recently built
      * plugin.
      */
     private static PublishedAppPlugin instance;
     /**
      * Static so that getServiceFor and its variants can pick a service without an instance. Only
      * desktop objects go to desktopService.
      */
     private static PubAppSal appService;
     private static PublishedContentSal desktopService;
     private UserSal userSal;
     private CommonAppSal appCommSal;
     private CommSrvSal commServiceSal;
     private ServerSal serverSal;
     /**
      * ServerDocument built from the comm, server, user and IMS service layers. It is reloaded by
      * the server-created and server-status events and refreshed when the farm's children load.
      */
     private ServerDocument dataModel;
     private FileSal fileSal;
     private RemoteAccessSal remoteAccessSal;
     private ImsSal imsSal;
     private RuntimeSal runtimeSal;
     /**
      * Cache of AppItem rows for the details table, registered as a document in the constructor.
      * getDetailsRows reads it by key, and ApplicationUpdated updates rows by id.
      */
     private DetailsViewDocument listModel;
     /**
      * Last object passed to getHandlerFor, whether or not a handler came back. Nested helpers
      * read and write it through the static accessors.
      */
     private AdminObject selectedObject;
     public static int dialogWidth = 525;
     public static int dialogHeight = 430;
     /**
      * Built in createActions and registered or unregistered with AdminTree in onStateChanged,
      * depending on the farm-wide VIEW_RIGHT.
      */
     private DnDRegistration appDropTarget;
     private DnDRegistration appDragSource;
     private DnDRegistration desktopDropTarget;
     private DnDRegistration desktopDragSource;
     private static ImageIcon appIcon;
     private static ImageIcon desktopIcon;
     /**
      * Empty while disconnected. Set from the session on connect and passed to each
      * ApplicationDocument and WizApplicationDocument.
      */
     private String farmName = "";
     /**
      * Icon id returned by registerIcon for the large folder icon. It stays null if that icon
      * fails to load.
      */
     private static ObjectId folderIcon;
     /**
      * Created lazily by trackAppId or ApplicationUpdated. An id in this set makes the next
      * ApplicationUpdated for it skip the reload prompt, and that update removes the id again.
      */
     private static AppIdSet appIdList;
     /**
      * Selected object remembered by OnSyncRemove. ApplicationUpdated or ApplicationDeleted clear
      * it once an event with its id arrives.
      */
     private AdminObject pendingObject = null;
     /**
      * Shared by all instances and created on first getSettings. setSettings stores a new copy
      * built from its argument, not the argument itself.
      */
     private static ServerFilterSettings settings;
	 /**
	  * Event ids used both in registerEvents and in the remoteAccessSal register and unregister
	  * calls; a change must reach all three places.
	  */
	 private static short GBuildEvIMSWCObjsChange = (short) 776;
	 private static short IMSWC_ENABLE_SHUTDOWN = (short) 33;
	 /**
	  * Feature flags read by the static feature checks. onStateChanged resets all four to false on
	  * each connect, and they change again only through the static setters.
	  */
	 private static boolean publishingSupported = false;
     private static boolean multiServer = false;
     private static boolean primaryFlag = false;
     private static boolean secondaryFlag = false;
     /**
      * Callback saved by requestPrimaryView when it defers a view. completeViewRequest answers it
      * and sets it back to null, so each deferral is answered once.
      */
     private ViewCallback viewCallback = null;
     /**
      * True until the first requestPrimaryView with exactly one object, and reset on disconnect.
      * While it is true, buildViewList returns null instead of an empty list for folders and farms
      * that get no tab.
      */
     private boolean firstRequest = true;
     /**
      * ReloadActionListener added to ServerVersionRegistry on the first connect only. It is not
      * cleared on disconnect, so later connects reuse it.
      */
     private ActionListener actionListener = null;
	 /**
	  * Read by completeViewRequest through isBusyFor. The file-type tab is built there only while
	  * this is true. It is reset to false on disconnect and set through setBusy.
	  */
	 private boolean busy = false;
     /**
      * Guards in updateEnabledState so that the registry listener and the connection ready
      * listener are each added at most once.
      */
     private boolean serverListenerAdded = false;
     private boolean stateListenerAdded = false;
     /**
      * Listener stored through setAdminListener and removed from AdminTree in OnAdminObjectChange
      * once the farm's children have loaded.
      */
     private AdminListener adminListener;
     private boolean ready = true;
     /**
      * Class objects for actionPerformed, loaded lazily by loadClass on first use and then cached.
      */
     static Class firstClass;
     static Class mfServerClass;
     static Class pluginMgrClass;
	
	
	/**
	 * Order matters: the service layers must exist before the ServerDocument, which takes four of
	 * them. The list model is registered as a document last, so getDetailsRows can find it by key.
	 * Both icons are loaded with an empty description.
	 */
	public PublishedAppPlugin() {
		super();
		supportedTypes[0] = APP_TYPE;
        supportedTypes[1] = DESKTOP_TYPE;
		featureMask[0] = 4095;
        instance = this;
        resources = new ResourceManager(this, ResourceLoader.loadBundle(this, "Resources.bundle"));
        appService = new PubAppSal(this);
        desktopService = new PublishedContentSal(this);
        userSal = new UserSal(this);
        appCommSal = new CommonAppSal(this);
        commServiceSal = new CommSrvSal(this);
        serverSal = new ServerSal(this);
        fileSal = new FileSal(this);
        remoteAccessSal = new RemoteAccessSal(this);
        imsSal = new ImsSal(this);
        runtimeSal = new RuntimeSal(this);
        dataModel = new ServerDocument(commServiceSal, serverSal, userSal, imsSal);
        listModel = new DetailsViewDocument();
        appIcon = ResourceLoader.loadIcon(this, "Resources/PSE_PublishedApp_l16_32.gif", "");
        desktopIcon = ResourceLoader.loadIcon(this, "Resources/PSE_PublishedDesktop_l16_32.gif", "");
        addDocument(listModel);
	}
    
	/**
	 * Returns the last constructed plugin, or null before any has been built.
	 */
	public static PublishedAppPlugin getInstance() {
        return instance;
    }

	/**
	 * Code 0 is always on, 1 and 3 return the raw flags, and any other code, including 2, is off.
	 * This returns the raw publishing flag, while isPublishingSupported also requires
	 * ServerVersionRegistry.hasFeature(256, 1).
	 */
	public static boolean isFeatureEnabled(int value) {
		switch (value) {
			case 0:
				return true;
			case 1:
				return publishingSupported;
			case 3:
				return multiServer;
		}
		return false;
	}
    
    /**
     * Only code 0 is known here, and it reports primaryFlag. Every other code returns false.
     */
    public static boolean isAdminFeatureEnabled(int feature) {
        switch (feature) {
            case 0:
                return primaryFlag;
        }        
        return false;
    }
    
    /**
     * Code 0 is always true, code 1 reports secondaryFlag, and every other code is false.
     */
    public static boolean isViewFeatureEnabled(int feature) {
        switch (feature) {
            case 0:
                return true;
            case 1:
                return secondaryFlag;
        }        
        return false;
    }
	
	/**
	 * Gates the ResourceLimitsTab in buildViewList. A connected farm with the flag set but without
	 * registry feature (256, 1) still gets no Resource Limits tab.
	 */
	public static boolean isPublishingSupported() {
		return publishingSupported && ServerVersionRegistry.hasFeature(256, 1);
	}
    
    /**
     * Gates the Access Control tab in buildViewList and the AccessControlStep in
     * showPublishWizard.
     */
    public static boolean isFourOrLater() {
        return ServerVersionRegistry.isVersionAtLeast("4.0");
    }
    
    public static boolean isMultiServerEnabled() {
        // The flag alone is not enough; ServerVersionRegistry.getFarmLevel() must also be at least 2.
        return multiServer && (ServerVersionRegistry.getFarmLevel() >= 2);
    }
    
    /**
     * Combined with isMultiServerEnabled to gate the file-type tabs and the extra file-types
     * wizard step.
     */
    public static boolean supportsPolicy() {
        return ServerVersionRegistry.hasFeature(256, 2);
    }
    
    public static ImageIcon getDesktopIcon() {
        return desktopIcon;    
    }
    
    public static ImageIcon getAppIcon() {
        return appIcon;
    }


	/**
	 * Only DESKTOP_TYPE maps to desktopService. Every other type, including folders and hosted-app
	 * objects, gets appService.
	 */
	public static AppService getServiceFor(AdminObject object) {
        if (object.isType((short) DESKTOP_TYPE)) {
            return desktopService;
        } else {
            return appService;
        }
    }
    
    /**
     * Same choice as getServiceFor, but made from the type stored in the id.
     */
    public static AppService getServiceForId(ObjectId id) {
        return getServiceForType(id.getType());
    }
    
    /**
     * Example: type 0x0190 returns desktopService; 0x0009 or any other value returns appService.
     */
    public static AppService getServiceForType(short type) {
        if (type == DESKTOP_TYPE) {
            return desktopService;
        } else {
            return appService;
        }   
    }
    
	/**
	 * Shares the internal array rather than copying it.
	 */
	public int[] getSupportedTypes() {
		return supportedTypes;
	}

	public int[] getFeatureMask() {
		return featureMask;
	}

	public int getRequiredVersion() {
		return 4;
	}

	public int getMinimumLevel() {
		return 0;
	}

	/**
	 * Fixed plugin id 16389 returned to the host.
	 */
	public short GetID() {
		return 16389;
	}
	
	/**
	 * Each binding names a public method of this class that the framework invokes by name, so
	 * renaming a handler breaks its event. The three application events are bound for both sources
	 * 29 and 64 to the same handlers. onStateChanged registers the same pairs with
	 * remoteAccessSal, with the arguments in the reverse order.
	 */
	public void registerEvents(EventRegistrar registrar) {
        registrar.register(EventBinding.create((short)0x1000, 29, this, "NewApplicationCreated"));
        registrar.register(EventBinding.create((short)0x1001, 29, this, "ApplicationUpdated"));
        registrar.register(EventBinding.create((short)0x1002, 29, this, "ApplicationDeleted"));
        registrar.register(EventBinding.create((short)0x1000, 64, this, "NewApplicationCreated"));
        registrar.register(EventBinding.create((short)0x1001, 64, this, "ApplicationUpdated"));
        registrar.register(EventBinding.create((short)0x1002, 64, this, "ApplicationDeleted"));
        registrar.register(EventBinding.create(AdminEvents.SYNC_REMOVE, (short)0x4001, this, "OnSyncRemove"));
        registrar.register(EventBinding.create((short)0x0097, (short)0x0008, this, "ServerCreated"));
		registrar.register(EventBinding.create(GBuildEvIMSWCObjsChange, (short)0x0011, this, "LMSServerEnabledStatusChanged"));
        registrar.register(EventBinding.create(IMSWC_ENABLE_SHUTDOWN, (short)0x24, this, "IMSServerEnabledStatusChanged"));
	}
	
	/**
	 * Each handler is a two-level group: an outer group with no handler wraps an inner group that
	 * holds the handler and its actions. It must run after the actions exist, or null entries
	 * would be added. Because each group is built only while it is null, a second call does
	 * nothing.
	 */
	private void createDataHandlers() {
        String hint = null;
        // Application objects get copy, ICA, HTML, delete and rename, in that order.
        if (appHandler == null) {
            String ts = ResourceManager.getText("ApplicationSub");
            hint = MnemonicUtil.stripMnemonic(ts);
            ApplicationHandler handler = new ApplicationHandler(this, hint);
            MnemonicUtil.setMnemonic(handler, ts);
            ActionGroup wrapper = new ActionGroup(this, handler);
            wrapper.add(copyAppAction);
            wrapper.add(createIcaAction);
            wrapper.add(createHtmlAction);
            wrapper.add(deleteAppAction);
            wrapper.add(renameAppAction);
            appHandler = new ActionGroup(this, null);
            appHandler.add(wrapper);
        }
        // Desktop objects get only copy, delete and rename, with no ICA or HTML entries.
        if (desktopHandler == null) {
            String ts = ResourceManager.getText("ApplicationSub");
            hint = MnemonicUtil.stripMnemonic(ts);
            ApplicationListHandler handler = new ApplicationListHandler(this, hint);
            MnemonicUtil.setMnemonic(handler, ts);
            ActionGroup wrapper = new ActionGroup(this, handler);
            wrapper.add(copyAppAction);
            wrapper.add(deleteAppAction);
            wrapper.add(renameAppAction);
            desktopHandler = new ActionGroup(this, null);
            desktopHandler.add(wrapper);
        }
        // Multi-selection offers delete only, and unlike the other two handlers no mnemonic is set
        // on it.
        if (multiHandler == null) {
            String ts = ResourceManager.getText("ApplicationSub");
            hint = MnemonicUtil.stripMnemonic(ts);
            ApplicationFolderHandler handler = new ApplicationFolderHandler(this, hint);
            ActionGroup wrapper = new ActionGroup(this, handler);
            wrapper.add(deleteAppAction);
            multiHandler = new ActionGroup(this, null);
            multiHandler.add(wrapper);
        }
    }

	/**
	 * Builds every action, the shared handlers and the four drag-and-drop registrations, and adds
	 * folder search support. onStateChanged and updateEnabledState depend on these fields, so this
	 * must run first.
	 */
	public void createActions() {
        String label = null;
        ImageIcon icon = null;
        folderListener = new ItemEnabledFilter(this);
        // The large and the small folder icon are registered under one id: the small one is
        // attached to the id returned for the large one.
        icon = loadIcon("Resources/PSE_AppFolder_l256_32.gif", "ApplicationsFolder");
        if (icon != null) {
            folderIcon = ConsoleContext.getUi().registerIcon(icon);
        }
        icon = loadIcon("Resources/PSE_AppFolder_l256_16.gif", "ApplicationsFolder");
        if (icon != null) {
            ConsoleContext.getUi().registerSmallIcon(folderIcon, icon);
        }
        // A new AdminTreeListener is added on each call.
        AdminTree.addTreeListener(new AdminTreeListener(this));
		// getString gives the plain label used for the create-app pair. The later labels come from
		// getText, which carries a mnemonic marker that is stripped for display and then passed to
		// setMnemonic.
		label = ResourceManager.getString("Create_Published_Application");
		ImageIcon publishIcon = loadIcon("Resources/New_publish_app_256_16.gif", label);
        createAppAction = new ShowAppAction(this, label, publishIcon);
        createAppAction.setToolTip(label);
        createAppAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
        // Starts disabled; updateEnabledState turns it on once rights and server version are
        // known.
        createAppAction.setEnabled(false);
        // The button variant is not disabled here; getHandlerFor enables it for folders, and the
        // farm-wide path of updateEnabledState sets it.
        createAppButton = new ShowCurrentAppAction(this, label, publishIcon);
        createAppButton.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
		label = ResourceManager.getString("File_Types_Popup_Update_File_Types");
		// Toggle built with a null icon and null extra argument; nothing else in this class uses
		// it.
		updateFileTypesAction = new ToggleCurrentAppAction(this, label, null, null);
		label = ResourceManager.getText("Copy_Published_Application");
		String res = MnemonicUtil.stripMnemonic(label);
		icon = loadIcon("Resources/toolbar_copyapp.gif", res);
        copyAppAction = new ToggleAppAction(this, res, icon);
        copyAppAction.setToolTip(res);
        copyAppAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));
        MnemonicUtil.setMnemonic(copyAppAction, label);
        copyAppAction.setEnabled(false);
        // toMenuLabel converts the stripped label for menu use. The button gets the accelerator
        // but no tooltip or mnemonic.
        copyAppButton = new SelectedItemAction(this, MnemonicUtil.toMenuLabel(res), icon);
        copyAppButton.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));

		label = ResourceManager.getText("Delete_Published_Application");
		res = MnemonicUtil.stripMnemonic(label);
		icon = loadIcon("Resources/delete_publish_app.gif", res);
        deleteAppAction = new DeleteAppAction(this, res, icon);
        deleteAppAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        MnemonicUtil.setMnemonic(deleteAppAction, label);
        deleteAppAction.setToolTip(res);
        deleteAppButton = new DeleteCurrentAppAction(this, MnemonicUtil.toMenuLabel(res), icon);
        deleteAppButton.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		label = ResourceManager.getText("Create_ICA_File");
		res = MnemonicUtil.stripMnemonic(label);
		icon = loadIcon("Resources/toolbar_icafile.gif", res);
        createIcaAction = new EditAppAction(this, res, icon);
        createIcaAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK));
        MnemonicUtil.setMnemonic(createIcaAction, label);
        createIcaAction.setToolTip(res);
        // The enabled filter lets the ICA action's state follow the current selection through
        // folderListener.
        createIcaAction.setEnabledFilter(folderListener);
		createIcaMenuAction = new EditCurrentAppAction(this, MnemonicUtil.toMenuLabel(res), icon);
		createIcaMenuAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK));
        createIcaMenuAction.setEnabledFilter(folderListener);
		label = ResourceManager.getText("Create_HTML_File");
		res = MnemonicUtil.stripMnemonic(label);
		icon = loadIcon("Resources/toolbar_htmlfile.gif", res);
        createHtmlAction = new OpenAppDialogAction(this, res, icon);
        createHtmlAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK));
        MnemonicUtil.setMnemonic(createHtmlAction, label);
        createHtmlAction.setToolTip(res);
        createHtmlAction.setEnabledFilter(folderListener);
		createHtmlMenuAction = new OpenCurrentAppDialogAction(this, MnemonicUtil.toMenuLabel(res), icon);
		createHtmlMenuAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK));
        createHtmlMenuAction.setEnabledFilter(folderListener);
		label = ResourceManager.getText("Rename_Application");
		res = MnemonicUtil.stripMnemonic(label);
        // Rename has no icon. Both variants use F2.
        renameAppAction = new ReplicateAppAction(this, res);
		renameAppAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
        MnemonicUtil.setMnemonic(renameAppAction, label);
        renameAppAction.setToolTip(res);
        renameAppButton = new ReplicateCurrentAppAction(this, MnemonicUtil.toMenuLabel(res));
        MnemonicUtil.setMnemonic(renameAppAction, label);
		renameAppButton.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		label = ResourceManager.getText("Disable_Application");
		// Created from the stripped label, with Ctrl+S and the mnemonic taken from the marked
		// label.
		disableAppAction = new EnabledStateItemListener(this, MnemonicUtil.stripMnemonic(label));
		disableAppAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
		MnemonicUtil.setMnemonic(disableAppAction, label);

		label = ResourceManager.getText("New_Published_Application");
		res = MnemonicUtil.stripMnemonic(label);
        // Toolbar entry added by registerMenuItems. It shares Ctrl+P with the create-app pair and
        // also starts disabled.
        newAppAction = new ShowSelectedAppAction(this, res, publishIcon);
        newAppAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
        MnemonicUtil.setMnemonic(newAppAction, label);
        newAppAction.setEnabled(false);
        // The new ICA and HTML actions use plain labels from getString and carry no mnemonic.
        newIcaAction = new OpenAppAction(this, ResourceManager.getString("New_ICA_File"));
        newIcaAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK));
        newHtmlAction = new OpenAppWithSizeAction(this, ResourceManager.getString("New_HTML_File"));
        newHtmlAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK));
        // Called only now, because the handlers add the copy, ICA, HTML, delete and rename actions
        // built above.
        createDataHandlers();
        // applications can be dropped on hosted-application objects and vice versa
        AppDropTargetListener appDropListener = new AppDropTargetListener(this);
        // On hosted-app nodes the plugin accepts one dragged application object, and from them it
        // drags a list of application objects, both as copy or move.
        appDropTarget = new DnDRegistration(appDropListener, HOSTED_APPS_TYPE);
        DataFlavor flavors[];
        flavors = new DataFlavor[1];
        flavors[0] = SingleObjectFlavor.forType(APP_TYPE);
        appDropTarget.setFlavors(flavors);
        appDropTarget.setActions(DnDConstants.ACTION_COPY_OR_MOVE);
        AppDragSourceListener appDragListener = new AppDragSourceListener(this);
        appDragSource = new DnDRegistration(appDragListener, HOSTED_APPS_TYPE);
        flavors = new DataFlavor[1];
        flavors[0] = ObjectListFlavor.forType(APP_TYPE);
        appDragSource.setFlavors(flavors);
        appDragSource.setActions(DnDConstants.ACTION_COPY_OR_MOVE);
    
        // Mirror set on application nodes: it accepts one hosted-app object and drags a list of
        // hosted-app objects.
        DesktopDropTargetListener desktopDropListener = new DesktopDropTargetListener(this);
        desktopDropTarget = new DnDRegistration(desktopDropListener, APP_TYPE);
        flavors = new DataFlavor[1];
        flavors[0] = SingleObjectFlavor.forType(HOSTED_APPS_TYPE);
        desktopDropTarget.setFlavors(flavors);
        desktopDropTarget.setActions(DnDConstants.ACTION_COPY_OR_MOVE);
        DesktopDragSourceListener desktopDragListener = new DesktopDragSourceListener(this);
        desktopDragSource = new DnDRegistration(desktopDragListener, APP_TYPE);
        flavors = new DataFlavor[1];
        flavors[0] = ObjectListFlavor.forType(HOSTED_APPS_TYPE);
        desktopDragSource.setFlavors(flavors);
        desktopDragSource.setActions(DnDConstants.ACTION_COPY_OR_MOVE);
        // Search filter 3 is shared with other providers. It is created and registered only if
        // missing, and this plugin then adds folders as a searchable type with its own provider.
        SearchRegistry regexps = ConsoleContext.getSearchRegistry();
        SearchFilter filter = regexps.getFilter(3);
        if (filter == null) {
            filter = SearchDocument.createTableModel();
            regexps.addFilter(filter);
        }
        filter.addType((short) FOLDER_TYPE);
        filter.addProvider(SearchDocument.createModel());
	}

    /**
     * Runs on every connection change. When connected, it loads data, sets rights-dependent UI,
     * registers server events and asks for plugin status. When disconnected, it clears
     * per-connection state and unregisters the same events.
     */
    public void onStateChanged() {
        if (session != null && session.isConnected()) {
            // Levels 0, 1 and 2 are handed to the registry before the ReloadActionListener is
            // attached.
            int rights[] = {0, 1, 2};
            ServerVersionRegistry.setRequiredLevels(rights);
            if (actionListener == null) {
                actionListener = new ReloadActionListener(this);
                ServerVersionRegistry.addListener(actionListener);
            }
            // The common application data is loaded before any rights check, then actions are
            // enabled or disabled before the DnD choice.
            appCommSal.load();
            boolean isVisible = ConsoleContext.getConnection().hasRight(VIEW_RIGHT);
            updateEnabledState();
            // With the farm-wide view right the four DnD registrations are added to the tree;
            // without it they are removed. The disconnect branch does not touch them.
            if (isVisible) {
                AdminTree.registerDnD(appDropTarget);
                AdminTree.registerDnD(appDragSource);
                AdminTree.registerDnD(desktopDropTarget);
                AdminTree.registerDnD(desktopDragSource);
            } else {
                AdminTree.unregisterDnD(appDropTarget);
                AdminTree.unregisterDnD(appDragSource);
                AdminTree.unregisterDnD(desktopDropTarget);
                AdminTree.unregisterDnD(desktopDragSource);
            }
            farmName = session.getFarmName();
            // server events this plugin listens for
            remoteAccessSal.registerEvent((short) 29, (short)0x1000);
            remoteAccessSal.registerEvent((short) 29, (short)0x1002);
            remoteAccessSal.registerEvent((short) 29, (short)0x1001);
            remoteAccessSal.registerEvent((short) 64, (short)0x1000);
            remoteAccessSal.registerEvent((short) 64, (short)0x1002);
            remoteAccessSal.registerEvent((short) 64, (short)0x1001);
            remoteAccessSal.registerEvent((short) 17, GBuildEvIMSWCObjsChange);
            remoteAccessSal.registerEvent((short) 36, IMSWC_ENABLE_SHUTDOWN);
            remoteAccessSal.registerEvent((short) 8, (short)0x0097);
            // Adds the popup menu and toolbar group again on each connect that has the view right.
            registerMenuItems();
            // All feature flags go back to false before the status request, so every feature they
            // gate stays off until the static setters turn it on again.
            publishingSupported = false;
        	multiServer = false;
        	primaryFlag = false;
        	secondaryFlag = false;
            PluginStatusCallback statusCallback = new PluginStatusCallback(this);
            // Status is requested for plugin ids 29, 64 and 36, with this plugin's
            // PluginStatusCallback as receiver.
            Vector pluginIds = new Vector(3);
            pluginIds.add(new Short((short) 29));
            pluginIds.add(new Short((short) 64));
            pluginIds.add(new Short((short) 36));
            runtimeSal.requestPluginStatus(statusCallback, 0, pluginIds);
        } else {
            // Version data and the root folder are cleared. firstRequest goes back to true, so the
            // next primary-view request for a farm or folder can be deferred again.
            ServerVersionRegistry.reset();
            dataModel.resetRootFolder();
            firstRequest = true;
            busy = false;
            farmName = "";
            // Unregisters exactly the pairs registered in the connected branch.
            remoteAccessSal.unregisterEvent((short) 29, (short)0x1000);
            remoteAccessSal.unregisterEvent((short) 29, (short)0x1002);
            remoteAccessSal.unregisterEvent((short) 29, (short)0x1001);
            remoteAccessSal.unregisterEvent((short) 64, (short)0x1000);
            remoteAccessSal.unregisterEvent((short) 64, (short)0x1002);
            remoteAccessSal.unregisterEvent((short) 64, (short)0x1001);
            remoteAccessSal.unregisterEvent((short) 17, GBuildEvIMSWCObjsChange);
            remoteAccessSal.unregisterEvent((short) 36, IMSWC_ENABLE_SHUTDOWN);
            remoteAccessSal.unregisterEvent((short) 8, (short)0x0097);
        }
    } 
    
	/**
	 * Empty hook; initialize only forwards here.
	 */
	public void onLoad() {
	}
    
    public void initialize() {
        onLoad();
    }
    
    /**
     * Sets the ready flag for this plugin
     *
     * @param state the plugin's new ready state
     */
    public void setReady(boolean state) {
        ready = state;
    }    
    
    /**
     * Only with the farm-wide VIEW_RIGHT: createAppAction goes into a popup menu for the host, and
     * newAppAction into a toolbar group.
     */
    private void registerMenuItems() {
        ActionGroup wrapper;
        if (ConsoleContext.getConnection().hasRight(VIEW_RIGHT)) {
            PopupMenuModel menu = new PopupMenuModel(this);
            menu.add(createAppAction);
            ConsoleContext.getUi().addMenu(menu);
            wrapper = new ActionGroup(this, null);
            wrapper.add(newAppAction);
            ConsoleContext.getUi().addToolbarGroup(wrapper);
        }
    }
    
    /**
     * Answers a view request saved by requestPrimaryView. With no saved callback it returns at
     * once. Otherwise it always calls onViewsReady, even with an empty list, and then drops the
     * callback.
     */
    private void completeViewRequest() {
        
        if (viewCallback == null) {
            return;
        }
        ViewList view = new ViewList();
        AdminObject selected = AdminTree.getSelectedNode();
        Connection service = getHost().getConnection();
        AdminObject effective = getEffectiveObject(selected);
        ViewTab tab = null;
        // The file-type tab is added only while busy, with multi-server mode and policy support. A
        // farm needs the farm-wide MANAGE_RIGHT, while a folder needs MANAGE_RIGHT on its
        // effective object.
        if (isBusyFor(this) && isMultiServerEnabled() && supportsPolicy()) {
            if (selected.isType((short) FARM_TYPE) && service.hasRight(MANAGE_RIGHT)) {
                FileTypeDocument file = new FileTypeDocument(selected, appService);
                FarmFileTypeTab farmTab = new FarmFileTypeTab();
                tab = new ViewTab(this, ResourceManager.getString("Fta"), farmTab, farmTab);
                view.add(tab);
                tab.setHelpId(farmTab.getHelpId());
                file.setView(farmTab);
                addDocument(file);
            } else if (selected.isType((short) FOLDER_TYPE) && service.hasRight(effective.getId(), MANAGE_RIGHT)) {
                AssociatedFileTypesModel file = new AssociatedFileTypesModel(selected, appService);
                AppFolderTab appTab = new AppFolderTab();
                tab = new ViewTab(this, ResourceManager.getString("Fta"), appTab, appTab);
                view.add(tab);
                tab.setHelpId(appTab.getHelpId());
                file.setView(appTab);
                addDocument(file);
            }
        }
        viewCallback.onViewsReady(view, this);
        viewCallback = null;
    }
	
	/**
	 * Defers the view and returns flags only for one farm or folder object, mode 1, flags 1,
	 * feature 3 off and no earlier request. Example: the first such farm request returns 1 and
	 * stores the callback; a repeat returns 0. Calls whose object count is not 1 return 0 before
	 * firstRequest is touched.
	 */
	public int requestPrimaryView(ViewCallback callback, AdminObject[] objects, int mode, int flags) {
		if (objects == null || objects.length != 1) {
            return 0;
        }
        int needPolicyUpdate = 0;
        if ((objects[0].isType((short) FARM_TYPE) || objects[0].isType((short) FOLDER_TYPE)) && mode == 1 
            && flags == 1 && !isFeatureEnabled(3) && firstRequest) {
            viewCallback = callback;
            needPolicyUpdate = flags;
        } 

        firstRequest = false;
        return needPolicyUpdate;
	}
	
	/**
	 * Builds the property tabs for one object. Returning null means this plugin offers no view,
	 * while an empty list means it offers no tabs.
	 */
	public ViewList buildViewList(AdminObject obj, int flags) {
		ViewList view = null;
        view = new ViewList();
		
		Trace.log("Entering... creating view list for object " + obj.getName(), toString(), "GetViewList");
		Connection serv = getHost().getConnection();
        AdminObject effective = PublishedAppPlugin.getEffectiveObject(obj);
        ViewTab tab = null;
        // The first branch takes every object that is not an application or desktop, and also
        // applications or desktops lacking MANAGE_RIGHT on their effective object. Example: an
        // application whose folder lacks that right falls through to "Not Interested" and yields
        // null.
        if (!obj.isType((short) APP_TYPE) && !obj.isType((short) DESKTOP_TYPE) || !serv.hasRight(effective.getId(), MANAGE_RIGHT)) {
            if (obj.isType((short) HOSTED_APPS_TYPE)) {
                // The hosted-apps tab needs secondary flags 2, right 81 on the effective object
                // and the farm-wide MANAGE_RIGHT. Otherwise an empty list comes back.
                if (flags == 2 && serv.hasRight(effective.getId(), 81) && serv.hasRight(MANAGE_RIGHT)) {
                    Trace.log("Secondary Object Type", toString(), "GetViewList");
                    ApplicationEnumDocument file = new ApplicationEnumDocument(obj, appService, listModel);
                    HostedAppsPanel appTab = new HostedAppsPanel();
                    Trace.log("Hosted Applications Tab", toString(), "GetViewList");
                    tab = new ViewTab(this, ResourceManager.getString("Hosted_Applications"), appTab, appTab);
                    view.add(tab);
                    tab.setHelpId(appTab.getHelpId());
                    file.setView(appTab);
                    addDocument(file);
                }
            } else if (obj.isType((short) FOLDER_TYPE)) {
                // Folders are handled only for flags 1. Without the tab, null comes back while
                // firstRequest is set, and an empty list after that.
                if (flags == 1) {
                    if (isMultiServerEnabled() && serv.hasRight(effective.getId(), MANAGE_RIGHT)) {
                        AssociatedFileTypesModel file = new AssociatedFileTypesModel(obj, appService);
                        AppFolderTab appTab = new AppFolderTab();
                        tab = new ViewTab(this, ResourceManager.getString("Fta"), appTab, appTab);
                        view.add(tab);
                        tab.setHelpId(appTab.getHelpId());
                        file.setView(appTab);
                        addDocument(file);
                    } else if (firstRequest) {
                        view = null;
                    }
                }
            } else if (obj.isType((short) FARM_TYPE)) {
                // Same as folders, but also requires policy support and the farm-wide MANAGE_RIGHT
                // rather than the folder right.
                if (flags == 1) {
                    if (isMultiServerEnabled() && supportsPolicy() && serv.hasRight(MANAGE_RIGHT)) {
                        FileTypeDocument file = new FileTypeDocument(obj, appService);
                        FarmFileTypeTab appTab = new FarmFileTypeTab();
                        tab = new ViewTab(this, ResourceManager.getString("Fta"), appTab, appTab);
                        view.add(tab);
                        tab.setHelpId(appTab.getHelpId());
                        file.setView(appTab);
                        addDocument(file);
                    } else if (firstRequest) {
                        view = null;
                    }
                }
            } else {
                Trace.log("Not Interested", toString(), "GetViewList");
                view = null;
            }
        } else if (flags == 2) {
            // Tabs start in mode 1 and are raised to mode 2 when the effective object grants
            // VIEW_RIGHT.
            int mode = 1;
            if (serv.hasRight(effective.getId(), VIEW_RIGHT)) {
                mode = 2;
            }
            // The document is registered before the tabs attach to it, and it gets the current
            // farm name.
            ApplicationDocument file = new ApplicationDocument(obj, userSal, appCommSal, dataModel, imsSal);
            addDocument(file);
            file.setFarmName(farmName);
            ApplicationNameTab appTab = new ApplicationNameTab(mode);
            tab = new ViewTab(this, ResourceManager.getString("Application_Name"), appTab, appTab, file.getTabIcon());
            tab.setHelpId(appTab.getHelpId());
            view.add(tab);
            file.addView(appTab);
            ApplicationLocationTab locationTab = new ApplicationLocationTab(mode);
            tab = new ViewTab(this, ResourceManager.getString("Application_Location"), locationTab, locationTab);
            tab.setHelpId(locationTab.getHelpId());
            view.add(tab);
            file.addView(locationTab);
            ClientSettingsTab clientTab = new ClientSettingsTab(mode);
            tab = new ViewTab(this, ResourceManager.getString("Client_Settings"), clientTab, clientTab);
            view.add(tab);
            tab.setHelpId(clientTab.getHelpId());
            file.addView(clientTab);
            // Only applications get the appearance, requirements, resource-limit and server tabs.
            // Desktops instead switch the shared widgets controller into desktop mode.
            if (obj.isType((short) APP_TYPE)) {
                ClientAppearanceTab appearanceTab = new ClientAppearanceTab(mode);
                tab = new ViewTab(this, ResourceManager.getString("Client_Appearance"), appearanceTab, appearanceTab);
                view.add(tab);
                tab.setHelpId(appearanceTab.getHelpId());
                file.addView(appearanceTab);

                ClientRequirementsTab appTab1 = new ClientRequirementsTab(mode);
                tab = new ViewTab(this, ResourceManager.getString("Client_Requirements_Tab"), appTab1, appTab1);
                view.add(tab);
                tab.setHelpId(appTab1.getHelpId());
                file.addView(appTab1);

                if (isPublishingSupported()) {
                    ResourceLimitsTab appTab2 = new ResourceLimitsTab(mode);
                    tab = new ViewTab(this, ResourceManager.getString("Resource_Limits"), 
                            appTab2, appTab2);
                    view.add(tab);
                    tab.setHelpId(appTab2.getHelpId());
                    file.addView(appTab2);
                }
                // The servers tab appears with ASSIGN_RIGHT or right 81 and is editable (mode 2)
                // only with ASSIGN_RIGHT. Example: right 81 alone gives a mode-1 tab.
                if (serv.hasRight(ASSIGN_RIGHT) || serv.hasRight(81)) {
                    int serversMode = serv.hasRight(ASSIGN_RIGHT) ? 2 : 1;
                    ServersTab appTab3 = new ServersTab(serversMode);
                    tab = new ViewTab(this, ResourceManager.getString("Servers"), appTab3, appTab3);
                    view.add(tab);
                    tab.setHelpId(appTab3.getHelpId());
                    file.addView(appTab3);
                }
            } else {
                file.getWidgetsController().setDesktopMode(true);
            }

            // For applications only, and only with multi-server mode and policy support.
            if (obj.isType((short) APP_TYPE) && isMultiServerEnabled() && supportsPolicy()) {
                FileTypesTab appTab6 = new FileTypesTab(mode);
                tab = new ViewTab(this, ResourceManager.getString("Fta"), 
                    appTab6, appTab6);
                view.add(tab);
                tab.setHelpId(appTab6.getHelpId());
                file.addView(appTab6);
            } 
            if (isFourOrLater()) {
                AccessControlTab appTab7 = new AccessControlTab(mode);
                tab = new ViewTab(this, 
                    ResourceManager.getString("Access_Control_Tab"), appTab7, appTab7);
                view.add(tab);
                tab.setHelpId(appTab7.getHelpId());
                file.addView(appTab7);
            }

            // The Users tab is always the last tab, whichever optional tabs came before it.
            UsersTab appTab5 = new UsersTab(mode);
            tab = new ViewTab(this, ResourceManager.getString("Users"), appTab5, appTab5);
            view.add(tab);
            tab.setHelpId(appTab5.getHelpId());
            file.setView(appTab5);
        }
		return view;
	}
    
    /**
     * Returns rows only for application or desktop columns of a parent that has a child
     * enumeration; otherwise it returns null. Children of other types are skipped. Each row is
     * reused from the cached DetailsViewDocument by id or created and cached. An empty result is
     * returned as null rather than an empty vector.
     */
    public Vector getDetailsRows(AdminObject parent, short objectType) {
        if (parent == null || parent.getChildren(false) == null) {
            return null;
        } else if (objectType == APP_TYPE || objectType == DESKTOP_TYPE) {
            DetailsViewDocument doc = (DetailsViewDocument) getDocument(DetailsViewDocument.KEY);
            Vector list = new Vector();
            Enumeration apps = parent.getChildren(false);
            while (apps.hasMoreElements()) {
                AdminObject app = (AdminObject) apps.nextElement();
                AppItem item = null;
                if (app.getType() == objectType) {
                    if (doc.contains(app.getId())) {
                        item = doc.get(app.getId());
                    } else {
                        item = new AppItem(app);
                        doc.add(item);
                    }
                }
                if (item != null) {
                    list.add(item);
                }
            }
            if (list.size() == 0) {
                list = null;
            } else {
                // The document's owner is set only when at least one row was produced.
                doc.setOwner(this);
            }
            return list;
        } else {
            return null;
        }
    }
    
    /**
     * Creates and caches a new row for the added object without checking whether its id is already
     * cached.
     */
    public TableRow notifyDetailsTableRowAdded(AdminObject appObj) {
        AppItem item = new AppItem(appObj);
        listModel.add(item);
        return item;
    }
    
    /**
     * The selected list is not read; the tree selection is set to an empty vector.
     */
    public void onDetailsSelection(Vector objList) {
        AdminTree.setSelection(new Vector());
    }
    
	/**
	 * Calls updateEnabledState first, so asking about a view also refreshes action states. True
	 * only for action type 2, either for an application or desktop with MANAGE_RIGHT on its
	 * effective object, or for a hosted-app node with right 81 there and the farm-wide
	 * MANAGE_RIGHT.
	 */
	public boolean hasSecondaryView(AdminObject object, int actionType) {
        updateEnabledState();
        Connection serv = getHost().getConnection();
        AdminObject effective = getEffectiveObject(object);
        if (serv.hasRight(effective.getId(), MANAGE_RIGHT) && (object.isType((short) APP_TYPE) || object.isType((short) DESKTOP_TYPE))) {
            if (actionType == 2) {
                return true;
            }
        }
        if (serv.hasRight(effective.getId(), 81) && object.isType((short) HOSTED_APPS_TYPE)
            && serv.hasRight(MANAGE_RIGHT)) {
            if (actionType == 2) {
                return true;
            }
        }
		return false;
	}
	
	/**
	 * Requires VIEW_RIGHT on the effective object. Applications get copy, ICA, HTML, a separator
	 * and delete; desktops get copy and delete; other types get null. Rename is not offered here.
	 */
	public PopupMenuModel createContextMenu(AdminObject object, int categoryMenuOwner) {
        PopupMenuModel menu = null;
        AdminObject effective = PublishedAppPlugin.getEffectiveObject(object);
        if (ConsoleContext.getConnection().hasRight(effective.getId(), VIEW_RIGHT)) {
            if (object.getType() == APP_TYPE) {
                menu = new PopupMenuModel(this);
                menu.add(copyAppAction);
                menu.add(createIcaAction);
                menu.add(createHtmlAction);
                menu.addSeparator();
                menu.add(deleteAppAction);
            } else if (object.getType() == DESKTOP_TYPE) {
                menu = new PopupMenuModel(this);
                menu.add(copyAppAction);
                menu.add(deleteAppAction);
            }
        }
        return menu;
	}
	
	/**
	 * All-or-nothing: one object that is not an application or desktop, or that lacks VIEW_RIGHT,
	 * returns null for the whole selection. Example: two applications plus one folder give null.
	 * An empty array passes the loop and gets a delete-only menu.
	 */
	public PopupMenuModel createMultiMenu(AdminObject[] objs, int categoryMenuOwner) {
		
		PopupMenuModel menu = null;
        if (objs == null) {
            return null;
        }
        
        for (int i = 0; i < objs.length; i++) {
        
            AdminObject effective = PublishedAppPlugin.getEffectiveObject(objs[i]);
            if ((objs[i].getType() == APP_TYPE || objs[i].getType() == DESKTOP_TYPE) 
                && (ConsoleContext.getConnection().hasRight(effective.getId(), VIEW_RIGHT))) {
            
            } else {
                return null;
            }
        }
        
        menu = new PopupMenuModel(this);
        menu.add(deleteAppAction);
		
		return menu;
	}
	
	/**
	 * Returns the shared groups from createDataHandlers. Before createActions has run, these are
	 * null.
	 */
	public ActionGroup getTreeHandler(AdminObject object, int categoryMenuOwner) {
		
        AdminObject effective = PublishedAppPlugin.getEffectiveObject(object);
        if (ConsoleContext.getConnection().hasRight(effective.getId(), VIEW_RIGHT)) {
            if (object.getType() == APP_TYPE) {
                return appHandler;
            } else if (object.getType() == DESKTOP_TYPE) {
                return desktopHandler;
            }
        }
        return null;
	}

	
	/**
	 * Applies the same per-object check as createMultiMenu, then returns the shared delete-only
	 * handler.
	 */
	public ActionGroup getMultiHandler(AdminObject[] objects, int categoryMenuOwner) {
		
        if (objects == null) {
            return null;
        }
        
        for (int i = 0; i < objects.length; i++) {
            AdminObject effective = PublishedAppPlugin.getEffectiveObject(objects[i]);
            if ((objects[i].getType() == APP_TYPE || objects[i].getType() == DESKTOP_TYPE)
                && (ConsoleContext.getConnection().hasRight(effective.getId(), VIEW_RIGHT))) {
            } else {
                return null;
            }
        }
        
        return multiHandler;
	}

    /**
     * Builds a fresh group on each call. For a folder with VIEW_RIGHT it returns the create button
     * and forces it enabled, whatever updateEnabledState decided before.
     */
    public ActionGroup getHandlerFor(AdminObject object) {
        ActionGroup cl = null;
        selectedObject = object;
        AdminObject effective = PublishedAppPlugin.getEffectiveObject(object);
        if (APP_TYPE == object.getType() && ConsoleContext.getConnection().hasRight(effective.getId(), VIEW_RIGHT)) {
            cl = new ActionGroup(this, null);
            cl.add(copyAppButton);
            cl.add(createIcaMenuAction);
            cl.add(createHtmlMenuAction);
            cl.add(deleteAppButton);
            cl.add(renameAppButton);
        } else if (DESKTOP_TYPE == object.getType() 
                      && ConsoleContext.getConnection().hasRight(effective.getId(), VIEW_RIGHT)) {
            cl = new ActionGroup(this, null);
            cl.add(copyAppButton);
            cl.add(deleteAppButton);
            cl.add(renameAppButton);
        } else if (FOLDER_TYPE == object.getType() 
                      && ConsoleContext.getConnection().hasRight(effective.getId(), VIEW_RIGHT)) {
            cl = new ActionGroup(this, null);
            cl.add(createAppButton);
            createAppButton.setEnabled(true);
        }
        return cl;
	}
	
	/**
	 * Same all-or-nothing check as createMultiMenu. Passing objects get a new group holding only
	 * the delete button.
	 */
	public ActionGroup getToolbarHandler(AdminObject[] objs) {
        if (objs == null) {
            return null;
        }
        for (int i = 0; i < objs.length; i++) {
            AdminObject effective = PublishedAppPlugin.getEffectiveObject(objs[i]);
            if ((objs[i].getType() == APP_TYPE || objs[i].getType() == DESKTOP_TYPE) 
                && (ConsoleContext.getConnection().hasRight(effective.getId(), VIEW_RIGHT))) {
            } else {
                return null;
            }
        }
        
        ActionGroup cl = null;
        cl = new ActionGroup(this, null);
        cl.add(deleteAppButton);
        return cl;
	}
    
    /**
     * Warnings apply only to owner category 1 and a non-null object. Desktops always get one.
     * Applications get one only when their effective object lacks right 71. Any other case returns
     * null.
     */
    public String getTabWarning(AdminObject object, int categoryMenuOwner) {
        
        if ((categoryMenuOwner != 1)
            || (object == null)) {
            return null;
        } else {
            if (object.isType((short) DESKTOP_TYPE)) {
                return ResourceManager.getString("Monitor_Content_No_Tabs");
            } else {
                Connection service = getHost().getConnection();
                AdminObject effective = PublishedAppPlugin.getEffectiveObject(object);
                if ((object.isType((short) APP_TYPE)) 
                     && !service.hasRight(effective.getId(), 71)) {
                    return ResourceManager.getString("Monitor_App_No_Tabs");
                } else {
                    return null;
                }
            }
        }
    }

	/**
	 * Also used as the source name in Trace.log calls.
	 */
	public String toString() {
		return "MetaFrame Published Application Plugin";
	}
    
    /**
     * Starts the ICA wizard with an empty suggested file name.
     */
    public void showIcaWizard(AdminObject app, IcaFileCallback icaListener, boolean dnd) {
        String cbText = "";
        showIcaWizardWithName(app, icaListener, dnd, cbText);
    }
    
    /**
     * The document is wired to the wizard before the steps are added. The summary page is the
     * finish step, so the order of addStep calls is the order the user walks through. The dialog
     * is handed to the document before the wizard starts and is shown over the main frame.
     */
    public void showIcaWizardWithName(AdminObject app, IcaFileCallback icaListener, boolean dnd, String icaFileName) {
        WizardPanel icaWizardPanel = new WizardPanel();
        IcaFileDocument icaDoc = new IcaFileDocument(app, appService, icaListener, dnd, icaFileName);
        icaDoc.setWizard(icaWizardPanel);
        IcaFileChoosePath screen = new IcaFileChoosePath();
        icaWizardPanel.addStep(IcaFileDocument.chooseYourPathTitle, screen);
        ICAFileSizeColorStep screen2 = new ICAFileSizeColorStep();
        icaWizardPanel.addStep(IcaFileDocument.windowSizeTitle, screen2);
        ICAFileEncryptionStep screen3 = new ICAFileEncryptionStep();
        icaWizardPanel.addStep(IcaFileDocument.encryptionTitle, screen3);
        CompressStreamStep screen4 = new CompressStreamStep();
        icaWizardPanel.addStep(IcaFileDocument.compressTitle, screen4);
        AudioStep screen5 = new AudioStep();
        icaWizardPanel.addStep(IcaFileDocument.audioTitle, screen5);
        ICAFileHTTPServerStep screen6 = new ICAFileHTTPServerStep();
        icaWizardPanel.addStep(IcaFileDocument.httpServerTitle, screen6);
        IcaFileLocation screen7 = new IcaFileLocation();
        icaWizardPanel.addStep(IcaFileDocument.fileNameTitle, screen7);
        ICAFileAdvancedPage screen8 = new ICAFileAdvancedPage();
        icaWizardPanel.addStep(IcaFileDocument.writeIcaTitle1, screen8);
        AdvancedFileStep screen9 = new AdvancedFileStep();
        icaWizardPanel.addStep(IcaFileDocument.writeIcaTitle2, screen9);
        WriteHtmlStep screen10 = new WriteHtmlStep();
        icaWizardPanel.addStep(IcaFileDocument.writeHtmlTitle, screen10);
        ICAFileSummaryPage screen11 = new ICAFileSummaryPage();
        icaWizardPanel.addFinishStep(IcaFileDocument.summaryTitle, screen11);
        // expand wizard dialog if screen size is large enough
        Dimension szScreen = Toolkit.getDefaultToolkit().getScreenSize();
        PluginDialog dialog = new PluginDialog(this, ResourceManager.getString("Create_ICA_File_Wizard_Title"), icaWizardPanel); 
        dialog.setOptions(0x20 | 2);
        // Both dimensions must exceed the limits. Example: 1024x768 gives resize mode 1, while
        // 800x600 or 1280x600 give mode 2.
        if ((szScreen.width > 800) && (szScreen.height > 600)) {
            dialog.setResizeMode(1);
        } else {
            dialog.setResizeMode(2);
        }
        dialog.setModal(true);
        icaDoc.setDialog(dialog);
        icaWizardPanel.start();
        ConsoleUi rMgr = ConsoleContext.getUi();
        rMgr.showDialog(dialog, null, rMgr.getMainFrame());
    }
    
    /**
     * The file name, upload flag, SSL flag and the two margins are passed unchanged to
     * HtmlFileDocument, and its eleven steps end with the summary as the finish step.
     */
    public void showHtmlWizard(AdminObject app, String htmlFileName,
    		boolean doFtpUpload, boolean useSSL, int ftpRightMargin, int ftpBottomMargin) {
    
		WizardPanel htmlWizardPanel = new WizardPanel();
        HtmlFileDocument htmlDoc = new HtmlFileDocument(app, appService, 
			htmlFileName, doFtpUpload, useSSL, ftpRightMargin, ftpBottomMargin);
        htmlDoc.setWizard(htmlWizardPanel);
        HTMLFileICATransitionStep screen = new HTMLFileICATransitionStep();
		htmlWizardPanel.addStep(HtmlFileDocument.transitionText, screen);
		ChoosePathPage screen2 = new ChoosePathPage();
		htmlWizardPanel.addStep(HtmlFileDocument.choosePathText, screen2);
		HTMLFileAskForICAFileStep screen3 = new HTMLFileAskForICAFileStep();
		htmlWizardPanel.addStep(HtmlFileDocument.writeIcaText, screen3);
		IcaLocationPage screen4 = new IcaLocationPage();
		htmlWizardPanel.addStep(HtmlFileDocument.icaFileNameText, screen4);
		HTMLFileEmbedOrLaunchStep screen5 = new HTMLFileEmbedOrLaunchStep();
		htmlWizardPanel.addStep(HtmlFileDocument.appearanceText, screen5);
		HTMLFileClientTypeStep screen6 = new HTMLFileClientTypeStep();
		htmlWizardPanel.addStep(HtmlFileDocument.webClientTypeText, screen6);
		HTMLFileEmbedWindowSizeStep screen7 = new HTMLFileEmbedWindowSizeStep();
		htmlWizardPanel.addStep(HtmlFileDocument.embeddedWindowSizeText, screen7);
		HTMLFileVerboseStep screen8 = new HTMLFileVerboseStep();
		htmlWizardPanel.addStep(HtmlFileDocument.verbosePageText, screen8);
		HtmlLocationPage screen9 = new HtmlLocationPage();
		htmlWizardPanel.addStep(HtmlFileDocument.htmlFileNameText, screen9);
		HTMLFileAdvancedStep screen10 = new HTMLFileAdvancedStep();
		htmlWizardPanel.addStep(HtmlFileDocument.createHtmlFileText, screen10);
		HTMLFileSummaryStep screen11 = new HTMLFileSummaryStep();
		htmlWizardPanel.addFinishStep(HtmlFileDocument.htmlFileSummaryText, screen11);
        
		// expand wizard dialog if screen size is large enough
	    Dimension szScreen = Toolkit.getDefaultToolkit().getScreenSize();

		PluginDialog dialogPane = new PluginDialog(this, ResourceManager.getString("Create_HTML_File_Wizard_Title"), htmlWizardPanel); 
        dialogPane.setOptions(0x20 | 2);
        // Same rule as the ICA wizard: only a screen larger than 800x600 in both dimensions gets
        // resize mode 1.
        if ((szScreen.width > 800) && (szScreen.height > 600)) {
            dialogPane.setResizeMode(1);
        } else {
            dialogPane.setResizeMode(2);
        }
        htmlDoc.setDialog(dialogPane);
        dialogPane.setModal(true);
        htmlWizardPanel.start();
        ConsoleUi rMgr = ConsoleContext.getUi();
        rMgr.showDialog(dialogPane, null, rMgr.getMainFrame()); 
    }
    
    /**
     * resolveAppId picks the target folder and expands it in the tree. If the tree has no node for
     * that id, a placeholder object built from null stands in for both document arguments.
     */
    public void showPublishWizard(AdminObject object) {
        
        WizardPanel wizardPanel = new WizardPanel();
        AdminObject dummy = AdminTree.findObject(resolveAppId(object));
        if (dummy == null) {
            dummy = new AdminObject(null);
        }
        int mode = 1;
        // Farm level above 3 without the farm-wide ASSIGN_RIGHT gives mode 0. Example: farm level
        // 4 without the right asks for confirmation, cancels unless the answer is 0, and otherwise
        // leaves out the Servers step.
        if (ServerVersionRegistry.getFarmLevel() > 3 && !ConsoleContext.getConnection().hasRight(ASSIGN_RIGHT)) {
            mode = 0;
        }
        
        if (mode == 0) {
            int answer = ConsoleContext.getUi().showConfirm(
                ResourceManager.getString("CantAssignServersWarning"), 
                ResourceManager.getString("CantAssignServersWarningTitle"), 0);
            if (answer != 0) {
                return;
            } 
        }
        
        WizApplicationDocument document = new WizApplicationDocument(dummy, dummy, 
            userSal, appCommSal, dataModel, fileSal, imsSal);
        document.setWizard(wizardPanel);
        document.setFarmName(farmName);
        // The default application icon's bytes are set both on the document's service layer and on
        // the document.
        byte[] iconBytes = ImageUtil.toBytes(appIcon);
        document.getAppSal().setIcon(iconBytes);
        document.setIcon(iconBytes);
        CreateAppWizardStep screen = new CreateAppWizardStep();
        wizardPanel.addStep(ApplicationDocumentBase.ApplicationNameStep, screen);
        AppNameWizardStep screen2 = new AppNameWizardStep();
        wizardPanel.addStep(ApplicationDocumentBase.ApplicationLocationStep, screen2);
        ClientSettingsStep screen3 = new ClientSettingsStep();
        wizardPanel.addStep(ApplicationDocumentBase.ClientSettingsStep, screen3);
        ClientAppearanceWizardStep screen4 = new ClientAppearanceWizardStep();
        wizardPanel.addStep(ApplicationDocumentBase.ClientAppearanceStep, screen4);
        ClientRequirementsWizardStep screen5 = new ClientRequirementsWizardStep();
        wizardPanel.addStep(ApplicationDocumentBase.ClientRequirementsStep, screen5);
        ResourceLimitsStep screen6 = new ResourceLimitsStep();
        wizardPanel.addStep(ApplicationDocumentBase.ResourceLimitsStep, screen6);
        if (isFourOrLater()) {    
            AccessControlStep screen9 = new AccessControlStep();
            wizardPanel.addStep(ApplicationDocumentBase.AccessControlStep, screen9);
        }
        if (mode != 0) {
            ServersStep screen7 = new ServersStep();
            wizardPanel.addStep(ApplicationDocumentBase.ServersStep, screen7);
        }
        // With multi-server mode and policy support, the users step gets the W1 instructions and a
        // file-types page becomes the finish step; otherwise the users step itself finishes the
        // wizard.
        if (isMultiServerEnabled() && supportsPolicy()) {
            UsersStep screen8 = new UsersStep("User_List_Instructions_W1");
            wizardPanel.addStep(ApplicationDocumentBase.UsersStep, screen8);
            ApplicationNameStep screen9 = new ApplicationNameStep(); 
            wizardPanel.addFinishStep(ApplicationDocumentBase.FileTypesStep, screen9);
        } else {
            UsersStep screen8 = new UsersStep("User_List_Instructions_W"); 
            wizardPanel.addFinishStep(ApplicationDocumentBase.UsersStep, screen8);
        }
        PluginDialog dialog = new PluginDialog(this, ResourceManager.getString("Create_Published_Application"), wizardPanel); 
        Dimension szScreen = Toolkit.getDefaultToolkit().getScreenSize();
        if ((szScreen.width > 800) && (szScreen.height > 600)) {
            dialog.setResizeMode(1);
        } else {
            dialog.setResizeMode(2);
        }
        dialog.setOptions(0x20 | 2);
        document.setDialog(dialog);
        dialog.setModal(true);
        // The document is registered with the plugin before the wizard starts. This dialog is
        // shown without the main-frame argument used by the ICA and HTML wizards.
        addDocument(document);
        wizardPanel.start();
        ConsoleContext.getUi().showDialog(dialog, null);
    }
    
    /**
     * resolveAppId is called only for its side effect of expanding the containing folder; its
     * result is not kept. A CopyApplicationDocument is registered and reloaded, and no dialog is
     * opened here.
     */
    public void showPropertiesDialog(AdminObject selected) {
        
        resolveAppId(selected);
        
        CopyApplicationDocument document = new CopyApplicationDocument(selected, userSal, appCommSal, dataModel);
        addDocument(document);
        document.reload();
    }
    
    public void showRenameDialog(AdminObject object) {
        
        // The panel acts as the document's view and also as the dialog's listener. Dialog options
        // come from the document, and the dialog is shown for the object being renamed.
        RenameApplicationDocument document = new RenameApplicationDocument(object, userSal, appCommSal, dataModel);
        addDocument(document);
        RenameApplicationPanel dialogPane = new RenameApplicationPanel();
        PluginDialog pane = null;
        document.setView(dialogPane);
        pane = new PluginDialog(getInstance(), ResourceManager.getString("Rename_Application_Title"), dialogPane); 
        pane.setResizeMode(1);
        pane.setOptions(document.getDialogOptions());
        pane.setModal(true);
        pane.setHelpTopic("jatRenameApp");
        document.setDialog(pane);
        pane.addDialogListener(dialogPane);
        ConsoleContext.getUi().showDialog(pane, object);  
        pane = null;
    }
    
    /**
     * Type 12 has the same value as HOSTED_APPS_TYPE (0x000c). Details are requested by that
     * ancestor's key, and AppDetailsListener receives them.
     */
    public void requestAppDetails(AdminObject object) {
        ObjectId id = object.getAncestorId((short)12);
        appService.requestDetails(id.getKey(), new AppDetailsListener(this));
    }
    
    /**
     * Only a confirm answer of 0 continues. The progress panel is the document's view and is shown
     * in a modal dialog with options 32. Other classes reach this through deleteFrom.
     */
    private void deleteApplications(AdminObject[] objects) {
        int answer = ConsoleContext.getUi().showConfirm(ResourceManager.getString("ConfirmAppDelete3"), 
            ResourceManager.getString("ConfirmAppDeleteTitle"), 0);
        if (answer != 0) {
            return;
        }
        ProgressPanel panel = new ProgressPanel("Wait_Delete_Mulitple_Apps");
        DeleteApplicationsDocument document = new DeleteApplicationsDocument(panel, objects);
        document.setView(panel);
        PluginDialog mDialog = new PluginDialog(getInstance(), 
            ResourceManager.getString("Wait_Delete_Mulitple_Apps_Title"), 
            panel); 
        mDialog.setResizeMode(1);
        mDialog.setOptions(32);
        mDialog.setModal(true);
        ConsoleContext.getUi().showDialog(mDialog, null);
    }
    
    /**
     * Defaults to the root folder id. Applications and desktops use their parent's id when they
     * have a parent, and folders use their own id. Example: an application inside folder F gives
     * F's id, and a farm object gives the root id. The matching tree node, if found, is expanded.
     */
    private ObjectId resolveAppId(AdminObject object) {
        ObjectId id = CommonAppSal.getRootFolderId();
        if (object != null) {
            if (object.getType() == APP_TYPE || object.getType() == DESKTOP_TYPE) {
                AdminObject parent = object.getParent();
                if (parent != null) {
                    id = parent.getId();
                }
            } else if (object.getType() == FOLDER_TYPE) {
                id = object.getId();
            }
        }
        AdminObject tree = AdminTree.findObject(id);
        if (tree != null) {
            AdminTree.expand(tree);
        }
        return id;
    }
    
    /**
     * Every target needs ASSIGN_RIGHT on its effective object; the first target without it stops
     * the check and shows a message. An empty target list passes. The document is always created
     * on success, but the progress dialog appears only for more than one server item. Example: one
     * server gives no dialog.
     */
    protected void addServers(Vector serverItems, Vector targets) {
        
        boolean ok = true;
        for (int i = 0; i < targets.size(); i++) {
            AdminObject effective = getEffectiveObject((AdminObject)targets.elementAt(i));
            if (!ConsoleContext.getConnection().hasRight(effective.getId(), ASSIGN_RIGHT)) {
                ok = false;
                break;
            }
        }
        if (ok) {
            ProgressPanel panel = new ProgressPanel("Wait_MSG_DND");
            DnDDocument document = new DnDDocument(panel, serverItems, targets, userSal, appCommSal, dataModel);
            document.setView(panel);
            if (serverItems.size() > 1) {
                PluginDialog mDialog = new PluginDialog(getInstance(), 
                    ResourceManager.getString("Wait_Title_DND"), 
                    panel);
                mDialog.setResizeMode(1);
                mDialog.setOptions(32);
                mDialog.setModal(true);
                ConsoleContext.getUi().showDialog(mDialog, null);
                mDialog = null;
            }
        } else {
            ConsoleContext.getUi().showMessage(
                ResourceManager.getString("NoAssignServerPrivilege"),      
                ResourceManager.getString("AddServersToApplication"), 0);
        }
    }

	public ToggleAction getDisableAction() {
        return disableAppAction;
    }
    
    /**
     * Looks up the ApplicationDocument registered for the current object. Without one it returns
     * false and leaves ids unchanged. Otherwise it replaces the contents of ids with new ObjectIds
     * built from each server's id and returns true.
     */
    public boolean collectSelectedIds(Vector ids) {
        
        boolean update = true;
        ApplicationDocument file = (ApplicationDocument) getDocument(getCurrentObject());
        if (file == null) {
            return false;
        } else {
            ids.clear();
            ServerList list = (ServerList) file.getServers();
            Enumeration addies = list.elements();
            while (addies.hasMoreElements()) {
                ServerItem item = (ServerItem) addies.nextElement();
                ids.add(new ObjectId(item.getServerId().id));
            }
            return update;
        }
    }
    
    /**
     * Reloads every open ApplicationEnumDocument and returns null. ApplicationUpdated also calls
     * this.
     */
    public Object NewApplicationCreated(EventMessage request) {
        
        Enumeration files = getDocumentManager().getAll().elements();
        while (files.hasMoreElements()) {
            PluginDocument file = (PluginDocument) files.nextElement();
            if (file instanceof ApplicationEnumDocument) {
                ((ApplicationEnumDocument)file).reload();
            }
        } 
        return null;
    }
    
    /**
     * Runs only when the UI exists and has a selection. It keeps that selection as pendingObject
     * and marks invalid every open ApplicationDocument for the same object.
     */
    public void OnSyncRemove(EventMessage request) {
        if (ConsoleContext.getUi() != null 
            && ConsoleContext.getUi().getSelectedObject() != null) {
            pendingObject = ConsoleContext.getUi().getSelectedObject();
            Enumeration files = getDocumentManager().getAll().elements();
            while (files.hasMoreElements()) {
                PluginDocument file = (PluginDocument) files.nextElement();
                if (file instanceof ApplicationDocument) {
                    if (pendingObject.getId().equals(((ApplicationDocument)file).getAdminObject().getId())) {
                        file.setInvalid(true);
                    }
                }
            } 
        }
        
        getServiceFor(request.readObject(new ObjectReader()));
    }
    
    /**
     * Updates the cached row first. If the event is for the pending object, it reselects that
     * object in the tree, reports it, clears it and stops. Otherwise it reloads the enumeration
     * documents and checks the tracked-id set.
     */
    public Object ApplicationUpdated(EventMessage request) {
        
        ObjectId id = request.getObjectId();
        listModel.update(id);
        if (pendingObject != null && pendingObject.getId().equals(id)) {
            AdminObject inFolder = AdminTree.findObject(pendingObject.getId());
            AdminTree.select(inFolder);
            ConsoleContext.getUi().showMessage(ResourceManager.getString("Looking_At_Moved"), 
                inFolder.getDisplayName(), 1);
            pendingObject = null;
            return null;
        }
        NewApplicationCreated(request);
        if (appIdList == null) {
            appIdList = new AppIdSet();
        }
        // An id recorded by trackAppId is removed and the prompt skipped. Example: trackAppId(X),
        // then two updates for X: the first is silent and the second prompts.
        if (!appIdList.removeIfPresent(id)) {
            Enumeration files = getDocumentManager().getAll().elements();
            while (files.hasMoreElements()) {
                PluginDocument file = (PluginDocument) files.nextElement();
                if (file instanceof ApplicationDocument) {
                    AdminObject app = ((ApplicationDocument)file).getAdminObject();
                    // Matches on the raw numeric id rather than ObjectId.equals. Answer 0 clears
                    // the invalid mark and reloads; any other answer leaves the document as it is.
                    if (id.id == ((ApplicationDocument)file).getAdminObject().getId().id) {
                        int answer = ConsoleContext.getUi().showConfirm(
                            ResourceManager.getString("Looking_At_Changed"), 
                            app.getDisplayName(), 0);
                        if (answer == 0) {
                            file.setInvalid(false);
                            file.reload();
                        } 
                    }	
                }
            }
            return null;
        }
        return null;
    }
    
    /**
     * Reports deletion of the pending object and clears it. Then it drops the id from the search
     * document when one exists.
     */
    public Object ApplicationDeleted(EventMessage request) {
        
        ObjectId id = request.getObjectId();
        if ((pendingObject != null) && id.equals(pendingObject.getId())) {
            ConsoleContext.getUi().showMessage(ResourceManager.getString("Looking_At_Deleted"), 
                                                        pendingObject.getDisplayName(), 1);
            pendingObject = null;
        }
        SearchDocument file = SearchDocument.getInstance();
        if (file != null) {
            file.removeObject(id);
        }
        return null;
    }
    
    /**
     * Adds a new RefreshMenuActionListener on each call, so repeated calls stack listeners.
     */
    public void registerServerListener() {
        ServerVersionRegistry.addListener(new RefreshMenuActionListener(this));
    }
    
    /**
     * The server and status events all reload the same server document.
     */
    public Object ServerCreated(EventMessage request) {
        dataModel.reload();
        return null;
    }
	
    public Object LMSServerEnabledStatusChanged(EventMessage request) {
        dataModel.reload();
        return null;
    }

    public Object IMSServerEnabledStatusChanged(EventMessage request) {
        dataModel.reload();
        return null;
    }
	
    /**
     * Id 0 is ignored. Other ids are added to the lazily created set, so the next
     * ApplicationUpdated for each of them skips the reload prompt.
     */
    public static void trackAppId(ObjectId id) {
        
        if (id.id != 0) {
            if (appIdList == null) {
                appIdList = new AppIdSet();
            }
            appIdList.add(id);
        }
    }
    
    /**
     * These label, tooltip, help and status setters do nothing.
     */
    public void setLabel(String arg) {}

    public void setTooltip(String arg) {}

    public void setHelpText(String arg) {}

    public void setStatusText(String arg) {}
        
    /**
     * Lazily creates the shared settings, so every instance gets the same object.
     */
    public ServerFilterSettings getSettings() {
        if (settings == null) {
            settings = new ServerFilterSettings();            
        }
        return settings;
    }
    
    /**
     * Stores a copy, so later changes to the caller's object do not reach the plugin.
     */
    public void setSettings(ServerFilterSettings setsy) {
        settings = new ServerFilterSettings(setsy);
    }
    
    /**
     * Event sources are compared with Class objects loaded once and cached in static fields. An
     * event from the registry class removes this registry listener, and one from the
     * plugin-manager class removes the ready listener. The guard flags stay set, so
     * updateEnabledState does not add these listeners again. Enabled states are then refreshed in
     * every case.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == (mfServerClass != null ? mfServerClass : (mfServerClass = loadClass("com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry")))) {
            ServerVersionRegistry.removeListener(this);
        } else if (e.getSource() == (pluginMgrClass != null ? pluginMgrClass : (pluginMgrClass = loadClass("com.pelvaro.ima.Plugins.PluginMgr.i")))) {
            getHost().getConnection().removeReadyListener(this);
        }

        updateEnabledState();
    }
    
    /**
     * Returns the parent when the object is not a folder but its parent is, or when the same holds
     * for type 25; otherwise it returns the object itself. Example: an application in folder F
     * gives F, while a folder inside a folder gives itself. The object must not be null.
     */
    public static AdminObject getEffectiveObject(AdminObject obj) {

        AdminObject parent = obj.getParent();
        if (parent != null && ((!obj.isType((short) FOLDER_TYPE) && parent.isType((short) FOLDER_TYPE)) || (!obj.isType((short) 25) && parent.isType((short) 25)))) {
            return parent;
        }

        return obj;
    }
    
    /**
     * Reacts only to a farm object whose children have loaded and are present. It then stops
     * listening to the tree, refreshes the server document and adds a server listener. The
     * operation argument is not read.
     */
    public void OnAdminObjectChange(AdminObject object, int operation) {
        if (object.isType((short) FARM_TYPE) && object.childrenLoaded) {
            if (object.children() != null) {
                AdminTree.removeListener(adminListener);
                dataModel.refresh();
                registerServerListener();
            }
        }
    }

    /**
     * Has three paths. With product code 16 while ServerVersionRegistry.isLoading() holds, it registers this once and
     * returns with every action left unchanged. With product code 16 and edition 3 or more, it
     * waits for the connection to be ready, registering once, then enables only when the current
     * object's effective object is a folder with VIEW_RIGHT. Otherwise it uses the farm-wide
     * VIEW_RIGHT.
     */
    public void updateEnabledState() {

        // Product code and registry state are read on every call, so the result depends on when it
        // runs.
        Connection connection = getHost().getConnection();
        
        if (connection.getProductCode() == 16 && ServerVersionRegistry.isLoading()) {
            if (!serverListenerAdded){
                ServerVersionRegistry.addListener(this);
                serverListenerAdded = true;
            }
            return;
        }
        if (connection.getProductCode() == 16 
            && ServerVersionRegistry.getEdition() >= 3) { 
            if (!connection.isReady()) {
                if (!stateListenerAdded) {
                    connection.addReadyListener(this);
                    stateListenerAdded = true;
                }
                return;
            } else {
                // The current object must not be null, because it is passed straight to
                // getEffectiveObject. Example: an application inside a viewable folder enables the
                // actions; a farm selection disables them.
                AdminObject object = getCurrentObject();
                boolean enabled = false;
                AdminObject effective = PublishedAppPlugin.getEffectiveObject(object);
                if (effective.isType((short) FOLDER_TYPE)) {
                    enabled = connection.hasRight(effective.getId(), VIEW_RIGHT);
                }
                // This path does not set the button or menu variants, so they keep their last
                // state.
                createAppAction.setEnabled(enabled);
                copyAppAction.setEnabled(enabled);
                newHtmlAction.setEnabled(enabled);
                newIcaAction.setEnabled(enabled);                
                deleteAppAction.setEnabled(enabled);                
                createIcaAction.setEnabled(enabled);
                createHtmlAction.setEnabled(enabled);
                newAppAction.setEnabled(enabled);
                disableAppAction.setEnabled(enabled);
                renameAppAction.setEnabled(enabled);
            }
        } else {
            // Farm-wide right with no object: the main actions, the button variants and both
            // ICA/HTML menu variants all take the same value.
            boolean enabled = ConsoleContext.getConnection().hasRight(VIEW_RIGHT);
            createAppAction.setEnabled(enabled);
            copyAppAction.setEnabled(enabled);
            newHtmlAction.setEnabled(enabled);
            createIcaMenuAction.setEnabled(enabled);
            createHtmlMenuAction.setEnabled(enabled);
            newIcaAction.setEnabled(enabled);
            deleteAppAction.setEnabled(enabled);
            createIcaAction.setEnabled(enabled);
            createHtmlAction.setEnabled(enabled);
            newAppAction.setEnabled(enabled);
            disableAppAction.setEnabled(enabled);
            deleteAppButton.setEnabled(enabled);
            createAppButton.setEnabled(enabled);
            copyAppButton.setEnabled(enabled);
            renameAppAction.setEnabled(enabled);
            renameAppButton.setEnabled(enabled);
        }
    }
    
    static ObjectId getAppFolderIcon() {
        return folderIcon;
    }

    /**
     * These static accessors give nested helper classes access to private plugin state. Each one
     * reads or writes a single field, and each setter returns the value it stored.
     */
    static ResourceManager getResourceBundle(
        PublishedAppPlugin newPublishedAppPlugin) {
        return newPublishedAppPlugin.resources;
    }

    static AdminObject getSelectedObject(
        PublishedAppPlugin newPublishedAppPlugin) {
        return newPublishedAppPlugin.selectedObject;
    }

    static boolean isReadyFor(
        PublishedAppPlugin newPublishedAppPlugin) {
        return newPublishedAppPlugin.ready;
    }

    static void deleteFrom(
        PublishedAppPlugin newPublishedAppPlugin, AdminObject[] apps) {
        newPublishedAppPlugin.deleteApplications(apps);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so a failed lookup in
     * actionPerformed is not a checked exception.
     */
    static Class loadClass(
        String newName) {
        try {
            return Class.forName(newName);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    static AdminObject setSelectedObject(
        PublishedAppPlugin newPublishedAppPlugin, AdminObject newSelectedObject) {
        return newPublishedAppPlugin.selectedObject = newSelectedObject;
    }

    static ActionListener getActionListener(
        PublishedAppPlugin newPublishedAppPlugin) {
        return newPublishedAppPlugin.actionListener;
    }

    static ActionListener setActionListener(
        PublishedAppPlugin newPublishedAppPlugin, ActionListener newActionListener) {
        return newPublishedAppPlugin.actionListener = newActionListener;
    }

    static boolean setBusy(
        PublishedAppPlugin newPublishedAppPlugin, boolean newBusy) {
        return newPublishedAppPlugin.busy = newBusy;
    }

    /**
     * Lets helpers answer a deferred view request through completeViewRequest.
     */
    static void refreshView(
        PublishedAppPlugin newPublishedAppPlugin) {
        newPublishedAppPlugin.completeViewRequest();
    }

    static ServerDocument getDataModel(
        PublishedAppPlugin newPublishedAppPlugin) {
        return newPublishedAppPlugin.dataModel;
    }

    static AdminListener setAdminListener(
        PublishedAppPlugin newPublishedAppPlugin, AdminListener newAdminListener) {
        return newPublishedAppPlugin.adminListener = newAdminListener;
    }

    static AdminListener getAdminListener(
        PublishedAppPlugin newPublishedAppPlugin) {
        return newPublishedAppPlugin.adminListener;
    }

    static RuntimeSal getRuntimeSal(
        PublishedAppPlugin newPublishedAppPlugin) {
        return newPublishedAppPlugin.runtimeSal;
    }

    /**
     * These setters write the shared static flags read by the feature checks. onStateChanged sets
     * all of them back to false on each connect.
     */
    static boolean setPublishingSupported(
        boolean newPublishingSupported) {
        return publishingSupported = newPublishingSupported;
    }

    static boolean setMultiServer(
        boolean newMultiServer) {
        return multiServer = newMultiServer;
    }

    static boolean isMultiServerFlag() {
        return multiServer;
    }

    static ViewCallback getViewCallback(
        PublishedAppPlugin newPublishedAppPlugin) {
        return newPublishedAppPlugin.viewCallback;
    }

    static boolean isBusyFor(
        PublishedAppPlugin newPublishedAppPlugin) {
        return newPublishedAppPlugin.busy;
    }

    /**
     * Same value as getInstance: the most recently constructed plugin.
     */
    static PublishedAppPlugin getPlugin() {
        return instance;
    }

    static ViewCallback setViewCallback(
        PublishedAppPlugin newPublishedAppPlugin, ViewCallback newViewCallback) {
        return newPublishedAppPlugin.viewCallback = newViewCallback;
    }

    static boolean setPrimaryFlag(boolean newPrimaryFlag) {
        return primaryFlag = newPrimaryFlag;
    }

    static boolean setSecondaryFlag(boolean newSecondaryFlag) {
        return secondaryFlag = newSecondaryFlag;
    }
}
