package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminManager;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrEvents;
import com.pelvaro.ima.Ext.CMCPAL.StatusListener;
import com.pelvaro.ima.Ext.CommAppSAL.AppAccess;
import com.pelvaro.ima.Ext.CommAppSAL.CommonAppAccess;
import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerAccess;
import com.pelvaro.ima.Ext.DnD.DnDTarget;
import com.pelvaro.ima.Ext.DnD.flavors.ArrayFlavors;
import com.pelvaro.ima.Ext.DnD.flavors.ObjectFlavors;
import com.pelvaro.ima.Ext.FileSAL.FileAccess;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionMenu;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.SyncPayload;
import com.pelvaro.ima.Ext.Framework.DataTypes.ToggleAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ToolDefinition;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewList;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewTab;
import com.pelvaro.ima.Ext.Framework.api.ActionFilter;
import com.pelvaro.ima.Ext.Framework.api.Console;
import com.pelvaro.ima.Ext.Framework.api.ToolRegistry;
import com.pelvaro.ima.Ext.Framework.api.ViewListCallback;
import com.pelvaro.ima.Ext.Framework.api.ViewProvider;
import com.pelvaro.ima.Ext.Framework.model.DocumentModel;
import com.pelvaro.ima.Ext.Framework.model.DocumentPlugin;
import com.pelvaro.ima.Ext.Framework.plugin.MessageHandler;
import com.pelvaro.ima.Ext.Framework.plugin.MessageRegistry;
import com.pelvaro.ima.Ext.Framework.util.ConsoleServices;
import com.pelvaro.ima.Ext.Framework.util.ImageUtil;
import com.pelvaro.ima.Ext.Framework.util.Mnemonics;
import com.pelvaro.ima.Ext.Framework.util.ResourceLoader;
import com.pelvaro.ima.Ext.Framework.util.Trace;
import com.pelvaro.ima.Ext.IMSSAL.ImsAccess;
import com.pelvaro.ima.Ext.MFPubAppSAL.PubAppAccess;
import com.pelvaro.ima.Ext.MFPubAppSAL.PubAppInfo;
import com.pelvaro.ima.Ext.MFServerSAL.ServerAccess;
import com.pelvaro.ima.Ext.MFServerSAL.ServerFeatures;
import com.pelvaro.ima.Ext.PublishedContentSAL.ContentAccess;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteEventAccess;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeAccess;
import com.pelvaro.ima.Ext.UserSAL.UserAccess;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.RenameApplicationPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.filetypes.FileTypeAppTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.filetypes.FileTypeFarmTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.hosted.HostedApplicationsTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.properties.AppearanceTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.properties.ClientSettingsTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.properties.FileTypesTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.properties.LimitsTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.properties.LocationTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.properties.NameTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.properties.RequirementsTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.properties.ServersTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.properties.UsersTab;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.AppearanceStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ClientSettingsStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.FileTypesStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.LimitsStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.LocationStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.NameStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.RequirementsStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ServersStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.UsersStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.AppCollection;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.AppEntry;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.AppEnumerationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.AppRow;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.AppRowDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.DragDropDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.FileTypeDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.FileTypeModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.PSApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.PubAppSettings;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.PublishedAppDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.RenameDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.ServerDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.documents.ToolFactory;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlAppPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlAudioPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlColorsPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlEncryptionPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlFileDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlLogonPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlPathPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlServerPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlSizePage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlSummaryPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlTemplatePage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.HtmlWindowPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile.PathSelectionHandler;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile.IcaAppPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile.IcaAudioPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile.IcaColorsPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile.IcaEncryptionPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile.IcaFileDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile.IcaLogonPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile.IcaOptionsPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile.IcaProtocolPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile.IcaSavePage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile.IcaServerPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile.IcaSizePage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile.IcaWindowPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.listeners.RowsSetter;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.progress.DnDDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.progress.ProgressPage;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Console plugin for object types 9 and 400 (application and content), 12 (secondary) and 23 and
 * 294 (file types). It supplies property tabs, context menus, toolbar actions, drop targets and
 * the creation wizards. Much of its state is static and is shared by every instance; the most
 * recently constructed plugin sets it.
 */
