/*
 * Adds published-application management to the admin console: property tabs, toolbar buttons,
 * menus, drag-and-drop rules and wizards for nodes carrying the type values 9 and 400, plus pages
 * for the 12, 23 and 294 values, and it reacts to server events about them. The constructor builds
 * the service clients and the shared documents and registers the event handlers. onStart then
 * builds the actions, menus and drop rules. onInitialize, run on connect and on disconnect,
 * enables them by entitlement and calls query or update for each event pair. The capability flags
 * are static: they are cleared on each connect and turned on only through the package setters.
 * Event handlers reload open documents, and use movedApplication and createdAppIds to tell moves
 * and this console's own creates apart from other changes.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages;
import com.pelvaro.ima.Ext.CMCPAL.ItemRegistry;
import com.pelvaro.ima.Ext.CMCPAL.StatusListener;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppRpcClient;
import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.DnD.DnDRule;
import com.pelvaro.ima.Ext.DnD.transfer.AdminObjectArrayTransferable;
import com.pelvaro.ima.Ext.DnD.transfer.AdminObjectTransferable;
import com.pelvaro.ima.Ext.FileSAL.FileSalClient;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.DataTypes.FieldDescriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.callbacks.ObjectFilter;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.callbacks.ResultStore;
import com.pelvaro.ima.Ext.Framework.callbacks.EventDispatcher;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.ViewPlugin;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.IconCodec;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.IMSSAL.ImsSalService;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand;
import com.pelvaro.ima.Ext.MFServerSAL.ServerSalClient;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.RenameApplicationPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels.FileTypeAppFolderTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.panels.FileTypeFarmTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.HostedAppsTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ClientAppearanceTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ClientSettingsTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.FileTypesTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ResourceLimitsTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ApplicationLocationTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ApplicationNameTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ClientRequirementsTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.ServerListTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.tabs.UserListTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ClientAppearanceWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ClientSettingsWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ApplicationNameWizardStep2;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ResourceLimitsWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ApplicationNameWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.PublishAppWizard1Step;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ClientRequirementsWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ServersWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.UsersWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppEntry;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppEnumerationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppItem;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.DetailsViewDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.DragDropDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FileTypeDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FileTypeModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.PSApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.PubAppSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.CopyApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.RenameApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.SearchDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileIcaTransitionStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HTMLFileEmbedOrLaunchWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.IcaFileLocationPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HTMLFileClientTypeWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileVerbosePage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileHtmlLocationPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HTMLFileEmbedWindowSizeWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HTMLFileAskForICAFileWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileSummaryPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileAdvancedPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileChoosePage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.PathSelectionHandler;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.ChoosePathPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.ICAFileAudioStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.ICAFileCompressStreamStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.ICAFileHTTPServerStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.IcaFileDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.ICAFileWriteHtmlStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.ICAFileAdvancedStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.ICAFileAdvancedPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.ICAFileSummaryPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.LocationPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.ICAFileEncryptionStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display.ICAFileSizeColorStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.RowsSetter;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dnd.DnDDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dnd.ProgressPage;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class MetaFramePubAppPlugin extends ViewPlugin
        implements RowsSetter, StatusListener, ItemRegistry {
    /**
     * Type codes the plugin branches on: 9 and 400 are returned by getPrimaryTypes and the other
     * three by getSecondaryTypes. Value 400 also chooses the server-side command service in
     * getCommandHandler. Most checks use hasValue, so a node can match more than one code, and the
     * order of the tests decides which branch it takes.
     */
    private static final int TYPE_APPLICATION = 9;
    private static final int TYPE_CONTENT = 400;
    private static final int TYPE_SECONDARY = 12;
    private static final int TYPE_FILE_TYPE = 23;
    private static final int TYPE_FILE_TYPE_ALT = 294;
    /**
     * Indexes into the boolean array from getFactory().getPanelStates(). Several methods read
     * index 12 as a literal, which is the same slot as ENTITLEMENT_PUBLISH, so renumbering the
     * constant alone would split those checks from the ones that use it.
     */
    private static final int ENTITLEMENT_MANAGE = 11;
    private static final int ENTITLEMENT_PUBLISH = 12;

    /**
     * Filled in the constructor and handed out as the same arrays by getPrimaryTypes and
     * getSecondaryTypes; their lengths, 2 and 3, match the number of codes stored in them.
     */
    private int[] appTypeCodes;
    private int[] otherTypeCodes;

    /**
     * Set by the constructor; prepareResources rebuilds it only when it is null.
     */
    private ResourceManager resources;

    /**
     * Each operation has a toolbar action and a Menu twin. The toolbar action goes into
     * getToolButtons and the shared menus, and the twin goes into getPopupMenu. onInitialize
     * enables both by the publish entitlement, so any new pair has to join that list as well.
     */
    private BaseAction createAppAction;
    private BaseAction createAppMenuAction;
    private BaseAction copyAppAction;
    private BaseAction copyAppMenuAction;
    private BaseAction deleteAppAction;
    private BaseAction deleteAppMenuAction;
    private BaseAction renameAppAction;
    private BaseAction renameAppMenuAction;
    /**
     * Built once per instance by buildApplicationMenus and returned as the same objects on every
     * call: appMenu for type 9, contentMenu for type 400 and folderMenu for a multi-selection.
     */
    private ActionNode appMenu;
    private ActionNode contentMenu;
    private ActionNode folderMenu;

    /**
     * Menu-bar entry for creating an application; setupCreateAppMenu adds it, and it is enabled
     * together with createAppAction.
     */
    private BaseAction newPublishedAppAction;

    private BaseAction newIcaFileAction;

    private BaseAction newHtmlFileAction;

    private BaseAction placeholderAction;

    /**
     * The file-creation actions and disableAppAction are static. They stay null until
     * onStart runs, and the last instance to run it sets them.
     */
    private static BaseAction createIcaFileAction;

    private static BaseAction createIcaFileMenuAction;

    private static BaseAction createHtmlFileAction;

    private static BaseAction createHtmlFileMenuAction;

    /**
     * VisibilityFilter passed to setEnableInterface of the four ICA and HTML file actions, toolbar
     * and menu forms alike.
     */
    private ObjectFilter popupHandler;

    private BaseAction updateFileTypesAction;

    private static BaseAction disableAppAction;

    /**
     * The most recently constructed plugin; getInstance and getInstanceStatic return it, and the
     * rename, delete and drag dialogs name it as their owner plugin.
     */
    private static MetaFramePubAppPlugin instance;

    /**
     * Shared by every instance and replaced by each constructor call. getCommandHandler hands out
     * pubAppServerSal for nodes carrying 400 and pubAppSal for all others.
     */
    private static PublishedAppCommand pubAppSal;

    private static PublishedAppCommands pubAppServerSal;

    private UserSalProvider userSal;

    private CommAppRpcClient commAppSal;

    private CommonServerSAL commSrvSal;

    private ServerSalClient mfServerSal;

    /**
     * ServerDocument shared by the property documents, the copy and rename documents and the
     * publish wizard. Its snapshot size decides in refreshToolbarState whether creating an
     * application is enabled, and the server and LMS/IMS status handlers reload it.
     */
    private ServerDocument pubAppModel;

    private FileSalClient fileSal;

    private RemoteAccessClient remoteAccessSal;

    private ImsSalService imsSal;

    private RuntimeZoneClient runtimeSal;

    /**
     * Holds the AppItem rows of the details view, keyed by primary value, so getEntries and
     * notifyDetailsTableRowAdded find an existing row before making one. ApplicationUpdated
     * refreshes rows in it by id, and the hosted applications document in getViews is handed the
     * same object.
     */
    private DetailsViewDocument appListModel;

    /**
     * Set by getActionMenu and getPopupMenu to the node whose menu was built last; helper classes
     * read and change it through getSelectedItem and setSelectedItem.
     */
    private ResourceTreeNode selectedItem;

    public static int DEFAULT_DIALOG_WIDTH;

    public static int DEFAULT_DIALOG_HEIGHT;

    /**
     * Drop rules built in onStart. onInitialize registers them with AdminMgr while the publish
     * entitlement is set and removes them otherwise. Two rules are built with 12 and accept
     * flavors created for 9, and the other two the reverse; each pair has one single-object flavor
     * and one array flavor.
     */
    private DnDRule appDropTarget;

    private DnDRule appFolderDropTarget;

    private DnDRule folderDropTarget;

    private DnDRule folderDragTarget;

    /**
     * Loaded by every constructor call, so the newest instance's images are the ones returned;
     * null until the first instance is built.
     */
    private static ImageIcon defaultAppIcon;

    private static ImageIcon desktopIcon;

    private static ImageIcon waitIcon;


    /**
     * Found in onStart from the ApplicationsFolder32 image. It keeps its earlier value when that
     * image does not load, and helper classes read it through getApplicationsFolderId.
     */
    private static HexId applicationsFolderId;

    /**
     * Connection id from context.getId(), set on connect and emptied on disconnect; getViews and
     * showPublishWizard pass it to the documents they create.
     */
    private String serverName;

    /**
     * Ids of applications recorded by addCreatedAppId. ApplicationUpdated removes one match per
     * update and skips its reload prompt for that update.
     */
    private static AppListVector createdAppIds;

    /**
     * Set by OnSyncRemove to the console's current object and cleared by the next
     * ApplicationUpdated or ApplicationDeleted carrying its id. While it is set, an update for
     * that id selects the node instead of prompting.
     */
    private ResourceTreeNode movedApplication;
    boolean ready = true;

    /**
     * Shared by all instances; see getSettings and setSettings.
     */
    private static PubAppSettings settings;

    /**
     * Static so the constructor, through setWindowHandler, can read them before any instance field
     * exists; both go into the mappings and into the query and update calls.
     */
    private static short lmsServerEventId;

    private static short imsServerEventId;

    /**
     * Read by the capability checks below. onInitialize clears all four on each connect, and only
     * the package setters near the end of the class set them again.
     */
    private static boolean publishingEnabled;

    private static boolean multiServerEnabled;

    private static boolean limitedEdition;

    private static boolean flagSet;

    /**
     * Held from fetchRows until processPendingFileTypeAssociation answers it.
     */
    private EventDispatcher pendingCallback;

    /**
     * True from construction and after a disconnect. The first fetchRows call with one item clears
     * it whether or not it holds the callback. While it is still true, getViews returns null
     * instead of an empty registry for a 23 or 294 node it cannot show.
     */
    private boolean firstView;

    /**
     * CloseDialogListener added to ServerVersionRegistry at most once per instance, on the first
     * connect; a non-null value here stops later connects from adding another.
     */
    private ActionListener serverEventListener;

    /**
     * Turned on only through setPendingSelectionRefresh and cleared on disconnect;
     * processPendingFileTypeAssociation builds a tab only while it is true.
     */
    private boolean pendingSelectionRefresh;

    /**
     * Builds state in the order later lines rely on: type codes, the static instance, resources,
     * the command services and clients, then pubAppModel, which takes four of those clients. Each
     * construction replaces the static instance, the two static command services and the icons, so
     * getInstance, getCommandHandler and the icon getters answer for the newest plugin.
     */
    public MetaFramePubAppPlugin() {
        this.appTypeCodes = new int[2];

        this.otherTypeCodes = new int[3];

        this.serverName = "";

        this.movedApplication = null;

        this.pendingCallback = null;

        this.firstView = true;

        this.serverEventListener = null;

        this.pendingSelectionRefresh = false;

        this.appTypeCodes[0] = TYPE_APPLICATION;

        this.appTypeCodes[1] = TYPE_CONTENT;

        this.otherTypeCodes[0] = TYPE_SECONDARY;

        this.otherTypeCodes[1] = TYPE_FILE_TYPE;

        this.otherTypeCodes[2] = TYPE_FILE_TYPE_ALT;

        instance = this;

        this.resources = new ResourceManager(this, getResourceBundle("Resources.bundle"));

        pubAppSal = new PublishedAppCommand(this);
        pubAppServerSal = new PublishedAppCommands(this);
        this.userSal = new UserSalProvider(this);
        this.commAppSal = new CommAppRpcClient(this);
        this.commSrvSal = new CommonServerSAL(this);
        this.mfServerSal = new ServerSalClient(this);
        this.fileSal = new FileSalClient(this);
        this.remoteAccessSal = new RemoteAccessClient(this);
        this.imsSal = new ImsSalService(this);
        this.runtimeSal = new RuntimeZoneClient(this);

        // Must follow the client constructors, since it is handed commSrvSal, mfServerSal, userSal
        // and imsSal.
        this.pubAppModel = new ServerDocument(this.commSrvSal, this.mfServerSal, this.userSal, this.imsSal);

        this.appListModel = new DetailsViewDocument();

        // getImage is given an empty description for these three icons; the toolbar icons in
        // onStart get their label instead.
        defaultAppIcon = getImage("Resources/defappicon.gif", "");

        desktopIcon = getImage("Resources/desktop.gif", "");

        waitIcon = getImage("Resources/wait.gif", "");

        // getEntries dereferences appListModel, the DetailsViewDocument registered here. It must
        // be set before details rows are requested.
        setWindowHandler(this.appListModel);
    }

    public static MetaFramePubAppPlugin getInstance() {
        return instance;
    }

    /**
     * Answers by capability number: 0 is always on, 1 follows publishingEnabled, 3 follows
     * multiServerEnabled, and every other number, 2 included, is off. fetchRows asks for 3 to
     * learn whether the multi-server flag has been set yet on this connection.
     */
    public static boolean isCapabilityEnabled(int plugin) {
        switch (plugin) {
            case 0:
                return true;
            case 1:
                return publishingEnabled;
            case 3:
                return multiServerEnabled;
        }
        return false;
    }

    /**
     * Only capability 0 can be limited, following limitedEdition; every other number returns
     * false.
     */
    public static boolean isLimitedCapability(int plugin) {
        switch (plugin) {
            case 0:
                return limitedEdition;
        }
        return false;
    }

    /**
     * 0 is always true, 1 follows flagSet, and every other number is false.
     */
    public static boolean isExtendedCapability(int plugin) {
        switch (plugin) {
            case 0:
                return true;
            case 1:
                return flagSet;
        }
        return false;
    }

    /**
     * Needs both the flag and the ServerVersionRegistry minor-version check; because && stops
     * early, the registry is not consulted while the flag is false. getViews adds the resource
     * limits tab only when this is true.
     */
    public static boolean isPublishingEnabled() {
        return (publishingEnabled && ServerVersionRegistry.isMinorAtLeast(256, 1));
    }

    /**
     * True only with the flag set and a maximum major index of 2 or more: with the flag on and an
     * index of 1, the result is still false. It gates the file type pages in getViews,
     * processPendingFileTypeAssociation and showPublishWizard, together with hasFarmFeature.
     */
    public static boolean isMultiServerEnabled() {
        return (multiServerEnabled && ServerVersionRegistry.getMaxMajorIndex() >= 2);
    }

    /**
     * Version check only, with no flag; the farm file type pages need it as well as
     * isMultiServerEnabled.
     */
    public static boolean hasFarmFeature() {
        return ServerVersionRegistry.isMinorAtLeast(256, 2);
    }

    public static ImageIcon getDesktopIcon() {
        return desktopIcon;
    }

    public static ImageIcon getDefaultAppIcon() {
        return defaultAppIcon;
    }

    /** Shown in place of the application icon while the icon is read from the server. */
    public static ImageIcon getWaitIcon() {
        return waitIcon;
    }

    /**
     * Chooses by value rather than by node type, so a node carrying both 9 and 400 goes to
     * pubAppServerSal.
     */
    public static ServiceAccessLayer getCommandHandler(ResourceTreeNode anItem) {
        if (anItem.hasValue((short) 400))
            return pubAppServerSal;
        return pubAppSal;
    }

    /**
     * Uses the id's getMid value as the type, so an id whose mid is 400 maps to pubAppServerSal
     * and any other id to pubAppSal.
     */
    public static ServiceAccessLayer getCommandHandlerFor(HexId anId) {
        return getCommandHandlerForType(anId.getMid());
    }

    public static ServiceAccessLayer getCommandHandlerForType(short aType) {
        if (aType == 400)
            return pubAppServerSal;
        return pubAppSal;
    }

    public int[] getPrimaryTypes() {
        return this.appTypeCodes;
    }

    public int[] getSecondaryTypes() {
        return this.otherTypeCodes;
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 2;
    }

    public short GetID() {
        return 16389;
    }

    /**
     * Create, update and delete are each registered for both channel 29 and channel 64, so both
     * channels reach the same handler. The subscriptions in onInitialize must name the
     * same pairs. The strings match the public handler method names below and have to change with
     * them.
     */
    public void setWindowHandler(EventMappingList aReg) {
        aReg.addMapping(EventMapping.create((short) 4096, 29, this, "NewApplicationCreated"));

        aReg.addMapping(EventMapping.create((short) 4097, 29, this, "ApplicationUpdated"));

        aReg.addMapping(EventMapping.create((short) 4098, 29, this, "ApplicationDeleted"));

        aReg.addMapping(EventMapping.create((short) 4096, 64, this, "NewApplicationCreated"));

        aReg.addMapping(EventMapping.create((short) 4097, 64, this, "ApplicationUpdated"));

        aReg.addMapping(EventMapping.create((short) 4098, 64, this, "ApplicationDeleted"));

        // The remaining mappings send the AdminMgr notify message to OnSyncRemove, and the server
        // create, delete and LMS/IMS status messages to handlers that reload pubAppModel.
        // ServerCreated is reached from two different pairs. Every document that getViews or the
        // wizards create gets these same mappings through this method.
        aReg.addMapping(EventMapping.create(AdminMgrMessages.NOTIFY, 16385, this, "OnSyncRemove"));

        aReg.addMapping(EventMapping.create((short) 4102, 28, this, "ServerDeleted"));

        aReg.addMapping(EventMapping.create((short) 4100, 28, this, "ServerCreated"));

        aReg.addMapping(EventMapping.create((short) 151, 8, this, "ServerCreated"));

        aReg.addMapping(EventMapping.create(lmsServerEventId, 17, this, "LMSServerEnabledStatusChanged"));

        aReg.addMapping(EventMapping.create(imsServerEventId, 36, this, "IMSServerEnabledStatusChanged"));
    }

    /**
     * Builds each menu only while its field is null, so later calls leave the existing nodes, and
     * the actions already placed in them, unchanged. Each menu is an unnamed root holding one
     * labeled submenu. It reads createIcaFileAction and createHtmlFileAction, so it must run after
     * onStart has set them, as the call at the end of onStart does.
     */
    private void buildApplicationMenus() {
        if (this.appMenu == null) {
            String label = ResourceManager.getFallbackString("ApplicationSub");
            EmptyAction subAction = new EmptyAction(this, MnemonicUtil.stripMnemonics(label));
            MnemonicUtil.setHotKey(subAction, label);
            ActionNode parentMenu = new ActionNode(this, subAction);
            parentMenu.addAction(this.copyAppAction);
            parentMenu.addAction(createIcaFileAction);
            parentMenu.addAction(createHtmlFileAction);
            parentMenu.addAction(this.deleteAppAction);
            parentMenu.addAction(this.renameAppAction);
            this.appMenu = new ActionNode(this, null);
            this.appMenu.addChild(parentMenu);
        }
        if (this.contentMenu == null) {
            String label = ResourceManager.getFallbackString("ApplicationSub");
            NoOpAction subAction = new NoOpAction(this, MnemonicUtil.stripMnemonics(label));
            MnemonicUtil.setHotKey(subAction, label);
            ActionNode parentMenu = new ActionNode(this, subAction);
            parentMenu.addAction(this.copyAppAction);
            parentMenu.addAction(this.deleteAppAction);
            parentMenu.addAction(this.renameAppAction);
            this.contentMenu = new ActionNode(this, null);
            this.contentMenu.addChild(parentMenu);
        }
        if (this.folderMenu == null) {
            String label = ResourceManager.getFallbackString("ApplicationSub");
            // Unlike the two menus above, this submenu gets no hot key.
            PlaceholderAction subAction = new PlaceholderAction(this, MnemonicUtil.stripMnemonics(label));
            ActionNode parentMenu = new ActionNode(this, subAction);
            parentMenu.addAction(this.deleteAppAction);
            this.folderMenu = new ActionNode(this, null);
            this.folderMenu.addChild(parentMenu);
        }
    }

    /**
     * Must run before onInitialize, which dereferences these actions. Each toolbar action
     * has a menu twin that shares its label, icons and accelerator. The toolbar versions of create
     * and copy start disabled.
     */
    public void onStart() {
        // Created first because the four file actions below take it as their enable interface.
        this.popupHandler = new VisibilityFilter(this);
        ImageIcon icon = getImage("Resources/ApplicationsFolder32.gif", "ApplicationsFolder");
        // When the image is missing, applicationsFolderId keeps its previous value, which is null
        // for the first instance.
        if (icon != null)
            applicationsFolderId = getToolkit().findObjectFor(icon);
        AdminMgr.setObjectDescriber(new AppFolderInfo(this));
        String s = ResourceManager.getString("Create_Published_Application");
        ImageIcon first = getImage("Resources/toolbar_createapp.gif", s);
        ImageIcon second = getImage("Resources/toolbar_createapp_dis.gif", s);
        this.createAppAction = new PublishAppAction(this, s, first, second);
        this.createAppAction.setShortDescriptionText(s);
        // Key code 80 with modifier 2 is Ctrl+P in java.awt key events; the menu twin and
        // newPublishedAppAction below share the same keystroke.
        this.createAppAction.setAccelerator(KeyStroke.getKeyStroke(80, 2));
        this.createAppAction.setEnabled(false);
        this.createAppMenuAction = new PublishCurrentAppAction(this, s, first, second);
        this.createAppMenuAction.setAccelerator(KeyStroke.getKeyStroke(80, 2));
        String updateLabel = ResourceManager.getString("File_Types_Popup_Update_File_Types");
        this.updateFileTypesAction = new ReloadCurrentAction(this, updateLabel, null, null);
        // Resource strings carry mnemonic markers: stripMnemonics gives the shown text, setHotKey
        // reads the marker from the unstripped key, and the menu twins also pass the text through
        // stripAcceleratorSuffix.
        String copyKey = ResourceManager.getFallbackString("Copy_Published_Application");
        String copyLabel = MnemonicUtil.stripMnemonics(copyKey);
        ImageIcon copyIcon = getImage("Resources/toolbar_copyapp.gif", copyLabel);
        ImageIcon copyDisabledIcon = getImage("Resources/toolbar_copyapp_dis.gif", copyLabel);
        this.copyAppAction = new CopySelectedAppAction(this, copyLabel, copyIcon, copyDisabledIcon);
        this.copyAppAction.setShortDescriptionText(copyLabel);
        // Key code 119 with no modifier is F8, shared with the copy menu twin.
        this.copyAppAction.setAccelerator(KeyStroke.getKeyStroke(119, 0));
        MnemonicUtil.setHotKey(this.copyAppAction, copyKey);
        this.copyAppAction.setEnabled(false);
        this.copyAppMenuAction = new CopyCurrentAppAction(this, MnemonicUtil.stripAcceleratorSuffix(copyLabel), copyIcon, copyDisabledIcon);
        this.copyAppMenuAction.setAccelerator(KeyStroke.getKeyStroke(119, 0));
        String deleteKey = ResourceManager.getFallbackString("Delete_Published_Application");
        String deleteLabel = MnemonicUtil.stripMnemonics(deleteKey);
        ImageIcon deleteIcon = getImage("Resources/toolbar_deleteapp.gif", deleteLabel);
        ImageIcon deleteDisabledIcon = getImage("Resources/toolbar_deleteapp_dis.gif", deleteLabel);
        this.deleteAppAction = new DeleteSelectedAppsAction(this, deleteLabel, deleteIcon, deleteDisabledIcon);
        // Key code 127 with no modifier is the Delete key; setEnabled exists so this key does not
        // act while another plug-in's list has the focus.
        this.deleteAppAction.setAccelerator(KeyStroke.getKeyStroke(127, 0));
        MnemonicUtil.setHotKey(this.deleteAppAction, deleteKey);
        this.deleteAppAction.setShortDescriptionText(deleteLabel);
        this.deleteAppMenuAction = new DeleteCurrentAppAction(this, MnemonicUtil.stripAcceleratorSuffix(deleteLabel), deleteIcon, deleteDisabledIcon);
        this.deleteAppMenuAction.setAccelerator(KeyStroke.getKeyStroke(127, 0));
        String icaKey = ResourceManager.getFallbackString("Create_ICA_File");
        String icaLabel = MnemonicUtil.stripMnemonics(icaKey);
        ImageIcon icaIcon = getImage("Resources/toolbar_icafile.gif", icaLabel);
        ImageIcon icaDisabledIcon = getImage("Resources/toolbar_icafile_dis.gif", icaLabel);
        createIcaFileAction = new CreateIcaFileAction(this, icaLabel, icaIcon, icaDisabledIcon);
        // Ctrl+I (73, modifier 2) here and Ctrl+H (72) for the HTML actions serve both the toolbar
        // and the menu forms. These four are static, so the menus of every instance point at the
        // actions made by the newest onStart.
        createIcaFileAction.setAccelerator(KeyStroke.getKeyStroke(73, 2));
        MnemonicUtil.setHotKey(createIcaFileAction, icaKey);
        createIcaFileAction.setShortDescriptionText(icaLabel);
        createIcaFileAction.setEnableInterface(this.popupHandler);
        createIcaFileMenuAction = new CreateIcaFileCurrentAction(this, MnemonicUtil.stripAcceleratorSuffix(icaLabel), icaIcon, icaDisabledIcon);
        createIcaFileMenuAction.setAccelerator(KeyStroke.getKeyStroke(73, 2));
        createIcaFileMenuAction.setEnableInterface(this.popupHandler);
        String htmlKey = ResourceManager.getFallbackString("Create_HTML_File");
        String htmlLabel = MnemonicUtil.stripMnemonics(htmlKey);
        ImageIcon htmlIcon = getImage("Resources/toolbar_htmlfile.gif", htmlLabel);
        ImageIcon htmlDisabledIcon = getImage("Resources/toolbar_htmlfile_dis.gif", htmlLabel);
        createHtmlFileAction = new CreateHtmlFileAction(this, htmlLabel, htmlIcon, htmlDisabledIcon);
        createHtmlFileAction.setAccelerator(KeyStroke.getKeyStroke(72, 2));
        MnemonicUtil.setHotKey(createHtmlFileAction, htmlKey);
        createHtmlFileAction.setShortDescriptionText(htmlLabel);
        createHtmlFileAction.setEnableInterface(this.popupHandler);
        createHtmlFileMenuAction = new CreateHtmlFileCurrentAction(this, MnemonicUtil.stripAcceleratorSuffix(htmlLabel), htmlIcon, htmlDisabledIcon);
        createHtmlFileMenuAction.setAccelerator(KeyStroke.getKeyStroke(72, 2));
        createHtmlFileMenuAction.setEnableInterface(this.popupHandler);
        String renameKey = ResourceManager.getFallbackString("Rename_Application");
        String renameLabel = MnemonicUtil.stripMnemonics(renameKey);
        // Rename has no icons; F2 (113) is its key for both forms.
        this.renameAppAction = new RenameSelectedAppAction(this, renameLabel);
        this.renameAppAction.setAccelerator(KeyStroke.getKeyStroke(113, 0));
        MnemonicUtil.setHotKey(this.renameAppAction, renameKey);
        this.renameAppAction.setShortDescriptionText(renameLabel);
        this.renameAppMenuAction = new RenameCurrentAppAction(this, MnemonicUtil.stripAcceleratorSuffix(renameLabel));
        MnemonicUtil.setHotKey(this.renameAppAction, renameKey);
        this.renameAppMenuAction.setAccelerator(KeyStroke.getKeyStroke(113, 0));
        String disableKey = ResourceManager.getFallbackString("Disable_Application");
        // Ctrl+S (83, modifier 2); this action is static and handed out by getDisableAction.
        disableAppAction = new SelectionToggleListener(this, MnemonicUtil.stripMnemonics(disableKey));
        disableAppAction.setAccelerator(KeyStroke.getKeyStroke(83, 2));
        MnemonicUtil.setHotKey(disableAppAction, disableKey);
        String newAppKey = ResourceManager.getFallbackString("New_Published_Application");
        // Reuses the create icons and Ctrl+P and starts disabled until onInitialize and
        // refreshToolbarState decide.
        this.newPublishedAppAction = new NewPublishedAppAction(this, MnemonicUtil.stripMnemonics(newAppKey), first, second);
        this.newPublishedAppAction.setAccelerator(KeyStroke.getKeyStroke(80, 2));
        MnemonicUtil.setHotKey(this.newPublishedAppAction, newAppKey);
        this.newPublishedAppAction.setEnabled(false);
        this.newIcaFileAction = new NewIcaFileAction(this, ResourceManager.getString("New_ICA_File"));
        this.newIcaFileAction.setAccelerator(KeyStroke.getKeyStroke(73, 2));
        this.newHtmlFileAction = new NewHtmlFileAction(this, ResourceManager.getString("New_HTML_File"));
        this.newHtmlFileAction.setAccelerator(KeyStroke.getKeyStroke(72, 2));
        // All the actions the three menus hold exist only from this point.
        buildApplicationMenus();
        ItemObjectDropHandler objectDropHandler = new ItemObjectDropHandler(this);
        // The rules take effect only once onInitialize registers them under the publish
        // entitlement; setAction(3) and the numbers passed to createFlavor are the same for each
        // pair apart from the swapped 9 and 12.
        this.appDropTarget = new DnDRule(objectDropHandler, 12);
        DataFlavor[] flavors1 = {AdminObjectTransferable.createFlavor(9)};
        this.appDropTarget.setFlavors(flavors1);
        this.appDropTarget.setAction(3);
        ItemArrayDropHandler arrayDropHandler = new ItemArrayDropHandler(this);
        this.appFolderDropTarget = new DnDRule(arrayDropHandler, 12);
        DataFlavor[] flavors2 = {AdminObjectArrayTransferable.createFlavor(9)};
        this.appFolderDropTarget.setFlavors(flavors2);
        this.appFolderDropTarget.setAction(3);
        ObjectItemDropHandler folderObjectHandler = new ObjectItemDropHandler(this);
        this.folderDropTarget = new DnDRule(folderObjectHandler, 9);
        DataFlavor[] flavors3 = {AdminObjectTransferable.createFlavor(12)};
        this.folderDropTarget.setFlavors(flavors3);
        this.folderDropTarget.setAction(3);
        ArrayItemDropHandler folderArrayHandler = new ArrayItemDropHandler(this);
        this.folderDragTarget = new DnDRule(folderArrayHandler, 9);
        DataFlavor[] flavors4 = {AdminObjectArrayTransferable.createFlavor(12)};
        this.folderDragTarget.setFlavors(flavors4);
        this.folderDragTarget.setAction(3);
        // Search column 3 is created and registered only when the registry lacks it, then given
        // type 23 and a new result sorter. Each run of onStart adds the type and another sorter to
        // the same descriptor.
        ResultStore registry = ImaContext.getBdService();
        FieldDescriptor defTool = registry.getResult(3);
        if (defTool == null) {
            defTool = SearchDocument.createSearchTypeColumn();
            registry.addResult(defTool);
        }
        defTool.addType((short) 23);
        defTool.addSorter(SearchDocument.createResultModel());
    }

    /**
     * Runs on connect and on disconnect, and an admin context counts as connected. Connected, it
     * activates pubAppModel, asks for the root uid, enables every action by the publish
     * entitlement, adds or removes the drop rules, calls query for the event pairs, adds the
     * create entries and asks for the server state. Otherwise it resets the version data and
     * per-connection fields and calls update for the same pairs.
     */
    public void onInitialize() {
        boolean b = (this.context != null && this.context.isAdmin());
        this.createAppAction.setEnabled(b);
        this.newPublishedAppAction.setEnabled(b);
        if (b) {
            ServerVersionRegistry.initialize();
            // The feature listener is added once and kept across reconnects. ServerVersionRegistry.reset on
            // disconnect does not clear the field.
            if (this.serverEventListener == null) {
                this.serverEventListener = new CloseDialogListener(this);
                ServerVersionRegistry.addChangeListener(this.serverEventListener);
            }
            // The root node uid asked for here is what folderPathOf reads later through
            // CommAppRpcClient.getRootNodeUID.
            this.pubAppModel.onActivate();
            this.commAppSal.requestRootNodeUID();
            // Index 12 is the ENTITLEMENT_PUBLISH slot; without it every action, delete and rename
            // included, is turned off, and the drop rules are removed.
            boolean allowed = getFactory().getPanelStates()[12];
            this.createAppAction.setEnabled(allowed);
            this.copyAppAction.setEnabled(allowed);
            this.newHtmlFileAction.setEnabled(allowed);
            createIcaFileMenuAction.setEnabled(allowed);
            createHtmlFileMenuAction.setEnabled(allowed);
            this.newIcaFileAction.setEnabled(allowed);
            this.deleteAppAction.setEnabled(allowed);
            createIcaFileAction.setEnabled(allowed);
            createHtmlFileAction.setEnabled(allowed);
            this.newPublishedAppAction.setEnabled(allowed);
            disableAppAction.setEnabled(allowed);
            this.deleteAppMenuAction.setEnabled(allowed);
            this.createAppMenuAction.setEnabled(allowed);
            this.copyAppMenuAction.setEnabled(allowed);
            this.renameAppAction.setEnabled(allowed);
            this.renameAppMenuAction.setEnabled(allowed);
            if (allowed) {
                AdminMgr.addDragDropListener(this.appDropTarget);
                AdminMgr.addDragDropListener(this.appFolderDropTarget);
                AdminMgr.addDragDropListener(this.folderDropTarget);
                AdminMgr.addDragDropListener(this.folderDragTarget);
            } else {
                AdminMgr.removeDragDropListener(this.appDropTarget);
                AdminMgr.removeDragDropListener(this.appFolderDropTarget);
                AdminMgr.removeDragDropListener(this.folderDropTarget);
                AdminMgr.removeDragDropListener(this.folderDragTarget);
            }
            // getViews and showPublishWizard pass this id to each new document.
            this.serverName = this.context.getId();
            // Each subscription pairs with a handler registered in setWindowHandler.
            this.remoteAccessSal.query((short) 29, (short) 4096);
            this.remoteAccessSal.query((short) 29, (short) 4098);
            this.remoteAccessSal.query((short) 29, (short) 4097);
            this.remoteAccessSal.query((short) 64, (short) 4096);
            this.remoteAccessSal.query((short) 64, (short) 4098);
            this.remoteAccessSal.query((short) 64, (short) 4097);
            this.remoteAccessSal.queryWithMode((short) 10, (short) 58, 0);
            this.remoteAccessSal.query((short) 28, (short) 4100);
            this.remoteAccessSal.query((short) 28, (short) 4102);
            this.remoteAccessSal.query((short) 17, lmsServerEventId);
            this.remoteAccessSal.query((short) 36, imsServerEventId);
            this.remoteAccessSal.query((short) 8, (short) 151);
            // New group and node objects are added on each connect, and only under the publish
            // entitlement.
            setupCreateAppMenu();
            // Cleared before changeZoneForHosts, so values from an earlier connection do not carry
            // over. The query covers channels 29, 64 and 36.
            publishingEnabled = false;
            multiServerEnabled = false;
            limitedEdition = false;
            flagSet = false;
            ServerStateListener stateListener = new ServerStateListener(this);
            Vector aList = new Vector(3);
            aList.add(new Short((short) 29));
            aList.add(new Short((short) 64));
            aList.add(new Short((short) 36));
            this.runtimeSal.changeZoneForHosts(stateListener, 0, aList);
        } else {
            // Disconnect: firstView goes back to true, so the first single-item fetchRows after
            // the next connect may hold a callback again.
            ServerVersionRegistry.reset();
            this.firstView = true;
            this.pendingSelectionRefresh = false;
            this.serverName = "";
            this.remoteAccessSal.update((short) 29, (short) 4096);
            this.remoteAccessSal.update((short) 29, (short) 4098);
            this.remoteAccessSal.update((short) 29, (short) 4097);
            this.remoteAccessSal.update((short) 64, (short) 4096);
            this.remoteAccessSal.update((short) 64, (short) 4098);
            this.remoteAccessSal.update((short) 64, (short) 4097);
            this.remoteAccessSal.updateWithMode((short) 10, (short) 58, 0);
            this.remoteAccessSal.update((short) 28, (short) 4100);
            this.remoteAccessSal.update((short) 28, (short) 4102);
            this.remoteAccessSal.update((short) 17, lmsServerEventId);
            this.remoteAccessSal.update((short) 36, imsServerEventId);
            this.remoteAccessSal.update((short) 8, (short) 151);
        }
        // Runs after either branch, so the snapshot size overrides the states just given to
        // createAppAction, createAppMenuAction and newPublishedAppAction. An empty snapshot turns
        // them off even for a publisher, and one entry or more turns them on.
        refreshToolbarState();
    }

    /**
     * Enabled means pubAppModel's snapshot has at least one entry: a snapshot of size 0 disables
     * all three create actions, and size 1 or more enables them. update calls it as well.
     */
    public void refreshToolbarState() {
        boolean enabled = true;
        if (this.pubAppModel.getSnapshot().size() == 0)
            enabled = false;
        this.createAppAction.setEnabled(enabled);
        this.createAppMenuAction.setEnabled(enabled);
        this.newPublishedAppAction.setEnabled(enabled);
    }

    public void update() {
        refreshToolbarState();
    }

    /**
     * Adds a toolbar group holding createAppAction and a menu node holding newPublishedAppAction,
     * only when panel state 12 is set.
     */
    private void setupCreateAppMenu() {
        if (getFactory().getPanelStates()[12]) {
            ActionGroup appMenu = new ActionGroup(this);
            appMenu.addAction(this.createAppAction);
            getToolkit().addEntry(appMenu);
            ActionNode appSubMenu = new ActionNode(this, null);
            appSubMenu.addAction(this.newPublishedAppAction);
            getToolkit().addItem(appSubMenu);
        }
    }

    /**
     * The held callback is answered exactly once and then dropped, even when no tab was built and
     * the list is empty. The object is taken from AdminMgr.getPrimarySelection, not from the
     * items that were claimed.
     */
    private void processPendingFileTypeAssociation() {
        if (this.pendingCallback == null)
            return;
        ComponentRegistry panels = new ComponentRegistry();
        boolean[] aList = getFactory().getPanelStates();
        // A tab is built only when a selection refresh was asked for, both version checks pass and
        // either entitlement is set; otherwise the callback still gets the empty registry.
        if (this.pendingSelectionRefresh && isMultiServerEnabled() && hasFarmFeature() && (aList[12] || aList[11])) {
            ResourceTreeNode object = AdminMgr.getPrimarySelection();
            // 294 is tested first, so a node carrying both values gets the farm tab. The two
            // branches build the same pages that getViews builds for these types, including
            // setWindowHandler on the new document.
            if (object.hasValue((short) 294)) {
                BaseDocument fileTypeModel = new FileTypeDocument(object, pubAppSal);
                FileTypeFarmTab fileTypePage = new FileTypeFarmTab();
                ModelItem panel = new ModelItem(this, ResourceManager.getString("Fta"), fileTypePage, fileTypePage);
                panels.addEntry(panel);
                panel.setHint(fileTypePage.getTitle2());
                fileTypeModel.addView(fileTypePage);
                setWindowHandler(fileTypeModel);
            } else if (object.hasValue((short) 23)) {
                BaseDocument docModel = new FileTypeModel(object, pubAppSal);
                FileTypeAppFolderTab page = new FileTypeAppFolderTab();
                ModelItem panel = new ModelItem(this, ResourceManager.getString("Fta"), page, page);
                panels.addEntry(panel);
                panel.setHint(page.getTitle2());
                docModel.addView(page);
                setWindowHandler(docModel);
            }
        }
        this.pendingCallback.onEvent(panels, this);
        this.pendingCallback = null;
    }

    /**
     * Decides whether to hold the view callback for a file type node. A single 294 or 23 item with
     * context 1 and mode 1, before the multi-server flag is set and on the first view, is held,
     * and the return is then aMode, which is 1; otherwise the return is 0. Example: the first such
     * call stores aCallback and returns 1, and a repeat returns 0 because firstView is now false.
     * Null, empty or multi-item input returns 0 and leaves firstView as it was.
     */
    public int fetchRows(EventDispatcher aCallback, ResourceTreeNode[] items, int aContext, int aMode) {
        if (items != null && items.length == 1) {
            int result = 0;
            if ((items[0].hasValue((short) 294) || items[0].hasValue((short) 23)) && aContext == 1 && aMode == 1 && !isCapabilityEnabled(3) && this.firstView) {
                this.pendingCallback = aCallback;
                result = aMode;
            }
            // Cleared on every single-item call, held or not, so only the first request after
            // construction or a disconnect can be deferred.
            this.firstView = false;
            return result;
        }
        return 0;
    }

    /**
     * Builds the property tabs for one node. The branch is chosen by the first match in the order
     * 9 or 400 (needing an entitlement), 12, 23, 294. Null comes back when no branch applies,
     * including a 9 or 400 node without either entitlement. A matched type in another context, or
     * a 12 node without manage, gives an empty registry. Every document built here gets the
     * plugin's event mappings.
     */
    public ComponentRegistry getViews(ResourceTreeNode anObject, int aContext) {
        ComponentRegistry panels = new ComponentRegistry();
        Log.log("Entering... creating view list for object " + anObject.getName(), toString(), "GetViewList");
        boolean[] aList = getFactory().getPanelStates();
        if ((anObject.hasValue((short) TYPE_APPLICATION) || anObject.hasValue((short) TYPE_CONTENT)) && (aList[ENTITLEMENT_PUBLISH] || aList[ENTITLEMENT_MANAGE])) {
            if (aContext == 2) {
                // Example: with the publish entitlement the mode is 2, and with only manage it is
                // 1; every tab of this node gets the same mode.
                int mode = 1;
                if (aList[ENTITLEMENT_PUBLISH])
                    mode = 2;
                PSApplicationDocument docModel = new PSApplicationDocument(anObject, this.userSal, this.commAppSal,
                        this.pubAppModel, this.imsSal);
                // The document gets the event mappings first, then the server name, then one view
                // per tab.
                setWindowHandler(docModel);
                docModel.setServerName(this.serverName);
                ApplicationNameTab nameTab = new ApplicationNameTab(mode);
                ModelItem namePanel = new ModelItem(this, ResourceManager.getString("Application_Name"), nameTab, nameTab,
                        docModel.getActionHandler());
                namePanel.setHint(nameTab.getTitle2());
                panels.addEntry(namePanel);
                docModel.addView(nameTab);
                ApplicationLocationTab locationTab = new ApplicationLocationTab(mode);
                ModelItem locationPanel = new ModelItem(this, ResourceManager.getString("Application_Location"), locationTab,
                        locationTab);
                locationPanel.setHint(locationTab.getTitle2());
                panels.addEntry(locationPanel);
                docModel.addView(locationTab);
                ClientSettingsTab settingsTab = new ClientSettingsTab(mode);
                ModelItem settingsPanel = new ModelItem(this, ResourceManager.getString("Client_Settings"), settingsTab,
                        settingsTab);
                panels.addEntry(settingsPanel);
                settingsPanel.setHint(settingsTab.getTitle2());
                docModel.addView(settingsTab);
                // Type 9 nodes also get the appearance, requirements and servers tabs, plus
                // resource limits when publishing is enabled. 400 nodes skip them and mark the
                // document as published content.
                if (anObject.hasValue((short) TYPE_APPLICATION)) {
                    ClientAppearanceTab appearanceTab = new ClientAppearanceTab(mode);
                    ModelItem appearancePanel = new ModelItem(this, ResourceManager.getString("Client_Appearance"),
                            appearanceTab, appearanceTab);
                    panels.addEntry(appearancePanel);
                    appearancePanel.setHint(appearanceTab.getTitle2());
                    docModel.addView(appearanceTab);
                    ClientRequirementsTab requirementsTab = new ClientRequirementsTab(mode);
                    ModelItem requirementsPanel = new ModelItem(this, ResourceManager.getString("Client_Requirements_Tab"),
                            requirementsTab, requirementsTab);
                    panels.addEntry(requirementsPanel);
                    requirementsPanel.setHint(requirementsTab.getTitle2());
                    docModel.addView(requirementsTab);
                    if (isPublishingEnabled()) {
                        ResourceLimitsTab limitsTab = new ResourceLimitsTab(mode);
                        ModelItem limitsPanel = new ModelItem(this, ResourceManager.getString("Resource_Limits"), limitsTab,
                                limitsTab);
                        panels.addEntry(limitsPanel);
                        limitsPanel.setHint(limitsTab.getTitle2());
                        docModel.addView(limitsTab);
                    }
                    ServerListTab serversTab = new ServerListTab(mode);
                    ModelItem serversPanel = new ModelItem(this, ResourceManager.getString("Servers"), serversTab,
                            serversTab);
                    panels.addEntry(serversPanel);
                    serversPanel.setHint(serversTab.getTitle2());
                    docModel.addView(serversTab);
                } else {
                    docModel.setPublishedContent(true);
                }
                // Needs value 9 too, so a content node never gets the file types tab.
                if (anObject.hasValue((short) TYPE_APPLICATION) && isMultiServerEnabled() && hasFarmFeature()) {
                    FileTypesTab fileTypesTab = new FileTypesTab(mode);
                    ModelItem fileTypesPanel = new ModelItem(this, ResourceManager.getString("Fta"), fileTypesTab,
                            fileTypesTab);
                    panels.addEntry(fileTypesPanel);
                    fileTypesPanel.setHint(fileTypesTab.getTitle2());
                    docModel.addView(fileTypesTab);
                }
                // The users tab comes last for both types, and markStepReady runs only after every
                // view has been added.
                UserListTab usersTab = new UserListTab(mode);
                ModelItem usersPanel = new ModelItem(this, ResourceManager.getString("Users"), usersTab, usersTab);
                panels.addEntry(usersPanel);
                usersPanel.setHint(usersTab.getTitle2());
                docModel.addView(usersTab);
                docModel.markStepReady();
            }
        } else if (anObject.hasValue((short) TYPE_SECONDARY)) {
            // Shown only in context 2 with the manage entitlement; the hosted applications
            // document is given pubAppSal and appListModel.
            if (aContext == 2 && aList[ENTITLEMENT_MANAGE]) {
                Log.log("Secondary Object Type", toString(), "GetViewList");
                BaseDocument secondaryDocModel = new AppEnumerationDocument(anObject, pubAppSal, this.appListModel);
                HostedAppsTab apps = new HostedAppsTab();
                Log.log("Hosted Applications Tab", this.toString(), "GetViewList");
                ModelItem secondaryPanel = new ModelItem(this, ResourceManager.getString("Hosted_Applications"), apps, apps);
                panels.addEntry(secondaryPanel);
                secondaryPanel.setHint(apps.getTitle2());
                secondaryDocModel.addView(apps);
                setWindowHandler(secondaryDocModel);
            }
        } else if (anObject.hasValue((short) TYPE_FILE_TYPE)) {
            // The inner else belongs to the version test: in context 1 without the tab, the result
            // is null only while firstView is true and an empty registry after that. Other
            // contexts give an empty registry.
            if (aContext == 1)
                if (isMultiServerEnabled() && aList[ENTITLEMENT_MANAGE]) {
                    BaseDocument fileTypeModel = new FileTypeModel(anObject, pubAppSal);
                    FileTypeAppFolderTab fileTypePage = new FileTypeAppFolderTab();
                    ModelItem panel = new ModelItem(this, ResourceManager.getString("Fta"), fileTypePage, fileTypePage);
                    panels.addEntry(panel);
                    panel.setHint(fileTypePage.getTitle2());
                    fileTypeModel.addView(fileTypePage);
                    setWindowHandler(fileTypeModel);
                } else if (this.firstView) {
                    panels = null;
                }
        } else if (anObject.hasValue((short) TYPE_FILE_TYPE_ALT)) {
            if (aContext == 1)
                if (isMultiServerEnabled() && hasFarmFeature() && (aList[ENTITLEMENT_PUBLISH] || aList[ENTITLEMENT_MANAGE])) {
                    BaseDocument fileTypeModel = new FileTypeDocument(anObject, pubAppSal);
                    FileTypeFarmTab fileTypePage = new FileTypeFarmTab();
                    ModelItem panel = new ModelItem(this, ResourceManager.getString("Fta"), fileTypePage, fileTypePage);
                    panels.addEntry(panel);
                    panel.setHint(fileTypePage.getTitle2());
                    fileTypeModel.addView(fileTypePage);
                    setWindowHandler(fileTypeModel);
                } else if (this.firstView) {
                    panels = null;
                }
        } else {
            Log.log("Not Interested", toString(), "GetViewList");
            panels = null;
        }
        return panels;
    }

    /**
     * Returns null for a null object, for no children, for a type other than 9 or 400, and when no
     * child matches. Rows already in the row document are reused by id, so repeated calls hand
     * back the same AppItem objects. The listener is set only when rows are returned.
     */
    public Vector getEntries(ResourceTreeNode anObject, short aType) {
        if (anObject == null || anObject.getChildren(false) == null)
            return null;
        if (aType != 9 && aType != TYPE_CONTENT)
            return null;
        DetailsViewDocument rowDoc = this.appListModel;
        Vector rows = new Vector();
        for (Enumeration items = anObject.getChildren(false); items.hasMoreElements(); ) {
            ResourceTreeNode item = (ResourceTreeNode) items.nextElement();
            AppItem row = null;
            // aType must equal the child's getType exactly, so children of type 9 and of type 400
            // are listed in separate calls, and the others are skipped.
            if (item.getType() == aType) {
                // Example: over a folder with three type 9 children, the first call makes and
                // stores three rows, and a second call finds all three by primary value and makes
                // none.
                if (rowDoc.containsApplication(item.getPrimaryValue())) {
                    row = rowDoc.findApplication(item.getPrimaryValue());
                } else {
                    row = new AppItem(item);
                    rowDoc.addApplication(row);
                }
            }
            if (row != null)
                rows.add(row);
        }
        if (rows.size() == 0) {
            rows = null;
        } else {
            rowDoc.setListener(this);
        }
        return rows;
    }

    /**
     * Returns the stored row for the node's primary value, or a new AppItem when there is none,
     * and calls addApplication with it in both cases.
     */
    public ReflectiveTableModel notifyDetailsTableRowAdded(ResourceTreeNode anItem) {
        AppItem row = this.appListModel.findApplication(anItem.getPrimaryValue());
        if (row == null)
            row = new AppItem(anItem);
        this.appListModel.addApplication(row);
        return row;
    }

    /**
     * The rows whose details were read are shown again by the details view, when it lists their
     * folder.
     */
    public void setRows(Vector theRows) {
        for (int i = 0; i < theRows.size(); i++) {
            AppItem row = (AppItem) theRows.get(i);
            ResourceTreeNode item = row.getCurrent();
            // A row goes to AdminMgr only while something is selected and its node's parent is the
            // console's current object; a row with a null node or in another folder is skipped.
            // Every element must be an AppItem, since each is cast.
            if (AdminMgr.hasSelection() && item != null && item.getParent() == ImaContext.getService().getCurrentObject())
                AdminMgr.setTableModel(row);
        }
    }

    /**
     * Grants only action 2, and only under the manage entitlement, for nodes carrying 9, 400 or
     * 12; any other action or node gets false, whatever the publish entitlement.
     */
    public boolean canAccess(ResourceTreeNode aTarget, int anAction) {
        boolean[] aList = getFactory().getPanelStates();
        if (aList[ENTITLEMENT_MANAGE] && (aTarget.hasValue((short) TYPE_APPLICATION) || aTarget.hasValue((short) TYPE_CONTENT)) && anAction == 2)
            return true;
        if (aTarget.hasValue((short) TYPE_SECONDARY) && aList[ENTITLEMENT_MANAGE] && anAction == 2)
            return true;
        return false;
    }

    /**
     * Only under the publish entitlement: type 9 gets copy, ICA file, HTML file, a separator and
     * delete, and type 400 gets copy and delete; anything else gets null. getType is used here,
     * not hasValue, so only the node's own type counts.
     */
    public ActionGroup getToolButtons(ResourceTreeNode anItem, int aContext) {
        ActionGroup menu = null;
        if (getFactory().getPanelStates()[12])
            if (anItem.getType() == TYPE_APPLICATION) {
                menu = new ActionGroup(this);
                menu.addAction(this.copyAppAction);
                menu.addAction(createIcaFileAction);
                menu.addAction(createHtmlFileAction);
                menu.addSeparator();
                menu.addAction(this.deleteAppAction);
            } else if (anItem.getType() == TYPE_CONTENT) {
                menu = new ActionGroup(this);
                menu.addAction(this.copyAppAction);
                menu.addAction(this.deleteAppAction);
            }
        return menu;
    }

    /**
     * Delete alone, when the publish entitlement is set and every node is of type 9 or 400; a
     * single node of another type gives null. An empty array passes the loop and gets the delete
     * group.
     */
    public ActionGroup getMultiSelectToolButtons(ResourceTreeNode[] items, int aContext) {
        ActionGroup menu = null;
        if (items == null)
            return null;
        if (getFactory().getPanelStates()[12]) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].getType() != TYPE_APPLICATION && items[i].getType() != TYPE_CONTENT)
                    return null;
            }
            menu = new ActionGroup(this);
            menu.addAction(this.deleteAppAction);
            return menu;
        }
        return menu;
    }

    /**
     * Returns the shared menus from buildApplicationMenus, which hold the toolbar actions; other
     * types, or a missing publish entitlement, give null.
     */
    public ActionNode getActionMenu(ResourceTreeNode anItem, int aContext) {
        // The selected node, as its menus are built, for the menu of a node still open (Ctrl+I).
        this.selectedItem = anItem;
        if (getFactory().getPanelStates()[12])
            if (anItem.getType() == TYPE_APPLICATION) {
                return this.appMenu;
            } else if (anItem.getType() == TYPE_CONTENT) {
                return this.contentMenu;
            }
        return null;
    }

    /**
     * Same checks as getMultiSelectToolButtons; the result is the shared folderMenu, which holds
     * delete only.
     */
    public ActionNode getMultiSelectActionMenu(ResourceTreeNode[] items, int aContext) {
        if (items == null)
            return null;
        if (getFactory().getPanelStates()[12]) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].getType() != TYPE_APPLICATION && items[i].getType() != TYPE_CONTENT)
                    return null;
            }
            return this.folderMenu;
        }
        return null;
    }

    /**
     * Builds a fresh menu on each call from the menu twins rather than the toolbar actions. Type
     * 23 gets only the create action, and types 9 and 400 get the same entries as the shared
     * menus.
     */
    public ActionNode getPopupMenu(ResourceTreeNode anItem) {
        this.selectedItem = anItem;
        if (getFactory().getPanelStates()[12]) {
            if (TYPE_APPLICATION == anItem.getType()) {
                ActionNode parentMenu = new ActionNode(this, null);
                parentMenu.addAction(this.copyAppMenuAction);
                parentMenu.addAction(createIcaFileMenuAction);
                parentMenu.addAction(createHtmlFileMenuAction);
                parentMenu.addAction(this.deleteAppMenuAction);
                parentMenu.addAction(this.renameAppMenuAction);
                return parentMenu;
            }
            if (TYPE_CONTENT == anItem.getType()) {
                ActionNode parentMenu = new ActionNode(this, null);
                parentMenu.addAction(this.copyAppMenuAction);
                parentMenu.addAction(this.deleteAppMenuAction);
                parentMenu.addAction(this.renameAppMenuAction);
                return parentMenu;
            }
            if (TYPE_FILE_TYPE == anItem.getType()) {
                ActionNode parentMenu = new ActionNode(this, null);
                parentMenu.addAction(this.createAppMenuAction);
                return parentMenu;
            }
        }
        return null;
    }

    /**
     * A delete-only popup for a selection made up only of type 9 and 400 nodes; as in the other
     * multi-select methods, an empty array still gets it.
     */
    public ActionNode getMultiSelectPopupMenu(ResourceTreeNode[] items) {
        if (items == null)
            return null;
        if (getFactory().getPanelStates()[12]) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].getType() != TYPE_APPLICATION && items[i].getType() != TYPE_CONTENT)
                    return null;
            }
            ActionNode parentMenu = new ActionNode(this, null);
            parentMenu.addAction(this.deleteAppMenuAction);
            return parentMenu;
        }
        return null;
    }

    /**
     * Text for view 1 only. A 400 node always gets the content message, and a 9 node gets the
     * application message only when panel state 71 is false; anything else, or a null node, gets
     * null. 400 is tested first, so a node carrying both values gets the content text.
     */
    public String getDisplayLabel(ResourceTreeNode anObject, int aView) {
        boolean[] aList = getFactory().getPanelStates();
        if (aView == 1 && anObject != null) {
            if (anObject.hasValue((short) TYPE_CONTENT))
                return ResourceManager.getString("Monitor_Content_No_Tabs");
            if (anObject.hasValue((short) TYPE_APPLICATION) && !aList[71])
                return ResourceManager.getString("Monitor_App_No_Tabs");
        }
        return null;
    }

    public String toString() {
        return "MetaFrame Published Application Plugin";
    }

    /**
     * Same wizard with an empty name.
     */
    public void showIcaFileWizard(ResourceTreeNode anObject, PathSelectionHandler aCollector, boolean uriStyle) {
        showIcaFileWizardWithName(anObject, aCollector, uriStyle, "");
    }

    /**
     * The document holds the node, pubAppSal, the collector, the style flag and the name. Pages
     * are added under the IcaFileDocument title constants in the order shown, and the frame opens
     * owned by the console's main frame.
     */
    public void showIcaFileWizardWithName(ResourceTreeNode anObject, PathSelectionHandler aCollector, boolean uriStyle, String aName) {
        WizardPanel wizard = new WizardPanel();
        WizardDocument docModel = new IcaFileDocument(anObject, pubAppSal, aCollector, uriStyle, aName);
        docModel.setNavigator(wizard);
        ChoosePathPage appPage = new ChoosePathPage();
        wizard.addPageComponent(IcaFileDocument.titleChoosePath, appPage);
        ICAFileSizeColorStep windowPage = new ICAFileSizeColorStep();
        wizard.addPageComponent(IcaFileDocument.titleWindowSizeColors, windowPage);
        ICAFileEncryptionStep sizePage = new ICAFileEncryptionStep();
        wizard.addPageComponent(IcaFileDocument.titleEncryption, sizePage);
        ICAFileCompressStreamStep colorsPage = new ICAFileCompressStreamStep();
        wizard.addPageComponent(IcaFileDocument.titleCompress, colorsPage);
        ICAFileAudioStep audioPage = new ICAFileAudioStep();
        wizard.addPageComponent(IcaFileDocument.titleAudio, audioPage);
        LocationPage serverPage = new LocationPage();
        wizard.addPageComponent(IcaFileDocument.titleFileName, serverPage);
        ICAFileHTTPServerStep encryptionPage = new ICAFileHTTPServerStep();
        wizard.addPageComponent(IcaFileDocument.titleHttpServer, encryptionPage);
        ICAFileWriteHtmlStep logonPage = new ICAFileWriteHtmlStep();
        wizard.addPageComponent(IcaFileDocument.titleWriteHtml, logonPage);
        ICAFileAdvancedStep optionsPage = new ICAFileAdvancedStep();
        wizard.addPageComponent(IcaFileDocument.titleWriteIca2, optionsPage);
        ICAFileAdvancedPage protocolPage = new ICAFileAdvancedPage();
        wizard.addPageComponent(IcaFileDocument.titleWriteIca1, protocolPage);

        ICAFileSummaryPage savePage = new ICAFileSummaryPage();
        wizard.addPageComponent(IcaFileDocument.titleSummary, savePage);
        // Screen size picks the frame priority: wider than 800 and taller than 600 gives 1,
        // anything else 2. Example: 1024 by 768 gives 1, while exactly 800 by 600 gives 2 because
        // both tests are strict.
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        ComponentItem frame = new ComponentItem(this, ResourceManager.getString("Create_ICA_File_Wizard_Title"), wizard);
        frame.setStatus(32);
        if (size.width > 800 && size.height > 600) {
            frame.setPriority(1);
        } else {
            frame.setPriority(2);
        }
        frame.markDirty(true);
        // The frame is handed to the document before the buttons are refreshed and the dialog
        // opens.
        docModel.setItem(frame);
        wizard.refreshButtons();
        WindowService console = getToolkit();
        console.showDialogOwned(frame, null, console.getMainFrame());
    }

    /**
     * Same build as the ICA wizard. HtmlFileDocument holds the URL, the two flags and the window
     * width and height, and the same screen rule picks the priority.
     */
    public void showHtmlFileWizard(ResourceTreeNode anObject, String theUrl, boolean aStyle, boolean aType, int width, int height) {
        WizardPanel wizard = new WizardPanel();
        WizardDocument docModel = new com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument(anObject, pubAppSal, theUrl, aStyle, aType, width, height);
        docModel.setNavigator(wizard);
        HtmlFileIcaTransitionStep appPage = new HtmlFileIcaTransitionStep();
        wizard.addPageComponent(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument.htmlTransition, appPage);
        HtmlFileChoosePage windowPage = new HtmlFileChoosePage();
        wizard.addPageComponent(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument.choosePathHtml, windowPage);
        HTMLFileAskForICAFileWizardStep sizePage = new HTMLFileAskForICAFileWizardStep();
        wizard.addPageComponent(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument.writeIcaFile, sizePage);
        IcaFileLocationPage colorsPage = new IcaFileLocationPage();
        wizard.addPageComponent(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument.icaFileName, colorsPage);
        HTMLFileEmbedOrLaunchWizardStep audioPage = new HTMLFileEmbedOrLaunchWizardStep();
        wizard.addPageComponent(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument.appearance, audioPage);
        HTMLFileClientTypeWizardStep encryptionPage = new HTMLFileClientTypeWizardStep();
        wizard.addPageComponent(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument.webClientType, encryptionPage);
        HTMLFileEmbedWindowSizeWizardStep serverPage = new HTMLFileEmbedWindowSizeWizardStep();
        wizard.addPageComponent(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument.embeddedWindowSize, serverPage);
        HtmlFileVerbosePage logonPage = new HtmlFileVerbosePage();
        wizard.addPageComponent(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument.verbosePage, logonPage);
        HtmlFileHtmlLocationPage pathPage = new HtmlFileHtmlLocationPage();
        wizard.addPageComponent(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument.htmlFileName, pathPage);
        HtmlFileAdvancedPage templatePage = new HtmlFileAdvancedPage();
        wizard.addPageComponent(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument.createHtmlFile, templatePage);
        HtmlFileSummaryPage summaryPage = new HtmlFileSummaryPage();
        wizard.addPageComponent(com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument.htmlFileSummary, summaryPage);
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        ComponentItem frame = new ComponentItem(this, ResourceManager.getString("Create_HTML_File_Wizard_Title"), wizard);
        frame.setStatus(32);
        if (size.width > 800 && size.height > 600) {
            frame.setPriority(1);
        } else {
            frame.setPriority(2);
        }
        docModel.setItem(frame);
        frame.markDirty(true);
        wizard.refreshButtons();
        WindowService console = getToolkit();
        console.showDialogOwned(frame, null, console.getMainFrame());
    }

    /**
     * The wizard opens on the folder found for the given item. When none is found it uses an empty
     * ResourceTreeNode(null).
     */
    public void showPublishWizard(ResourceTreeNode folder) {
        WizardPanel wizard = new WizardPanel();
        // folderPathOf also refreshes the folder node when AdminMgr finds it.
        ResourceTreeNode selectedFolder = AdminMgr.findObjectByUid(folderPathOf(folder));
        if (selectedFolder == null)
            selectedFolder = new ResourceTreeNode(null);
        AppWizardDocument docModel = new AppWizardDocument(null, selectedFolder, this.userSal, this.commAppSal,
                this.pubAppModel, this.fileSal, this.imsSal);
        docModel.setNavigator(wizard);
        docModel.setServerName(this.serverName);
        // The default icon is encoded once, and the same bytes go to the document's application
        // service and to the document.
        byte[] anIcon = IconCodec.toBytes(defaultAppIcon);
        docModel.getAppSAL().setIconData(anIcon);

        docModel.setIconBytes(anIcon);
        PublishAppWizard1Step page = new PublishAppWizard1Step();
        wizard.addPageComponent(ApplicationDocument.applicationNameStep, page);
        ApplicationNameWizardStep page1 = new ApplicationNameWizardStep();
        wizard.addPageComponent(ApplicationDocument.applicationLocationStep, page1);
        ClientSettingsWizardStep page2 = new ClientSettingsWizardStep();
        wizard.addPageComponent(ApplicationDocument.clientSettingsStep, page2);
        ClientAppearanceWizardStep page3 = new ClientAppearanceWizardStep();
        wizard.addPageComponent(ApplicationDocument.clientAppearanceStep, page3);
        ClientRequirementsWizardStep page4 = new ClientRequirementsWizardStep();
        wizard.addPageComponent(ApplicationDocument.clientRequirementsStep, page4);
        ResourceLimitsWizardStep page5 = new ResourceLimitsWizardStep();
        wizard.addPageComponent(ApplicationDocument.resourceLimitsStep, page5);
        ServersWizardStep page6 = new ServersWizardStep();
        wizard.addPageComponent(ApplicationDocument.serversStep, page6);
        // With multi-server and farm support, the users page takes the W1 instructions and a file
        // types page follows it; otherwise only the users page is added, with the W instructions.
        if (isMultiServerEnabled() && hasFarmFeature()) {
            UsersWizardStep page7 = new UsersWizardStep("User_List_Instructions_W1");
            wizard.addPageComponent(ApplicationDocument.usersStep, page7);
            ApplicationNameWizardStep2 page8 = new ApplicationNameWizardStep2();
            wizard.addPageComponent(ApplicationDocument.fileTypesStep, page8);
        } else {
            UsersWizardStep page7 = new UsersWizardStep(
                    "User_List_Instructions_W");
            wizard.addPageComponent(ApplicationDocument.usersStep, page7);
        }
        docModel.markStepReady();
        ComponentItem frame = new ComponentItem(this, ResourceManager.getString("Create_Published_Application"), wizard);
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        if (size.width > 800 && size.height > 600) {
            frame.setPriority(1);
        } else {
            frame.setPriority(2);
        }
        frame.setStatus(32);
        docModel.setItem(frame);
        frame.markDirty(true);
        // The wizard document gets the same event mappings as the property documents.
        setWindowHandler(docModel);
        wizard.refreshButtons();
        // Unlike the ICA and HTML wizards, this dialog is shown without an explicit owner frame.
        getToolkit().showDialog(frame, null);
    }

    /**
     * Calls folderPathOf only to refresh the item's folder and drops its result, then starts the
     * copy document with reload; no frame is built here.
     */
    public void showCopyDialog(ResourceTreeNode anItem) {
        folderPathOf(anItem);
        ApplicationDocument docModel = new CopyApplicationDocument(anItem, this.userSal, this.commAppSal, this.pubAppModel);
        setWindowHandler(docModel);
        docModel.reload();
    }

    /**
     * Builds a one-panel rename frame whose validator is the document's action handler, with the
     * key jatRenameApp, shown against the item being renamed.
     */
    public void showRenameDialog(ResourceTreeNode anItem) {
        RenameApplicationDocument docModel = new RenameApplicationDocument(anItem, this.userSal, this.commAppSal, this.pubAppModel);
        setWindowHandler(docModel);
        RenameApplicationPanel renamePanel = new RenameApplicationPanel();
        docModel.addView(renamePanel);
        docModel.markStepReady();

        ComponentItem frame = new ComponentItem(getInstance(), ResourceManager.getString("Rename_Application_Title"), renamePanel);
        frame.setPriority(1);
        frame.setValidator(docModel.getActionHandler());
        frame.markDirty(true);
        frame.setKey("jatRenameApp");
        docModel.setItem(frame);
        frame.setView(renamePanel);
        getToolkit().showDialog(frame, anItem);
    }

    /**
     * Reads the application by the HexId found under value 12 on the node; a ZeroResultHandler
     * takes the reply.
     */
    public void fetchApplicationSettings(ResourceTreeNode anItem) {
        HexId anId = anItem.findValue((short) 12);
        pubAppSal.readApplication(anId, new ZeroResultHandler(this));
    }

    /**
     * Deletes only when the confirm dialog returns 0; DragDropDocument then works through the
     * items behind a progress frame.
     */
    private void confirmDeleteApps(ResourceTreeNode[] items) {
        if (getToolkit().showConfirm(ResourceManager.getString("ConfirmAppDelete3"), ResourceManager.getString("ConfirmAppDeleteTitle"), 0) == 0) {
            ProgressPage page = new ProgressPage("Wait_Delete_Mulitple_Apps");
            BaseDocument doc = new DragDropDocument(page, items);
            doc.addView(page);
            ComponentItem frame = new ComponentItem(getInstance(),
                    ResourceManager.getString("Wait_Delete_Mulitple_Apps_Title"), page);
            frame.setPriority(1);
            frame.setStatus(32);
            frame.markDirty(true);
            // The document closes the window when the last delete has come back.
            doc.setHelp(frame);
            getToolkit().showDialog(frame, null);
        }
    }

    /**
     * The default is the root node uid. A 9 or 400 node with a parent gives the parent's type
     * value, and a 23 node gives its own. The folder found under that uid is refreshed before the
     * uid is returned. Example: a type 9 node under folder F refreshes F and returns F's type
     * value, and a null item returns the root uid.
     */
    private HexId folderPathOf(ResourceTreeNode anItem) {
        HexId result = CommAppRpcClient.getRootNodeUID();
        if (anItem != null) {
            if (anItem.getType() == TYPE_APPLICATION || anItem.getType() == TYPE_CONTENT) {
                ResourceTreeNode parent = anItem.getParentNode();
                if (parent != null)
                    result = parent.getTypeValue();
            } else if (anItem.getType() == TYPE_FILE_TYPE) {
                result = anItem.getTypeValue();
            }
        }
        ResourceTreeNode folder = AdminMgr.findObjectByUid(result);
        if (folder != null)
            AdminMgr.refreshNode(folder);
        return result;
    }

    /**
     * The DnDDocument and its view are built for any number of items, but the progress window is
     * shown only for two or more; a single item gets no window.
     */
    protected void showDragProgress(Vector items, Vector targets) {
        String s = "Wait_MSG_DND";
        ProgressPage page = new ProgressPage(s);
        BaseDocument doc = new DnDDocument(page, items, targets, this.userSal, this.commAppSal,
                this.pubAppModel);
        doc.addView(page);
        if (items.size() > 1) {
            ComponentItem frame = new ComponentItem(getInstance(), ResourceManager.getString("Wait_Title_DND"),
                    page);
            frame.setPriority(1);
            frame.setStatus(32);
            frame.markDirty(true);
            getToolkit().showDialog(frame, null);
        }
    }

    /**
     * Null until some instance has run onStart.
     */
    public BaseAction getDisableAction() {
        return disableAppAction;
    }

    /**
     * With a property document open for the console's current object, ids is emptied, refilled
     * with a new HexId made from each assigned application's owner value, and true is returned.
     * Without one, ids is left unchanged and false is returned.
     */
    public boolean tryAdd(Vector ids) {
        boolean result = true;
        ApplicationDocument selected = (PSApplicationDocument) findView(getToolkit().getCurrentObject());
        if (selected != null) {
            ids.clear();
            Vector apps = selected.getAssignedApps();
            for (Enumeration appEnum = apps.elements(); appEnum.hasMoreElements();) {
                AppEntry anApp = (AppEntry) appEnum.nextElement();
                ids.add(new HexId(anApp.getOwner().value));
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Cleared while a list of another plug-in has the focus (an application's sessions, see
     * AppSessionListView), so its Delete key does not delete the application.
     */
    public void setEnabled(boolean enabled) {
        ready = enabled;
    }

    // The other plug-ins only switch this plug-in off and on; it keeps no items of theirs.
    public void insert(Item item) {
    }

    public void remove(Item item) {
    }

    public void clear() {
    }

    /**
     * Reloads every open AppEnumerationDocument in the registry without reading the message;
     * ApplicationUpdated calls it too.
     */
    public Object NewApplicationCreated(ImaEvent aMsg) {
        for (Enumeration nEnum = getRegistry().getViews().elements(); nEnum.hasMoreElements();) {
            BaseDocument doc = (BaseDocument) nEnum.nextElement();
            if (doc instanceof AppEnumerationDocument) {
                ((AppEnumerationDocument) doc).reload();
            }
        }
        return null;
    }

    /**
     * Records the console's current object as movedApplication and marks busy each open property
     * document whose node has the same primary value. The reply below is sent even when there is
     * no toolkit or no current object.
     */
    public void OnSyncRemove(ImaEvent aMsg) {
        if ((getToolkit() != null) && (getToolkit().getCurrentObject() != null)) {
            this.movedApplication = getToolkit().getCurrentObject();
            for (Enumeration nEnum = getRegistry().getViews().elements(); nEnum.hasMoreElements();) {
                BaseDocument doc = (BaseDocument) nEnum.nextElement();
                if ((doc instanceof PSApplicationDocument) && (this.movedApplication.getPrimaryValue().equals(((PSApplicationDocument) doc).getDataSource().getPrimaryValue()))) {
                    doc.setBusy(true);
                }
            }
        }

        // The reply carries the success result that lets AdminMgr go on with the move.
        CommandBuffer syncPayload = new CommandBuffer();
        syncPayload.writePayload(new OperationResult(OperationResult.IMA_RESULT_SUCCESS));
        sendEvent(aMsg.cloneWithBody(syncPayload));
    }

    /**
     * Refreshes the row first. If the id is the moved application, it selects that node, shows a
     * message, clears the record and stops. Otherwise it reloads the hosted lists, and unless
     * addCreatedAppId recorded the id, offers each open property document for it a reload. An id
     * found in createdAppIds is removed, so only one update per recorded add is silent.
     */
    public Object ApplicationUpdated(ImaEvent aMsg) {
        HexId anItemId = aMsg.readBoValue();
        this.appListModel.refreshApplication(anItemId);
        if ((this.movedApplication != null)
                && (this.movedApplication.getPrimaryValue().equals(anItemId))) {
            ResourceTreeNode movedItem = AdminMgr.findObjectByUid(this.movedApplication.getPrimaryValue());
            getToolkit().selectAt(movedItem, 0);
            getToolkit().showInfo(ResourceManager.getString("Looking_At_Moved"),
                    movedItem.getLabel(), 1);
            this.movedApplication = null;
            return null;
        }
        NewApplicationCreated(aMsg);
        if (createdAppIds == null) {
            createdAppIds = new AppListVector();
        }
        if (createdAppIds.removeFirstMatching(anItemId)) {
            return null;
        }
        for (Enumeration docenum = getRegistry().getViews().elements(); docenum.hasMoreElements();) {
            BaseDocument doc = (BaseDocument) docenum.nextElement();
            if (doc instanceof PSApplicationDocument) {
                ResourceTreeNode changedItem = ((PSApplicationDocument) doc).getDataSource();
                // Compared by the long value here rather than with equals. Only an answer of 0
                // reloads the document, after its busy mark is cleared.
                if ((anItemId.value == ((PSApplicationDocument) doc).getDataSource().getPrimaryValue().value)
                        && (getToolkit().showConfirm(ResourceManager.getString("Looking_At_Changed"),
                        changedItem.getLabel(), 0) == 0)) {
                    doc.setBusy(false);
                    ((PSApplicationDocument) doc).deactivate(); // its pages wait for the read, then show it
                    doc.reload();
                }
            }
        }

        return null;
    }

    /**
     * Only a delete of the recorded moved application is reported, and any other id is ignored;
     * clearing the record means later updates for that id prompt as usual.
     */
    public Object ApplicationDeleted(ImaEvent aMsg) {
        HexId anItemId = aMsg.readBoValue();
        if ((this.movedApplication == null) || (!anItemId.equals(this.movedApplication.getPrimaryValue())))
            return null;
        getToolkit().showInfo(ResourceManager.getString("Looking_At_Deleted"),
                this.movedApplication.getLabel(), 1);
        this.movedApplication = null;
        return null;
    }

    /**
     * The four server handlers all reload pubAppModel and ignore the message content.
     */
    public Object ServerCreated(ImaEvent aMsg) {
        ((BaseDocument) this.pubAppModel).reload();
        return null;
    }

    public Object ServerDeleted(ImaEvent aMsg) {
        ((BaseDocument) this.pubAppModel).reload();
        return null;
    }

    public Object LMSServerEnabledStatusChanged(ImaEvent aMsg) {
        ((BaseDocument) this.pubAppModel).reload();
        return null;
    }

    public Object IMSServerEnabledStatusChanged(ImaEvent aMsg) {
        ((BaseDocument) this.pubAppModel).reload();
        return null;
    }

    /**
     * Value 0 is ignored. Duplicates are kept, so adding the same id twice makes its next two
     * updates silent.
     */
    public static void addCreatedAppId(HexId anId) {
        if (anId.value != 0L) {
            if (createdAppIds == null) {
                createdAppIds = new AppListVector();
            }
            createdAppIds.add(anId);
        }
    }

    /**
     * StatusListener callbacks; the texts are ignored.
     */
    public void onStatusText(String statusText) {
    }

    public void onHelpText(String helpText) {
    }

    public void onTitleText(String titleText) {
    }

    public void onTooltipText(String tooltipText) {
    }

    /**
     * Created empty on first use and shared by every instance.
     */
    public PubAppSettings getSettings() {
        if (settings == null) {
            settings = new PubAppSettings();
        }
        return settings;
    }

    /**
     * Stores a new PubAppSettings constructed from value, not value itself.
     */
    public void setSettings(PubAppSettings value) {
        settings = new PubAppSettings(value);
    }

    /*
     * Accessors for the helper classes of this package.
     */
    static HexId getApplicationsFolderId() {
        return applicationsFolderId;
    }

    /**
     * Rebuilds resources only when it is null.
     */
    static void prepareResources(MetaFramePubAppPlugin plugin) {
        if (plugin.resources == null)
            plugin.resources = new ResourceManager(plugin, plugin.getResourceBundle("Resources.bundle"));
    }

    static MetaFramePubAppPlugin getInstanceStatic() {
        return instance;
    }

    static RuntimeZoneClient getRuntimeSal(MetaFramePubAppPlugin plugin) {
        return plugin.runtimeSal;
    }

    /**
     * These setters are the only way the capability flags turn on again after onInitialize clears
     * them.
     */
    static void setPublishingEnabled(boolean value) {
        publishingEnabled = value;
    }

    static void setMultiServerEnabled(boolean value) {
        multiServerEnabled = value;
    }

    static boolean isMultiServerFlag() {
        return multiServerEnabled;
    }

    static void setLimitedEdition(boolean value) {
        limitedEdition = value;
    }

    static void setFlagSet(boolean value) {
        flagSet = value;
    }

    /**
     * The held view callback; processPendingFta answers it and clears it.
     */
    static EventDispatcher getPendingCallback(MetaFramePubAppPlugin plugin) {
        return plugin.pendingCallback;
    }

    static void setPendingCallback(MetaFramePubAppPlugin plugin, EventDispatcher callback) {
        plugin.pendingCallback = callback;
    }

    static boolean isPendingSelectionRefresh(MetaFramePubAppPlugin plugin) {
        return plugin.pendingSelectionRefresh;
    }

    static void setPendingSelectionRefresh(MetaFramePubAppPlugin plugin, boolean value) {
        plugin.pendingSelectionRefresh = value;
    }

    /**
     * Builds the file type tab if the conditions allow and answers the held callback; nothing
     * happens when no callback is held.
     */
    static void processPendingFta(MetaFramePubAppPlugin plugin) {
        plugin.processPendingFileTypeAssociation();
    }

    static ResourceTreeNode getSelectedItem(MetaFramePubAppPlugin plugin) {
        return plugin.selectedItem;
    }

    static void setSelectedItem(MetaFramePubAppPlugin plugin, ResourceTreeNode item) {
        plugin.selectedItem = item;
    }

    static ActionListener getServerEventListener(MetaFramePubAppPlugin plugin) {
        return plugin.serverEventListener;
    }

    /**
     * Replacing the field does not touch the listener already added to ServerVersionRegistry, and
     * any non-null value stops onInitialize from adding another.
     */
    static void setServerEventListener(MetaFramePubAppPlugin plugin, ActionListener listener) {
        plugin.serverEventListener = listener;
    }

    /**
     * Asks for confirmation, then deletes the given items behind a progress window.
     */
    static void confirmDeleteAppsFor(MetaFramePubAppPlugin plugin, ResourceTreeNode[] items) {
        plugin.confirmDeleteApps(items);
    }

    static {
        // The dialog defaults are public and mutable. The two event ids must be set before
        // setWindowHandler and onInitialize read them.
        DEFAULT_DIALOG_WIDTH = 525;

        DEFAULT_DIALOG_HEIGHT = 430;

        defaultAppIcon = null;

        desktopIcon = null;

        applicationsFolderId = null;

        createdAppIds = null;

        settings = null;

        // Used in setWindowHandler as the mapping ids and in onInitialize as the query and update
        // ids on channels 17 and 36.
        lmsServerEventId = 776;

        imsServerEventId = 33;

        publishingEnabled = false;

        multiServerEnabled = false;

        limitedEdition = false;

        flagSet = false;
    }
}