public class MetaFramePubAppPlugin extends DocumentPlugin
        implements ViewProvider, RowsSetter, StatusListener {
    /**
     * Several methods compare against the literals 9, 12, 23, 294 and 400 directly as well. A
     * change to a value here must be made at those places too.
     */
    private static final int TYPE_APPLICATION = 9;
    private static final int TYPE_CONTENT = 400;
    private static final int TYPE_SECONDARY = 12;
    private static final int TYPE_FILE_TYPE = 23;
    private static final int TYPE_FILE_TYPE_ALT = 294;
    /**
     * These are indexes into the boolean array from getRights().toArray(). isGranted(12) elsewhere
     * checks the same right as ENTITLEMENT_PUBLISH.
     */
    private static final int ENTITLEMENT_MANAGE = 11;
    private static final int ENTITLEMENT_PUBLISH = 12;

    /**
     * The getters return these arrays themselves, so a caller's change shows up here. Their sizes
     * are fixed at 2 and 3; adding a code means growing the array.
     */
    private int[] appTypeCodes;
    private int[] otherTypeCodes;

    private ResourceManager resources;

    private ConsoleAction createAppAction;
    private ConsoleAction createAppMenuAction;
    private ConsoleAction copyAppAction;
    private ConsoleAction copyAppMenuAction;
    private ConsoleAction deleteAppAction;
    private ConsoleAction deleteAppMenuAction;
    private ConsoleAction renameAppAction;
    private ConsoleAction renameAppMenuAction;
    private ActionMenu appMenu;
    private ActionMenu contentMenu;
    private ActionMenu folderMenu;

    private ConsoleAction newPublishedAppAction;

    private ConsoleAction newIcaFileAction;

    private ConsoleAction newHtmlFileAction;

    private ConsoleAction placeholderAction;

    /**
     * The file-creation actions and disableAppAction are static. They stay null until
     * initializeActions runs, and the last instance to run it sets them.
     */
    private static ConsoleAction createIcaFileAction;

    private static ConsoleAction createIcaFileMenuAction;

    private static ConsoleAction createHtmlFileAction;

    private static ConsoleAction createHtmlFileMenuAction;

    private ActionFilter popupHandler;

    private ConsoleAction updateFileTypesAction;

    private static ToggleAction disableAppAction;

    /**
     * Set by the constructor, so getInstance returns the most recently constructed plugin, or null
     * before any exists.
     */
    private static MetaFramePubAppPlugin instance;

    /**
     * getCommandHandler and its variants return these static handles, so they belong to the last
     * constructed plugin.
     */
    private static PubAppAccess pubAppSal;

    private static ContentAccess pubAppServerSal;

    private UserAccess userSal;

    private CommonAppAccess commAppSal;

    private CommonServerAccess commSrvSal;

    private ServerAccess mfServerSal;

    private ServerDocument pubAppModel;

    private FileAccess fileSal;

    private RemoteEventAccess remoteAccessSal;

    private ImsAccess imsSal;

    private RuntimeAccess runtimeSal;

    private AppRowDocument appListModel;

    private ConsoleObject selectedItem;

    public static int DEFAULT_DIALOG_WIDTH;

    public static int DEFAULT_DIALOG_HEIGHT;

    private DnDTarget appDropTarget;

    private DnDTarget appFolderDropTarget;

    private DnDTarget folderDropTarget;

    private DnDTarget folderDragTarget;

    private static ImageIcon defaultAppIcon;

    private static ImageIcon desktopIcon;

    private static ObjectId applicationsFolderId;

    private String serverName;

    /**
     * Created lazily. Ids added by addCreatedAppId are checked through consume in
     * ApplicationUpdated.
     */
    private static AppListVector createdAppIds;

    /**
     * Set by OnSyncRemove to the console's selected item. Cleared when an update or delete message
     * with the same id arrives.
     */
    private ConsoleObject movedApplication;

    private static PubAppSettings settings;

    private static short lmsServerEventId;

    private static short imsServerEventId;

    /**
     * Cleared on every connect before the feature query is sent. isPublishingEnabled and
     * isMultiServerEnabled also require a server-side check beyond these flags.
     */
    private static boolean publishingEnabled;

    private static boolean multiServerEnabled;

    private static boolean limitedEdition;

    private static boolean flagSet;

    /**
     * Held from claimFileTypeAssociation until processPendingFileTypeAssociation answers it.
     */
    private ViewListCallback pendingCallback;

    /**
     * True after construction and after every disconnect.
     */
    private boolean firstView;

    private ActionListener serverEventListener;

    /**
     * processPendingFileTypeAssociation builds file-type tabs only while this is true. Otherwise
     * it answers with an empty list. Reset on disconnect.
     */
    private boolean pendingSelectionRefresh;

    /**
     * Construction order is load-bearing. instance is published first, then every access object is
     * built with this plugin. Only after that can ServerDocument be given the four it needs.
     * appListModel is registered last.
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

        // From here on getInstance returns this object, even though the rest of the constructor
        // has not run yet.
        instance = this;

        this.resources = new ResourceManager(this, ResourceLoader.loadBundle(this, "Resources.bundle"));

        pubAppSal = new PubAppAccess(this);
        pubAppServerSal = new ContentAccess(this);
        this.userSal = new UserAccess(this);
        this.commAppSal = new CommonAppAccess(this);
        this.commSrvSal = new CommonServerAccess(this);
        this.mfServerSal = new ServerAccess(this);
        this.fileSal = new FileAccess(this);
        this.remoteAccessSal = new RemoteEventAccess(this);
        this.imsSal = new ImsAccess(this);
        this.runtimeSal = new RuntimeAccess(this);

        // Needs commSrvSal, mfServerSal, userSal and imsSal already built.
        this.pubAppModel = new ServerDocument(this.commSrvSal, this.mfServerSal, this.userSal, this.imsSal);

        this.appListModel = new AppRowDocument();

        // The icons are static, so each new plugin reloads them and replaces the previous ones.
        defaultAppIcon = ResourceLoader.loadIcon(this, "Resources/defappicon.gif", "");

        desktopIcon = ResourceLoader.loadIcon(this, "Resources/desktop.gif", "");

        // getDetailsRows casts whatever is registered under AppRowDocument.DOCUMENT_KEY and
        // dereferences it. A document must be found there before details rows are requested.
        addDocument(this.appListModel);
    }

    public static MetaFramePubAppPlugin getInstance() {
        return instance;
    }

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

    public static boolean isLimitedCapability(int plugin) {
        switch (plugin) {
            case 0:
                return limitedEdition;
        }
        return false;
    }

    public static boolean isExtendedCapability(int plugin) {
        switch (plugin) {
            case 0:
                return true;
            case 1:
                return flagSet;
        }
        return false;
    }

    public static boolean isPublishingEnabled() {
        return (publishingEnabled && ServerFeatures.isLicensed(256, 1));
    }

    public static boolean isMultiServerEnabled() {
        return (multiServerEnabled && ServerFeatures.getLevel() >= 2);
    }

    public static boolean hasFarmFeature() {
        return ServerFeatures.isLicensed(256, 2);
    }

    public static ImageIcon getDesktopIcon() {
        return desktopIcon;
    }

    public static ImageIcon getDefaultAppIcon() {
        return defaultAppIcon;
    }

    public static AppAccess getCommandHandler(ConsoleObject anItem) {
        if (anItem.isType((short) 400))
            return pubAppServerSal;
        return pubAppSal;
    }

    public static AppAccess getCommandHandlerFor(ObjectId anId) {
        return getCommandHandlerForType(anId.getType());
    }

    public static AppAccess getCommandHandlerForType(short aType) {
        if (aType == 400)
            return pubAppServerSal;
        return pubAppSal;
    }

    public int[] getAppTypeCodes() {
        return this.appTypeCodes;
    }

    public int[] getOtherTypeCodes() {
        return this.otherTypeCodes;
    }

    public int getPriority() {
        return 1;
    }

    public int getSubPriority() {
        return 2;
    }

    public short getFlags() {
        return 16389;
    }

    /**
     * Create, update and delete are each registered for both channel 29 and channel 64, so both
     * channels reach the same handler. The subscriptions in onServerStateChanged must name the
     * same pairs. The strings match the public handler method names below and have to change with
     * them.
     */
    public void registerMessageHandlers(MessageRegistry aReg) {
        aReg.register(MessageHandler.create((short) 4096, 29, this, "NewApplicationCreated"));

        aReg.register(MessageHandler.create((short) 4097, 29, this, "ApplicationUpdated"));

        aReg.register(MessageHandler.create((short) 4098, 29, this, "ApplicationDeleted"));

        aReg.register(MessageHandler.create((short) 4096, 64, this, "NewApplicationCreated"));

        aReg.register(MessageHandler.create((short) 4097, 64, this, "ApplicationUpdated"));

        aReg.register(MessageHandler.create((short) 4098, 64, this, "ApplicationDeleted"));

        aReg.register(MessageHandler.create(AdminMgrEvents.SYNC_REMOVE, 16385, this, "OnSyncRemove"));

        aReg.register(MessageHandler.create((short) 4102, 28, this, "ServerDeleted"));

        aReg.register(MessageHandler.create((short) 4100, 28, this, "ServerCreated"));

        aReg.register(MessageHandler.create((short) 151, 8, this, "ServerCreated"));

        // The event ids are read from the statics set in the static initializer. The same values
        // are used for subscribing and unsubscribing.
        aReg.register(MessageHandler.create(lmsServerEventId, 17, this, "LMSServerEnabledStatusChanged"));

        aReg.register(MessageHandler.create(imsServerEventId, 36, this, "IMSServerEnabledStatusChanged"));
    }

    private void buildApplicationMenus() {
        if (this.appMenu == null) {
            String label = ResourceManager.getFallbackString("ApplicationSub");
            ApplicationSubmenuAction subAction = new ApplicationSubmenuAction(this, Mnemonics.getLabel(label));
            Mnemonics.apply(subAction, label);
            ActionMenu parentMenu = new ActionMenu(this, subAction);
            parentMenu.add(this.copyAppAction);
            parentMenu.add(createIcaFileAction);
            parentMenu.add(createHtmlFileAction);
            parentMenu.add(this.deleteAppAction);
            parentMenu.add(this.renameAppAction);
            this.appMenu = new ActionMenu(this, null);
            this.appMenu.addSubmenu(parentMenu);
        }
        if (this.contentMenu == null) {
            String label = ResourceManager.getFallbackString("ApplicationSub");
            ContentSubmenuAction subAction = new ContentSubmenuAction(this, Mnemonics.getLabel(label));
            Mnemonics.apply(subAction, label);
            ActionMenu parentMenu = new ActionMenu(this, subAction);
            parentMenu.add(this.copyAppAction);
            parentMenu.add(this.deleteAppAction);
            parentMenu.add(this.renameAppAction);
            this.contentMenu = new ActionMenu(this, null);
            this.contentMenu.addSubmenu(parentMenu);
        }
        if (this.folderMenu == null) {
            String label = ResourceManager.getFallbackString("ApplicationSub");
            SelectionSubmenuAction subAction = new SelectionSubmenuAction(this, Mnemonics.getLabel(label));
            ActionMenu parentMenu = new ActionMenu(this, subAction);
            parentMenu.add(this.deleteAppAction);
            this.folderMenu = new ActionMenu(this, null);
            this.folderMenu.addSubmenu(parentMenu);
        }
    }

    /**
     * Must run before onServerStateChanged, which dereferences these actions. Each toolbar action
     * has a menu twin that shares its label, icons and accelerator. The toolbar versions of create
     * and copy start disabled.
     */
    public void initializeActions() {
        this.popupHandler = new VisibilityFilter(this);
        ImageIcon icon = loadIcon("Resources/ApplicationsFolder32.gif", "ApplicationsFolder");
        // The icon is registered only when it loads; otherwise applicationsFolderId stays null.
        if (icon != null)
            applicationsFolderId = ConsoleServices.getConsole().registerIcon(icon);
        AdminManager.registerFolder(new AppFolderInfo(this));
        String s = ResourceManager.getString("Create_Published_Application");
        ImageIcon first = loadIcon("Resources/toolbar_createapp.gif", s);
        ImageIcon second = loadIcon("Resources/toolbar_createapp_dis.gif", s);
        this.createAppAction = new InvokeSelectedAction(this, s, first, second);
        this.createAppAction.setToolTip(s);
        // AWT key code 80 with modifier mask 2 is Ctrl+P. newPublishedAppAction and
        // createAppMenuAction use the same keystroke.
        this.createAppAction.setAccelerator(KeyStroke.getKeyStroke(80, 2));
        this.createAppAction.setEnabled(false);
        this.createAppMenuAction = new InvokeCurrentAction(this, s, first, second);
        this.createAppMenuAction.setAccelerator(KeyStroke.getKeyStroke(80, 2));
        String updateLabel = ResourceManager.getString("File_Types_Popup_Update_File_Types");
        this.updateFileTypesAction = new ReloadCurrentAction(this, updateLabel, null, null);
        String copyKey = ResourceManager.getFallbackString("Copy_Published_Application");
        String copyLabel = Mnemonics.getLabel(copyKey);
        ImageIcon copyIcon = loadIcon("Resources/toolbar_copyapp.gif", copyLabel);
        ImageIcon copyDisabledIcon = loadIcon("Resources/toolbar_copyapp_dis.gif", copyLabel);
        this.copyAppAction = new ActivateSelectedAction(this, copyLabel, copyIcon, copyDisabledIcon);
        this.copyAppAction.setToolTip(copyLabel);
        // Key code 119 with no modifier is F8.
        this.copyAppAction.setAccelerator(KeyStroke.getKeyStroke(119, 0));
        Mnemonics.apply(this.copyAppAction, copyKey);
        this.copyAppAction.setEnabled(false);
        this.copyAppMenuAction = new ApplyToCurrentAction(this, Mnemonics.getMenuLabel(copyLabel), copyIcon, copyDisabledIcon);
        this.copyAppMenuAction.setAccelerator(KeyStroke.getKeyStroke(119, 0));
        String deleteKey = ResourceManager.getFallbackString("Delete_Published_Application");
        String deleteLabel = Mnemonics.getLabel(deleteKey);
        ImageIcon deleteIcon = loadIcon("Resources/toolbar_deleteapp.gif", deleteLabel);
        ImageIcon deleteDisabledIcon = loadIcon("Resources/toolbar_deleteapp_dis.gif", deleteLabel);
        this.deleteAppAction = new DeleteSelectedAppsAction(this, deleteLabel, deleteIcon, deleteDisabledIcon);
        // Key code 127 with no modifier is Delete.
        this.deleteAppAction.setAccelerator(KeyStroke.getKeyStroke(127, 0));
        Mnemonics.apply(this.deleteAppAction, deleteKey);
        this.deleteAppAction.setToolTip(deleteLabel);
        this.deleteAppMenuAction = new DeleteCurrentAppAction(this, Mnemonics.getMenuLabel(deleteLabel), deleteIcon, deleteDisabledIcon);
        this.deleteAppMenuAction.setAccelerator(KeyStroke.getKeyStroke(127, 0));
        String icaKey = ResourceManager.getFallbackString("Create_ICA_File");
        String icaLabel = Mnemonics.getLabel(icaKey);
        ImageIcon icaIcon = loadIcon("Resources/toolbar_icafile.gif", icaLabel);
        ImageIcon icaDisabledIcon = loadIcon("Resources/toolbar_icafile_dis.gif", icaLabel);
        createIcaFileAction = new EditSelectedAppAction(this, icaLabel, icaIcon, icaDisabledIcon);
        // Key code 73 with mask 2 is Ctrl+I, also used by newIcaFileAction.
        createIcaFileAction.setAccelerator(KeyStroke.getKeyStroke(73, 2));
        Mnemonics.apply(createIcaFileAction, icaKey);
        createIcaFileAction.setToolTip(icaLabel);
        // Only the ICA and HTML file actions go through popupHandler; the other actions have no
        // filter.
        createIcaFileAction.setFilter(this.popupHandler);
        createIcaFileMenuAction = new EditCurrentAppAction(this, Mnemonics.getMenuLabel(icaLabel), icaIcon, icaDisabledIcon);
        createIcaFileMenuAction.setAccelerator(KeyStroke.getKeyStroke(73, 2));
        createIcaFileMenuAction.setFilter(this.popupHandler);
        String htmlKey = ResourceManager.getFallbackString("Create_HTML_File");
        String htmlLabel = Mnemonics.getLabel(htmlKey);
        ImageIcon htmlIcon = loadIcon("Resources/toolbar_htmlfile.gif", htmlLabel);
        ImageIcon htmlDisabledIcon = loadIcon("Resources/toolbar_htmlfile_dis.gif", htmlLabel);
        createHtmlFileAction = new EditSelectedAppSizedAction(this, htmlLabel, htmlIcon, htmlDisabledIcon);
        // Key code 72 with mask 2 is Ctrl+H, also used by newHtmlFileAction.
        createHtmlFileAction.setAccelerator(KeyStroke.getKeyStroke(72, 2));
        Mnemonics.apply(createHtmlFileAction, htmlKey);
        createHtmlFileAction.setToolTip(htmlLabel);
        createHtmlFileAction.setFilter(this.popupHandler);
        createHtmlFileMenuAction = new EditCurrentAppSizedAction(this, Mnemonics.getMenuLabel(htmlLabel), htmlIcon, htmlDisabledIcon);
        createHtmlFileMenuAction.setAccelerator(KeyStroke.getKeyStroke(72, 2));
        createHtmlFileMenuAction.setFilter(this.popupHandler);
        String renameKey = ResourceManager.getFallbackString("Rename_Application");
        String renameLabel = Mnemonics.getLabel(renameKey);
        this.renameAppAction = new RemoveSelectedAppAction(this, renameLabel);
        // Key code 113 with no modifier is F2.
        this.renameAppAction.setAccelerator(KeyStroke.getKeyStroke(113, 0));
        Mnemonics.apply(this.renameAppAction, renameKey);
        this.renameAppAction.setToolTip(renameLabel);
        this.renameAppMenuAction = new RemoveCurrentAppAction(this, Mnemonics.getMenuLabel(renameLabel));
        Mnemonics.apply(this.renameAppAction, renameKey);
        this.renameAppMenuAction.setAccelerator(KeyStroke.getKeyStroke(113, 0));
        String disableKey = ResourceManager.getFallbackString("Disable_Application");
        disableAppAction = new SelectionToggleListener(this, Mnemonics.getLabel(disableKey));
        ((ConsoleAction) disableAppAction).setAccelerator(KeyStroke.getKeyStroke(83, 2));
        Mnemonics.apply(disableAppAction, disableKey);
        String newAppKey = ResourceManager.getFallbackString("New_Published_Application");
        this.newPublishedAppAction = new SelectOrOpenCurrentAction(this, Mnemonics.getLabel(newAppKey), first, second);
        this.newPublishedAppAction.setAccelerator(KeyStroke.getKeyStroke(80, 2));
        Mnemonics.apply(this.newPublishedAppAction, newAppKey);
        this.newPublishedAppAction.setEnabled(false);
        this.newIcaFileAction = new OpenSelectedAppAction(this, ResourceManager.getString("New_ICA_File"));
        this.newIcaFileAction.setAccelerator(KeyStroke.getKeyStroke(73, 2));
        this.newHtmlFileAction = new OpenSelectedAppWindowAction(this, ResourceManager.getString("New_HTML_File"));
        this.newHtmlFileAction.setAccelerator(KeyStroke.getKeyStroke(72, 2));
        // Must stay after the actions above, because the menus hold these fields as they are now.
        // The three menus share the same action objects, so enabling one enables it in every menu.
        buildApplicationMenus();
        ItemObjectDropHandler objectDropHandler = new ItemObjectDropHandler(this);
        // Targets built with 12 accept flavors of type 9, and targets built with 9 accept type 12.
        // Single-object and array flavors each get their own target.
        this.appDropTarget = new DnDTarget(objectDropHandler, 12);
        DataFlavor[] flavors1 = {ObjectFlavors.forType(9)};
        this.appDropTarget.setFlavors(flavors1);
        this.appDropTarget.setActions(3);
        ItemArrayDropHandler arrayDropHandler = new ItemArrayDropHandler(this);
        this.appFolderDropTarget = new DnDTarget(arrayDropHandler, 12);
        DataFlavor[] flavors2 = {ArrayFlavors.forType(9)};
        this.appFolderDropTarget.setFlavors(flavors2);
        this.appFolderDropTarget.setActions(3);
        ObjectItemDropHandler folderObjectHandler = new ObjectItemDropHandler(this);
        this.folderDropTarget = new DnDTarget(folderObjectHandler, 9);
        DataFlavor[] flavors3 = {ObjectFlavors.forType(12)};
        this.folderDropTarget.setFlavors(flavors3);
        this.folderDropTarget.setActions(3);
        ArrayItemDropHandler folderArrayHandler = new ArrayItemDropHandler(this);
        this.folderDragTarget = new DnDTarget(folderArrayHandler, 9);
        DataFlavor[] flavors4 = {ArrayFlavors.forType(12)};
        this.folderDragTarget.setFlavors(flavors4);
        this.folderDragTarget.setActions(3);
        // Tool 3 is reused when something already registered it and is created only when missing.
        // Either way type 23 and a command are added to it here.
        ToolRegistry registry = ConsoleServices.getToolRegistry();
        ToolDefinition defTool = registry.getTool(3);
        if (defTool == null) {
            defTool = ToolFactory.createTool();
            registry.addTool(defTool);
        }
        defTool.addObjectType((short) 23);
        defTool.addCommand(ToolFactory.createCommand());
    }

    /**
     * The final enabled state of createAppAction, createAppMenuAction and newPublishedAppAction
     * comes from refreshToolbarState at the end of this method. That call overrides both the
     * connection flag and the rights check set earlier in the method.
     */
    public void onServerStateChanged() {
        boolean b = (this.connection != null && this.connection.isConnected());
        this.createAppAction.setEnabled(b);
        this.newPublishedAppAction.setEnabled(b);
        if (b) {
            ServerFeatures.startMonitoring(new int[]{0, 1, 2});
            // The feature listener is added once and kept across reconnects. stopMonitoring on
            // disconnect does not clear the field.
            if (this.serverEventListener == null) {
                this.serverEventListener = new CloseDialogListener(this);
                ServerFeatures.addListener(this.serverEventListener);
            }
            this.pubAppModel.startLoading();
            this.commAppSal.refresh();
            // Entitlement 12 decides both the actions below and whether the four drop targets are
            // added or removed.
            boolean allowed = ConsoleServices.getRights().isGranted(12);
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
            ((ConsoleAction) disableAppAction).setEnabled(allowed);
            this.deleteAppMenuAction.setEnabled(allowed);
            this.createAppMenuAction.setEnabled(allowed);
            this.copyAppMenuAction.setEnabled(allowed);
            this.renameAppAction.setEnabled(allowed);
            this.renameAppMenuAction.setEnabled(allowed);
            if (allowed) {
                AdminManager.addDropTarget(this.appDropTarget);
                AdminManager.addDropTarget(this.appFolderDropTarget);
                AdminManager.addDropTarget(this.folderDropTarget);
                AdminManager.addDropTarget(this.folderDragTarget);
            } else {
                AdminManager.removeDropTarget(this.appDropTarget);
                AdminManager.removeDropTarget(this.appFolderDropTarget);
                AdminManager.removeDropTarget(this.folderDropTarget);
                AdminManager.removeDropTarget(this.folderDragTarget);
            }
            // Captured for documents created later and reset to "" on disconnect.
            this.serverName = this.connection.getServerName();
            // Each subscription pairs with a handler registered in registerMessageHandlers.
            this.remoteAccessSal.subscribe((short) 29, (short) 4096);
            this.remoteAccessSal.subscribe((short) 29, (short) 4098);
            this.remoteAccessSal.subscribe((short) 29, (short) 4097);
            this.remoteAccessSal.subscribe((short) 64, (short) 4096);
            this.remoteAccessSal.subscribe((short) 64, (short) 4098);
            this.remoteAccessSal.subscribe((short) 64, (short) 4097);
            this.remoteAccessSal.subscribe((short) 10, (short) 58, 0);
            this.remoteAccessSal.subscribe((short) 28, (short) 4100);
            this.remoteAccessSal.subscribe((short) 28, (short) 4102);
            this.remoteAccessSal.subscribe((short) 17, lmsServerEventId);
            this.remoteAccessSal.subscribe((short) 36, imsServerEventId);
            this.remoteAccessSal.subscribe((short) 8, (short) 151);
            setupCreateAppMenu();
            // Cleared before queryFeatures, so values from an earlier connection do not carry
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
            this.runtimeSal.queryFeatures(stateListener, 0, aList);
        } else {
            // Resetting firstView lets the first file-type view after the next connect be claimed
            // again.
            ServerFeatures.stopMonitoring();
            this.firstView = true;
            this.pendingSelectionRefresh = false;
            this.serverName = "";
            this.remoteAccessSal.unsubscribe((short) 29, (short) 4096);
            this.remoteAccessSal.unsubscribe((short) 29, (short) 4098);
            this.remoteAccessSal.unsubscribe((short) 29, (short) 4097);
            this.remoteAccessSal.unsubscribe((short) 10, (short) 58, 0);
            this.remoteAccessSal.unsubscribe((short) 28, (short) 4100);
            this.remoteAccessSal.unsubscribe((short) 28, (short) 4102);
            this.remoteAccessSal.unsubscribe((short) 17, lmsServerEventId);
            this.remoteAccessSal.unsubscribe((short) 36, imsServerEventId);
            this.remoteAccessSal.unsubscribe((short) 8, (short) 151);
        }
        refreshToolbarState();
    }

    /**
     * The three create actions follow the server snapshot. An empty snapshot disables them and any
     * entry enables them, with or without a connection. A snapshot of size 0 gives false; size 3
     * gives true.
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
     * Adds nothing without entitlement 12.
     */
    private void setupCreateAppMenu() {
        if (ConsoleServices.getRights().isGranted(12)) {
            ActionGroup appMenu = new ActionGroup(this);
            appMenu.add(this.createAppAction);
            ConsoleServices.getConsole().addToolbarGroup(appMenu);
            ActionMenu appSubMenu = new ActionMenu(this, null);
            appSubMenu.add(this.newPublishedAppAction);
            ConsoleServices.getConsole().addMenu(appSubMenu);
        }
    }

    /**
     * The held callback is answered exactly once and then dropped, even when no tab was built and
     * the list is empty. The object is taken from AdminManager.getCurrentObject, not from the
     * items that were claimed.
     */
    private void processPendingFileTypeAssociation() {
        if (this.pendingCallback == null)
            return;
        ViewList panels = new ViewList();
        boolean[] aList = ConsoleServices.getRights().toArray();
        // Rights indexes 11 and 12 are read straight from the array, so it must have at least 13
        // entries.
        if (this.pendingSelectionRefresh && isMultiServerEnabled() && hasFarmFeature() && (aList[12] || aList[11])) {
            ConsoleObject object = AdminManager.getCurrentObject();
            if (object.isType((short) 294)) {
                DocumentModel fileTypeModel = new FileTypeDocument(object, pubAppSal);
                FileTypeFarmTab fileTypePage = new FileTypeFarmTab();
                ViewTab panel = new ViewTab(this, ResourceManager.getString("Fta"), fileTypePage, fileTypePage);
                panels.add(panel);
                panel.setHelpTopic(fileTypePage.getHelpTopic());
                fileTypeModel.addView(fileTypePage);
                addDocument(fileTypeModel);
            } else if (object.isType((short) 23)) {
                DocumentModel docModel = new FileTypeModel(object, pubAppSal);
                FileTypeAppTab page = new FileTypeAppTab();
                ViewTab panel = new ViewTab(this, ResourceManager.getString("Fta"), page, page);
                panels.add(panel);
                panel.setHelpTopic(page.getHelpTopic());
                docModel.addView(page);
                addDocument(docModel);
            }
        }
        this.pendingCallback.viewsReady(panels, this);
        this.pendingCallback = null;
    }

    /**
     * Only a one-item request is considered. Any one-item call clears firstView, whether or not it
     * claims, so at most the first such request after construction or disconnect is claimed. A
     * null or multi-item array returns 0 and leaves firstView as it is.
     */
    public int claimFileTypeAssociation(ViewListCallback aCallback, ConsoleObject[] items, int aContext, int aMode) {
        if (items != null && items.length == 1) {
            int result = 0;
            // A claim needs type 294 or 23, context 1, mode 1 and capability 3 off. On a claim the
            // result is aMode, which here is always 1. Otherwise the result is 0.
            if ((items[0].isType((short) 294) || items[0].isType((short) 23)) && aContext == 1 && aMode == 1 && !isCapabilityEnabled(3) && this.firstView) {
                this.pendingCallback = aCallback;
                result = aMode;
            }
            this.firstView = false;
            return result;
        }
        return 0;
    }

    /**
     * Null and an empty list are both possible results. Types 9 and 400 with no rights, or outside
     * context 2, get an empty list, not null. Types 23 and 294 that fail their checks get null
     * only while firstView is true, and an empty list after that. Unknown types always get null.
     */
    public ViewList getViewList(ConsoleObject anObject, int aContext) {
        ViewList panels = new ViewList();
        Trace.log("Entering... creating view list for object " + anObject.getName(), toString(), "GetViewList");
        boolean[] aList = ConsoleServices.getRights().toArray();
        if ((anObject.isType((short) TYPE_APPLICATION) || anObject.isType((short) TYPE_CONTENT)) && (aList[ENTITLEMENT_PUBLISH] || aList[ENTITLEMENT_MANAGE])) {
            if (aContext == 2) {
                // Mode 2 when entitlement 12 is granted, else 1. Every tab below is built with the
                // same mode.
                int mode = 1;
                if (aList[ENTITLEMENT_PUBLISH])
                    mode = 2;
                // The document is registered before its tabs are attached. serverName is the value
                // captured at the last connect, and "" while disconnected.
                PSApplicationDocument docModel = new PSApplicationDocument(anObject, this.userSal, this.commAppSal,
                        this.pubAppModel, this.imsSal);
                addDocument(docModel);
                docModel.setServerName(this.serverName);
                NameTab nameTab = new NameTab(mode);
                ViewTab namePanel = new ViewTab(this, ResourceManager.getString("Application_Name"), nameTab, nameTab,
                        docModel.getObjectName());
                namePanel.setHelpTopic(nameTab.getHelpTopic());
                panels.add(namePanel);
                docModel.addPanel(nameTab);
                LocationTab locationTab = new LocationTab(mode);
                ViewTab locationPanel = new ViewTab(this, ResourceManager.getString("Application_Location"), locationTab,
                        locationTab);
                locationPanel.setHelpTopic(locationTab.getHelpTopic());
                panels.add(locationPanel);
                docModel.addPanel(locationTab);
                ClientSettingsTab settingsTab = new ClientSettingsTab(mode);
                ViewTab settingsPanel = new ViewTab(this, ResourceManager.getString("Client_Settings"), settingsTab,
                        settingsTab);
                panels.add(settingsPanel);
                settingsPanel.setHelpTopic(settingsTab.getHelpTopic());
                docModel.addPanel(settingsTab);
                if (anObject.isType((short) TYPE_APPLICATION)) {
                    AppearanceTab appearanceTab = new AppearanceTab(mode);
                    ViewTab appearancePanel = new ViewTab(this, ResourceManager.getString("Client_Appearance"),
                            appearanceTab, appearanceTab);
                    panels.add(appearancePanel);
                    appearancePanel.setHelpTopic(appearanceTab.getHelpTopic());
                    docModel.addPanel(appearanceTab);
                    RequirementsTab requirementsTab = new RequirementsTab(mode);
                    ViewTab requirementsPanel = new ViewTab(this, ResourceManager.getString("Client_Requirements_Tab"),
                            requirementsTab, requirementsTab);
                    panels.add(requirementsPanel);
                    requirementsPanel.setHelpTopic(requirementsTab.getHelpTopic());
                    docModel.addPanel(requirementsTab);
                    if (isPublishingEnabled()) {
                        LimitsTab limitsTab = new LimitsTab(mode);
                        ViewTab limitsPanel = new ViewTab(this, ResourceManager.getString("Resource_Limits"), limitsTab,
                                limitsTab);
                        panels.add(limitsPanel);
                        limitsPanel.setHelpTopic(limitsTab.getHelpTopic());
                        docModel.addPanel(limitsTab);
                    }
                    ServersTab serversTab = new ServersTab(mode);
                    ViewTab serversPanel = new ViewTab(this, ResourceManager.getString("Servers"), serversTab,
                            serversTab);
                    panels.add(serversPanel);
                    serversPanel.setHelpTopic(serversTab.getHelpTopic());
                    docModel.addPanel(serversTab);
                } else {
                    // Type 400 gets no appearance, requirements, limits or servers tabs. Its
                    // application info is marked as published content instead.
                    docModel.getApplicationInfo().setPublishedContent(true);
                }
                // The file types tab needs type 9, the multi-server check and the farm feature,
                // all three.
                if (anObject.isType((short) TYPE_APPLICATION) && isMultiServerEnabled() && hasFarmFeature()) {
                    FileTypesTab fileTypesTab = new FileTypesTab(mode);
                    ViewTab fileTypesPanel = new ViewTab(this, ResourceManager.getString("Fta"), fileTypesTab,
                            fileTypesTab);
                    panels.add(fileTypesPanel);
                    fileTypesPanel.setHelpTopic(fileTypesTab.getHelpTopic());
                    docModel.addPanel(fileTypesTab);
                }
                UsersTab usersTab = new UsersTab(mode);
                ViewTab usersPanel = new ViewTab(this, ResourceManager.getString("Users"), usersTab, usersTab);
                panels.add(usersPanel);
                usersPanel.setHelpTopic(usersTab.getHelpTopic());
                docModel.addView(usersTab);
            }
        } else if (anObject.isType((short) TYPE_SECONDARY)) {
            if (aContext == 2 && aList[ENTITLEMENT_MANAGE]) {
                Trace.log("Secondary Object Type", toString(), "GetViewList");
                DocumentModel secondaryDocModel = new AppEnumerationDocument(anObject, pubAppSal, this.appListModel);
                HostedApplicationsTab apps = new HostedApplicationsTab();
                Trace.log("Hosted Applications Tab", this.toString(), "GetViewList");
                ViewTab secondaryPanel = new ViewTab(this, ResourceManager.getString("Hosted_Applications"), apps, apps);
                panels.add(secondaryPanel);
                secondaryPanel.setHelpTopic(apps.getHelpTopic());
                secondaryDocModel.addView(apps);
                addDocument(secondaryDocModel);
            }
        } else if (anObject.isType((short) TYPE_FILE_TYPE)) {
            // Context 1 is the only context handled for type 23. Any other context returns the
            // empty list.
            if (aContext == 1)
                if (isMultiServerEnabled() && aList[ENTITLEMENT_MANAGE]) {
                    DocumentModel fileTypeModel = new FileTypeModel(anObject, pubAppSal);
                    FileTypeAppTab fileTypePage = new FileTypeAppTab();
                    ViewTab panel = new ViewTab(this, ResourceManager.getString("Fta"), fileTypePage, fileTypePage);
                    panels.add(panel);
                    panel.setHelpTopic(fileTypePage.getHelpTopic());
                    fileTypeModel.addView(fileTypePage);
                    addDocument(fileTypeModel);
                } else if (this.firstView) {
                    panels = null;
                }
        } else if (anObject.isType((short) TYPE_FILE_TYPE_ALT)) {
            if (aContext == 1)
                if (isMultiServerEnabled() && hasFarmFeature() && (aList[ENTITLEMENT_PUBLISH] || aList[ENTITLEMENT_MANAGE])) {
                    DocumentModel fileTypeModel = new FileTypeDocument(anObject, pubAppSal);
                    FileTypeFarmTab fileTypePage = new FileTypeFarmTab();
                    ViewTab panel = new ViewTab(this, ResourceManager.getString("Fta"), fileTypePage, fileTypePage);
                    panels.add(panel);
                    panel.setHelpTopic(fileTypePage.getHelpTopic());
                    fileTypeModel.addView(fileTypePage);
                    addDocument(fileTypeModel);
                } else if (this.firstView) {
                    panels = null;
                }
        } else {
            Trace.log("Not Interested", toString(), "GetViewList");
            panels = null;
        }
        return panels;
    }

    /**
     * Returns null for a null object, for no children, for a type other than 9 or 400, and when no
     * child matches. Rows already in the row document are reused by id, so repeated calls hand
     * back the same AppRow objects. The listener is set only when rows are returned.
     */
    public Vector getDetailsRows(ConsoleObject anObject, short aType) {
        if (anObject == null || anObject.getChildren(false) == null)
            return null;
        if (aType != 9 && aType != TYPE_CONTENT)
            return null;
        AppRowDocument rowDoc = (AppRowDocument) getDocument(AppRowDocument.DOCUMENT_KEY);
        Vector rows = new Vector();
        for (Enumeration items = anObject.getChildren(false); items.hasMoreElements(); ) {
            ConsoleObject item = (ConsoleObject) items.nextElement();
            AppRow row = null;
            if (item.getType() == aType) {
                if (rowDoc.contains(item.getId())) {
                    row = rowDoc.getRow(item.getId());
                } else {
                    row = new AppRow(item);
                    rowDoc.addRow(row);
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

    public TableRow notifyDetailsTableRowAdded(ConsoleObject anItem) {
        AppRow row = new AppRow(anItem);
        this.appListModel.addRow(row);
        return row;
    }

    /**
     * theRows is not used; the selection is cleared by selecting an empty vector.
     */
    public void setRows(Vector theRows) {
        AdminManager.selectObjects(new Vector());
    }

    /**
     * Only action 2 is accepted, and only with entitlement 11.
     */
    public boolean canHandleAction(ConsoleObject aTarget, int anAction) {
        boolean[] aList = ConsoleServices.getRights().toArray();
        if (aList[ENTITLEMENT_MANAGE] && (aTarget.isType((short) TYPE_APPLICATION) || aTarget.isType((short) TYPE_CONTENT)) && anAction == 2)
            return true;
        if (aTarget.isType((short) TYPE_SECONDARY) && aList[ENTITLEMENT_MANAGE] && anAction == 2)
            return true;
        return false;
    }

    /**
     * ICA and HTML file entries appear only for type 9. Returns null without entitlement 12 or for
     * other types.
     */
    public ActionGroup getSingleAppMenuItems(ConsoleObject anItem, int aContext) {
        ActionGroup menu = null;
        if (ConsoleServices.getRights().isGranted(12))
            if (anItem.getType() == TYPE_APPLICATION) {
                menu = new ActionGroup(this);
                menu.add(this.copyAppAction);
                menu.add(createIcaFileAction);
                menu.add(createHtmlFileAction);
                menu.addSeparator();
                menu.add(this.deleteAppAction);
            } else if (anItem.getType() == TYPE_CONTENT) {
                menu = new ActionGroup(this);
                menu.add(this.copyAppAction);
                menu.add(this.deleteAppAction);
            }
        return menu;
    }

    /**
     * Every item must be type 9 or 400, or the result is null. An empty array with the right still
     * yields the delete menu, because the check loop never runs.
     */
    public ActionGroup getMultiAppMenuItems(ConsoleObject[] items, int aContext) {
        ActionGroup menu = null;
        if (items == null)
            return null;
        if (ConsoleServices.getRights().isGranted(12)) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].getType() != TYPE_APPLICATION && items[i].getType() != TYPE_CONTENT)
                    return null;
            }
            menu = new ActionGroup(this);
            menu.add(this.deleteAppAction);
            return menu;
        }
        return menu;
    }

    public ActionMenu getAppMenuFor(ConsoleObject anItem, int aContext) {
        if (ConsoleServices.getRights().isGranted(12))
            if (anItem.getType() == TYPE_APPLICATION) {
                return this.appMenu;
            } else if (anItem.getType() == TYPE_CONTENT) {
                return this.contentMenu;
            }
        return null;
    }

    /**
     * Same rule as getMultiAppMenuItems: an empty array with entitlement 12 gets folderMenu.
     */
    public ActionMenu getFolderMenu(ConsoleObject[] items, int aContext) {
        if (items == null)
            return null;
        if (ConsoleServices.getRights().isGranted(12)) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].getType() != TYPE_APPLICATION && items[i].getType() != TYPE_CONTENT)
                    return null;
            }
            return this.folderMenu;
        }
        return null;
    }

    public ActionMenu getContextMenu(ConsoleObject anItem) {
        // Recorded even when no menu is returned.
        this.selectedItem = anItem;
        if (ConsoleServices.getRights().isGranted(12)) {
            if (TYPE_APPLICATION == anItem.getType()) {
                ActionMenu parentMenu = new ActionMenu(this, null);
                parentMenu.add(this.copyAppMenuAction);
                parentMenu.add(createIcaFileMenuAction);
                parentMenu.add(createHtmlFileMenuAction);
                parentMenu.add(this.deleteAppMenuAction);
                parentMenu.add(this.renameAppMenuAction);
                return parentMenu;
            }
            if (TYPE_CONTENT == anItem.getType()) {
                ActionMenu parentMenu = new ActionMenu(this, null);
                parentMenu.add(this.copyAppMenuAction);
                parentMenu.add(this.deleteAppMenuAction);
                parentMenu.add(this.renameAppMenuAction);
                return parentMenu;
            }
            if (TYPE_FILE_TYPE == anItem.getType()) {
                ActionMenu parentMenu = new ActionMenu(this, null);
                parentMenu.add(this.createAppMenuAction);
                return parentMenu;
            }
        }
        return null;
    }

    /**
     * Same rule: an empty array with entitlement 12 gets the delete menu.
     */
    public ActionMenu getDragMenu(ConsoleObject[] items) {
        if (items == null)
            return null;
        if (ConsoleServices.getRights().isGranted(12)) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].getType() != TYPE_APPLICATION && items[i].getType() != TYPE_CONTENT)
                    return null;
            }
            ActionMenu parentMenu = new ActionMenu(this, null);
            parentMenu.add(this.deleteAppMenuAction);
            return parentMenu;
        }
        return null;
    }

    /**
     * Hints are given only for view 1. Content always gets one; an application gets one only when
     * right 71 is missing.
     */
    public String getMonitorHint(ConsoleObject anObject, int aView) {
        boolean[] aList = ConsoleServices.getRights().toArray();
        if (aView == 1 && anObject != null) {
            if (anObject.isType((short) TYPE_CONTENT))
                return ResourceManager.getString("Monitor_Content_No_Tabs");
            if (anObject.isType((short) TYPE_APPLICATION) && !aList[71])
                return ResourceManager.getString("Monitor_App_No_Tabs");
        }
        return null;
    }

    public String toString() {
        return "MetaFrame Published Application Plugin";
    }

    public void showIcaFileWizard(ConsoleObject anObject, PathSelectionHandler aCollector, boolean uriStyle) {
        showIcaFileWizardWithName(anObject, aCollector, uriStyle, "");
    }

    /**
     * Pages are added in display order and SAVE_STEP is the finish page. The dialog is attached to
     * the document before the wizard starts and is shown modal.
     */
    public void showIcaFileWizardWithName(ConsoleObject anObject, PathSelectionHandler aCollector, boolean uriStyle, String aName) {
        Wizard wizard = new Wizard();
        WizardDocument docModel = new IcaFileDocument(anObject, pubAppSal, aCollector, uriStyle, aName);
        docModel.setWizard(wizard);
        IcaAppPage appPage = new IcaAppPage();
        wizard.addPage(IcaFileDocument.APP_STEP, appPage);
        IcaWindowPage windowPage = new IcaWindowPage();
        wizard.addPage(IcaFileDocument.WINDOW_STEP, windowPage);
        IcaSizePage sizePage = new IcaSizePage();
        wizard.addPage(IcaFileDocument.SIZE_STEP, sizePage);
        IcaColorsPage colorsPage = new IcaColorsPage();
        wizard.addPage(IcaFileDocument.COLORS_STEP, colorsPage);
        IcaAudioPage audioPage = new IcaAudioPage();
        wizard.addPage(IcaFileDocument.AUDIO_STEP, audioPage);
        IcaServerPage serverPage = new IcaServerPage();
        wizard.addPage(IcaFileDocument.SERVER_STEP, serverPage);
        IcaEncryptionPage encryptionPage = new IcaEncryptionPage();
        wizard.addPage(IcaFileDocument.ENCRYPTION_STEP, encryptionPage);
        IcaLogonPage logonPage = new IcaLogonPage();
        wizard.addPage(IcaFileDocument.LOGON_STEP, logonPage);
        IcaOptionsPage optionsPage = new IcaOptionsPage();
        wizard.addPage(IcaFileDocument.OPTIONS_STEP, optionsPage);
        IcaProtocolPage protocolPage = new IcaProtocolPage();
        wizard.addPage(IcaFileDocument.PROTOCOL_STEP, protocolPage);
        IcaSavePage savePage = new IcaSavePage();
        wizard.addFinishPage(IcaFileDocument.SAVE_STEP, savePage);
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        ConsoleDialog frame = new ConsoleDialog(this, ResourceManager.getString("Create_ICA_File_Wizard_Title"), wizard);
        frame.setOptions(32);
        // The screen must be strictly larger than 800x600 in both directions. Exactly 800x600 gets
        // size mode 2.
        if (size.width > 800 && size.height > 600) {
            frame.setSizeMode(1);
        } else {
            frame.setSizeMode(2);
        }
        frame.setModal(true);
        docModel.setDialog(frame);
        wizard.start();
        Console console = ConsoleServices.getConsole();
        console.showDialog(frame, null, console.getFrame());
    }

    public void showHtmlFileWizard(ConsoleObject anObject, String theUrl, boolean aStyle, boolean aType, int width, int height) {
        Wizard wizard = new Wizard();
        WizardDocument docModel = new HtmlFileDocument(anObject, pubAppSal, theUrl, aStyle, aType, width, height);
        docModel.setWizard(wizard);
        HtmlAppPage appPage = new HtmlAppPage();
        wizard.addPage(HtmlFileDocument.APP_STEP, appPage);
        HtmlWindowPage windowPage = new HtmlWindowPage();
        wizard.addPage(HtmlFileDocument.WINDOW_STEP, windowPage);
        HtmlSizePage sizePage = new HtmlSizePage();
        wizard.addPage(HtmlFileDocument.SIZE_STEP, sizePage);
        HtmlColorsPage colorsPage = new HtmlColorsPage();
        wizard.addPage(HtmlFileDocument.COLORS_STEP, colorsPage);
        HtmlAudioPage audioPage = new HtmlAudioPage();
        wizard.addPage(HtmlFileDocument.AUDIO_STEP, audioPage);
        HtmlEncryptionPage encryptionPage = new HtmlEncryptionPage();
        wizard.addPage(HtmlFileDocument.ENCRYPTION_STEP, encryptionPage);
        HtmlServerPage serverPage = new HtmlServerPage();
        wizard.addPage(HtmlFileDocument.SERVER_STEP, serverPage);
        HtmlLogonPage logonPage = new HtmlLogonPage();
        wizard.addPage(HtmlFileDocument.LOGON_STEP, logonPage);
        HtmlPathPage pathPage = new HtmlPathPage();
        // The path page is the finish page; the template and summary pages are added after it.
        wizard.addFinishPage(HtmlFileDocument.PATH_STEP, pathPage);
        HtmlTemplatePage templatePage = new HtmlTemplatePage();
        wizard.addPage(HtmlFileDocument.TEMPLATE_STEP, templatePage);
        HtmlSummaryPage summaryPage = new HtmlSummaryPage();
        wizard.addPage(HtmlFileDocument.SUMMARY_STEP, summaryPage);
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        ConsoleDialog frame = new ConsoleDialog(this, ResourceManager.getString("Create_HTML_File_Wizard_Title"), wizard);
        frame.setOptions(32);
        if (size.width > 800 && size.height > 600) {
            frame.setSizeMode(1);
        } else {
            frame.setSizeMode(2);
        }
        docModel.setDialog(frame);
        frame.setModal(true);
        wizard.start();
        Console console = ConsoleServices.getConsole();
        console.showDialog(frame, null, console.getFrame());
    }

    /**
     * The wizard opens on the folder found for the given item. When none is found it uses an empty
     * ConsoleObject(null).
     */
    public void showPublishWizard(ConsoleObject folder) {
        Wizard wizard = new Wizard();
        ConsoleObject selectedFolder = AdminManager.findObject(folderPathOf(folder));
        if (selectedFolder == null)
            selectedFolder = new ConsoleObject(null);
        AppWizardDocument docModel = new AppWizardDocument(null, selectedFolder, this.userSal, this.commAppSal,
                this.pubAppModel, this.fileSal, this.imsSal);
        docModel.setWizard(wizard);
        docModel.setServerName(this.serverName);
        // The same default icon bytes go to both the icon source and the icon data.
        byte[] anIcon = ImageUtil.toBytes(defaultAppIcon);
        docModel.getIconSource().setIcon(anIcon);
        docModel.setIconData(anIcon);
        NameStep page = new NameStep();
        wizard.addPage(ApplicationDocument.applicationNameStep, page);
        LocationStep page1 = new LocationStep();
        wizard.addPage(ApplicationDocument.applicationLocationStep, page1);
        ClientSettingsStep page2 = new ClientSettingsStep();
        wizard.addPage(ApplicationDocument.clientSettingsStep, page2);
        AppearanceStep page3 = new AppearanceStep();
        wizard.addPage(ApplicationDocument.clientAppearanceStep, page3);
        RequirementsStep page4 = new RequirementsStep();
        wizard.addPage(ApplicationDocument.clientRequirementsStep, page4);
        LimitsStep page5 = new LimitsStep();
        wizard.addPage(ApplicationDocument.resourceLimitsStep, page5);
        ServersStep page6 = new ServersStep();
        wizard.addPage(ApplicationDocument.serversStep, page6);
        // With multi-server and the farm feature, the file types step finishes the wizard.
        // Otherwise the users step finishes it, with its own instructions key.
        if (isMultiServerEnabled() && hasFarmFeature()) {
            UsersStep page7 = new UsersStep("User_List_Instructions_W1");
            wizard.addPage(ApplicationDocument.usersStep, page7);
            FileTypesStep page8 = new FileTypesStep();
            wizard.addFinishPage(ApplicationDocument.fileTypesStep, page8);
        } else {
            UsersStep page7 = new UsersStep(
                    "User_List_Instructions_W");
            wizard.addFinishPage(ApplicationDocument.usersStep, page7);
        }
        ConsoleDialog frame = new ConsoleDialog(this, ResourceManager.getString("Create_Published_Application"), wizard);
        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        if (size.width > 800 && size.height > 600) {
            frame.setSizeMode(1);
        } else {
            frame.setSizeMode(2);
        }
        frame.setOptions(32);
        docModel.setDialog(frame);
        frame.setModal(true);
        // Registered before the wizard starts, so the pages work against a live document.
        addDocument(docModel);
        wizard.start();
        ConsoleServices.getConsole().showDialog(frame, null);
    }

    public void showPropertiesPage(ConsoleObject anItem) {
        // Called only to expand the item's folder; the returned id is not used.
        folderPathOf(anItem);
        ApplicationDocument docModel = new PublishedAppDocument(anItem, this.userSal, this.commAppSal, this.pubAppModel);
        addDocument(docModel);
        docModel.reload();
    }

    public void showRenameDialog(ConsoleObject anItem) {
        RenameDocument docModel = new RenameDocument(anItem, this.userSal, this.commAppSal, this.pubAppModel);
        addDocument(docModel);
        RenameApplicationPanel renamePanel = new RenameApplicationPanel();
        docModel.addView(renamePanel);
        ConsoleDialog frame = new ConsoleDialog(getInstance(), ResourceManager.getString("Rename_Application_Title"), renamePanel);
        frame.setSizeMode(1);
        frame.setOptions(docModel.getDialogOptions());
        frame.setModal(true);
        frame.setAutomationName("jatRenameApp");
        docModel.setDialog(frame);
        frame.setInitialFocus(renamePanel);
        ConsoleServices.getConsole().showDialog(frame, anItem);
    }

    /**
     * anItem must carry a related id of type 12, since getKey is called on it directly.
     */
    public void fetchApplicationSettings(ConsoleObject anItem) {
        ObjectId anId = anItem.getRelatedId((short) 12);
        pubAppSal.requestApplication(anId.getKey(), new ZeroResultHandler(this));
    }

    private void confirmDeleteApps(ConsoleObject[] items) {
        // Only a confirm answer of 0 goes on to the progress dialog.
        if (ConsoleServices.getConsole().confirm(ResourceManager.getString("ConfirmAppDelete3"), ResourceManager.getString("ConfirmAppDeleteTitle"), 0) == 0) {
            ProgressPage page = new ProgressPage("Wait_Delete_Mulitple_Apps");
            DocumentModel doc = new DragDropDocument(page, items);
            doc.addView(page);
            ConsoleDialog frame = new ConsoleDialog(getInstance(),
                    ResourceManager.getString("Wait_Delete_Mulitple_Apps_Title"), page);
            frame.setSizeMode(1);
            frame.setOptions(32);
            frame.setModal(true);
            ConsoleServices.getConsole().showDialog(frame, null);
        }
    }

    /**
     * Type 9 or 400 resolves to the parent's id, or the root when there is no parent. Type 23
     * resolves to its own id. Anything else, null included, resolves to the root. The found folder
     * is expanded as a side effect.
     */
    private ObjectId folderPathOf(ConsoleObject anItem) {
        ObjectId result = CommonAppAccess.getRootFolderId();
        if (anItem != null) {
            if (anItem.getType() == TYPE_APPLICATION || anItem.getType() == TYPE_CONTENT) {
                ConsoleObject parent = anItem.getParent();
                if (parent != null)
                    result = parent.getId();
            } else if (anItem.getType() == TYPE_FILE_TYPE) {
                result = anItem.getId();
            }
        }
        ConsoleObject folder = AdminManager.findObject(result);
        if (folder != null)
            AdminManager.expand(folder);
        return result;
    }

    protected void showDragProgress(Vector items, Vector targets) {
        String s = "Wait_MSG_DND";
        ProgressPage page = new ProgressPage(s);
        DocumentModel doc = new DnDDocument(page, items, targets, this.userSal, this.commAppSal,
                this.pubAppModel);
        doc.addView(page);
        // With one item no progress dialog is shown; the document is still created.
        if (items.size() > 1) {
            ConsoleDialog frame = new ConsoleDialog(getInstance(), ResourceManager.getString("Wait_Title_DND"),
                    page);
            frame.setSizeMode(1);
            frame.setOptions(32);
            frame.setModal(true);
            ConsoleServices.getConsole().showDialog(frame, null);
        }
    }

    public ToggleAction getDisableAction() {
        return disableAppAction;
    }

    /**
     * The active document must be a PSApplicationDocument or absent, because of the cast. When
     * absent, ids is left untouched and false is returned.
     */
    public boolean collectSelectedAppIds(Vector ids) {
        boolean result = true;
        ApplicationDocument selected = (PSApplicationDocument) getDocument(getActiveDocumentKey());
        if (selected != null) {
            ids.clear();
            AppCollection apps = (AppCollection) selected.getApplications();
            for (Enumeration appEnum = apps.elements(); appEnum.hasMoreElements();) {
                PubAppInfo anApp = (AppEntry) appEnum.nextElement();
                ids.add(new ObjectId(anApp.getId().value));
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Reloads every open AppEnumerationDocument. ApplicationUpdated calls it as well.
     */
    public Object NewApplicationCreated(ConsoleMessage aMsg) {
        for (Enumeration nEnum = getDocumentManager().getDocuments().elements(); nEnum.hasMoreElements();) {
            DocumentModel doc = (DocumentModel) nEnum.nextElement();
            if (doc instanceof AppEnumerationDocument) {
                ((AppEnumerationDocument) doc).reload();
            }
        }
        return null;
    }

    /**
     * Open property documents for the selected item are flagged as modified. The message is
     * forwarded whether or not anything was selected.
     */
    public void OnSyncRemove(ConsoleMessage aMsg) {
        if ((ConsoleServices.getConsole() != null) && (ConsoleServices.getConsole().getSelectedItem() != null)) {
            this.movedApplication = ConsoleServices.getConsole().getSelectedItem();
            for (Enumeration nEnum = getDocumentManager().getDocuments().elements(); nEnum.hasMoreElements();) {
                DocumentModel doc = (DocumentModel) nEnum.nextElement();
                if ((doc instanceof PSApplicationDocument) && (this.movedApplication.getId().equals(((PSApplicationDocument) doc).getItem().getId()))) {
                    doc.setModified(true);
                }
            }
        }

        forwardMessage(aMsg.extract(new SyncPayload()));
    }

    /**
     * Order matters. The row is refreshed first. A match with movedApplication then ends handling
     * before the enumeration reload. Ids registered through addCreatedAppId can skip the reload
     * prompt. Only after those checks is the user asked about each open property document with the
     * same id value.
     */
    public Object ApplicationUpdated(ConsoleMessage aMsg) {
        ObjectId anItemId = aMsg.getObjectId();
        this.appListModel.refreshRow(anItemId);
        if ((this.movedApplication != null)
                && (this.movedApplication.getId().equals(anItemId))) {
            ConsoleObject movedItem = AdminManager.findObject(this.movedApplication.getId());
            AdminManager.select(movedItem);
            ConsoleServices.getConsole().showMessage(ResourceManager.getString("Looking_At_Moved"),
                    movedItem.getDisplayName(), 1);
            this.movedApplication = null;
            return null;
        }
        NewApplicationCreated(aMsg);
        if (createdAppIds == null) {
            createdAppIds = new AppListVector();
        }
        // When consume reports a match, no open property document is offered a reload for this
        // update.
        if (createdAppIds.consume(anItemId)) {
            return null;
        }
        for (Enumeration docenum = getDocumentManager().getDocuments().elements(); docenum.hasMoreElements();) {
            DocumentModel doc = (DocumentModel) docenum.nextElement();
            if (doc instanceof PSApplicationDocument) {
                ConsoleObject changedItem = ((PSApplicationDocument) doc).getItem();
                if ((anItemId.value == ((PSApplicationDocument) doc).getItem().getId().value)
                        && (ConsoleServices.getConsole().confirm(ResourceManager.getString("Looking_At_Changed"),
                        changedItem.getDisplayName(), 0) == 0)) {
                    // A confirm answer of 0 throws away local edits by clearing the modified flag
                    // before reloading from the server.
                    doc.setModified(false);
                    doc.reload();
                }
            }
        }

        return null;
    }

    /**
     * Reacts only to deletion of the item recorded by OnSyncRemove.
     */
    public Object ApplicationDeleted(ConsoleMessage aMsg) {
        ObjectId anItemId = aMsg.getObjectId();
        if ((this.movedApplication == null) || (!anItemId.equals(this.movedApplication.getId())))
            return null;
        ConsoleServices.getConsole().showMessage(ResourceManager.getString("Looking_At_Deleted"),
                this.movedApplication.getDisplayName(), 1);
        this.movedApplication = null;
        return null;
    }

    /**
     * Server add, delete and status changes all reload the server document.
     */
    public Object ServerCreated(ConsoleMessage aMsg) {
        ((DocumentModel) this.pubAppModel).reload();
        return null;
    }

    public Object ServerDeleted(ConsoleMessage aMsg) {
        ((DocumentModel) this.pubAppModel).reload();
        return null;
    }

    public Object LMSServerEnabledStatusChanged(ConsoleMessage aMsg) {
        ((DocumentModel) this.pubAppModel).reload();
        return null;
    }

    public Object IMSServerEnabledStatusChanged(ConsoleMessage aMsg) {
        ((DocumentModel) this.pubAppModel).reload();
        return null;
    }

    /**
     * An id whose value is 0 is never recorded.
     */
    public static void addCreatedAppId(ObjectId anId) {
        if (anId.value != 0L) {
            if (createdAppIds == null) {
                createdAppIds = new AppListVector();
            }
            createdAppIds.add(anId);
        }
    }

    public void onStatusText(String statusText) {
    }

    public void onHelpText(String helpText) {
    }

    public void onTitleText(String titleText) {
    }

    public void onTooltipText(String tooltipText) {
    }

    public PubAppSettings getSettings() {
        if (settings == null) {
            settings = new PubAppSettings();
        }
        return settings;
    }

    /**
     * Stores a new PubAppSettings built from value rather than value itself.
     */
    public void setSettings(PubAppSettings value) {
        settings = new PubAppSettings(value);
    }

    static {
        // The dialog defaults are public and mutable. The two event ids must be set before
        // registerMessageHandlers and onServerStateChanged read them.
        DEFAULT_DIALOG_WIDTH = 525;

        DEFAULT_DIALOG_HEIGHT = 430;

        defaultAppIcon = null;

        desktopIcon = null;

        applicationsFolderId = null;

        createdAppIds = null;

        settings = null;

        lmsServerEventId = 776;

        imsServerEventId = 33;

        publishingEnabled = false;

        multiServerEnabled = false;

        limitedEdition = false;

        flagSet = false;
    }
}
