/*
 * Acts as the console plugin for user objects and their folder: it picks icons, menus, toolbar
 * buttons, property pages and wizards for those nodes, and checks whether the signed-in
 * administrator's own rights have changed on the server. onStart subscribes to changes for both
 * node types and loads the resource bundle and icons; onInitialize then pings the server, builds
 * permissionMap and, for one session size, asks for the current user's permissions. Server replies
 * reach compare, which sends id 71 to verifyAdminReply and id 91 to either the first-time cache
 * load or comparePermissions. Object changes pass through OnAdminObjectChange and applyPermission.
 * Whenever cached and server data differ, the user is logged out.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrMessages;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.tabs.ActionHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.tabs.ViewPlugin;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.UserSAL.SmsGatewayEnumMessage;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.UserSAL.SecondaryPingMessage;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.commands.SessionCommands;
import com.pelvaro.ima.Ext.commands.PathInfo;
import com.pelvaro.ima.Plugins.AdminUserMgr.dialogs.AdminPermissionsPanel;
import com.pelvaro.ima.Plugins.AdminUserMgr.dialogs.AlertDetailsPage;
import com.pelvaro.ima.Plugins.AdminUserMgr.dialogs.PermissionsPanel;
import com.pelvaro.ima.Plugins.AdminUserMgr.dialogs.PermissionsPanel2;
import com.pelvaro.ima.Plugins.AdminUserMgr.dialogs.PrivilegesWizardPanel;
import com.pelvaro.ima.Plugins.AdminUserMgr.dialogs.WelcomeWizardPanel;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.EditUserDocument;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.FolderPermissionDocument;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument2;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.UserInfoDocument;

import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Besides building views, the plugin is the AdminObjectListener that receives node changes and the
 * Scorer whose compare method gets the replies to requests sent through dataLoader.
 */
public class AdminUserMgrPlugin extends ViewPlugin implements AdminObjectListener, Scorer
{
    /**
     * The two node type codes handled here; they are returned by getPrimaryTypes and used as the
     * subscriber filters in onStart.
     */
    public static final int     USER_TYPE           = 292;
    public static final int     USERS_FOLDER_TYPE   = 295;
    /**
     * Static and loaded only by the first onStart, so every instance shares it; getString and
     * getLocalizedString read it.
     */
    private static ResourceBundle resourceBundle = null;

    private static final int[]  SUPPORTED_TYPES     = { USER_TYPE, USERS_FOLDER_TYPE};
    private static final int[]  SUPPORTED_MASKS     = { 4095 };

    /**
     * Holds the actions that the menu and toolbar methods hand out, so every menu built here
     * shares the same action objects.
     */
    private AdminUserMenu adminModel = new AdminUserMenu(this);

    // -------- Visual Properties --------
    public HexId          userIcon;
    /**
     * Icon handles resolved in onStart from bundled images; each one stays null when its image
     * fails to load, and getRecord wraps them in new HexId objects.
     */
    public HexId          userIconDisabled;
    public HexId          usersFolderIcon;
    public HexId          usersFolderIconDisabled;
    public HexId          myKnowledgeIcon;

    // Static
    private static ImageIcon userIconImage          = null;
    /**
     * Filled lazily by getUserIcon and then shared by all callers through these static fields.
     */
    private static ImageIcon userIconDisabledImage  = null;
    
    /**
     * Request helpers built with this plugin as owner; showNewAdminWizard and loadAdminDetails
     * rebuild them if they are found null.
     */
    private SmsGatewayEnumMessage    userSal           = new SmsGatewayEnumMessage(this);
    private SessionCommands  dataLoader        = new SessionCommands(this);
    private UserSalProvider       userSalHelper     = new UserSalProvider(this);
    /**
     * Sends the ping in onInitialize; other classes in the package reach it through getUserSal.
     */
    private SecondaryPingMessage      service           = new SecondaryPingMessage(this);
    
    /**
     * Built in onInitialize only when connected as an admin and set to null otherwise, so each
     * method that uses it checks for null first.
     */
    private AdminUserManager permissionMap;

    // Constant for the update flag in OnAdminObjectChange
    public static final int   MODIFY_FLAG   = 2;

    // Rows of the details table
    private Vector     detailRows              = new Vector();

    // cache the user permissions map
    // used for checking for permission changes
    private Hashtable permissionsByUser = null;
    /**
     * Decides how compare treats an id 91 reply: false means the reply fills the cache, true means
     * it is checked against the cache.
     */
    private boolean permissionsLoaded = false;

    /**
     * Mirrors the sticky state of the users folder as last seen in OnAdminObjectChange; at feature
     * level 3 or above, user node changes are ignored while it is false.
     */
    private boolean foldersExpanded = false;
    /**
     * Created once and then reused each time onInitialize registers it with ServerVersionRegistry.
     */
    private ActionListener       serverChangeListener = null;
    
    /**
     * Set only when the ping in onInitialize reports success, and nothing in this class sets it
     * back to false; when true, an alert details page is added to the user pages and to the
     * wizard.
     */
    private boolean rmDiscovered = false;
    
    /**
     * Re-entry guard for logout.
     */
    private boolean loggingOut = false;

    /**
     * Class object cached by the ternaries in getUserIcon so that loadClass runs at most once per
     * load of this class.
     */
    static Class ownClass;

    
    public AdminUserMenu getModel() {
        return adminModel;
    }
    
    /**
     * The registry is created on the first call and then shared through sharedFactory.
     */
    public static PrivilegeRegistry getPrivilegeRegistry() {
        if (sharedFactory == null) {
            sharedFactory = new PrivilegeRegistry();
        }
        return (PrivilegeRegistry) sharedFactory;
    }
    
    public AdminUserManager getPermissionMap() {
        return permissionMap;
    }

    public int[] getPrimaryTypes()
    {
        // Returns the shared static array itself, not a copy.
        return SUPPORTED_TYPES;
    }

    public int[] getSecondaryTypes()
    {
        return SUPPORTED_MASKS;
    }

    public int getMajorVersion()
    {
        return 4;
    }

    public int getMinorVersion()
    {
       return 0;
    }
    
    public short GetID(){
        return 0x400D;
    }
    

    public boolean isRmDiscovered() {
		return rmDiscovered;
	}

    // Display name for the built-in administrator and for broken entries, otherwise null.
    private String getDisplayName(String name) {
        // The marker is matched anywhere in the name through indexOf; the localized "?" entry is
        // used only for a name that is exactly "?". A null name throws NullPointerException.
        if (name.indexOf("*CITRIX_BUILTIN*") != -1)
        {
            return getString("LocalAdmin");
        }else if(name.equals("?")){
            return getString("?");
        }
        
        return null;
    }

    public String getDisplayValue(ResourceTreeNode item)
    {
        // Folder nodes always show the localized folder title, whatever their stored name.
        if (item.getType() == USERS_FOLDER_TYPE){
            return getString("UsersFolderTitle");
        }

        // Special names come next; every other name falls through to the base class text.
        String displayName = getDisplayName(item.getName());
        if (displayName != null)
            return displayName;
        
        return super.getDisplayValue(item);
    }

    public int getRefreshInterval() {
        return 1000;
    }
    
    public int getServerVersion() {
        // Both server values come from ServerVersionRegistry; a feature level of 3 or more chooses
        // the newer pages and actions throughout this class.
        return ServerVersionRegistry.getMaxMajorIndex();
    }
    
    public int getServerFeatureLevel() {
        return ServerVersionRegistry.getMaxMinorLevel();
    }

    private boolean hasAdminRight(){
        // Settings flag 22 gates every admin-only menu, button and page built by this class.
        return ImaContext.getSettings().isVisible(22);
    }
    
    public void onStart()
    {
        // Two subscribers are registered, one per node type, since each one takes a single type
        // filter.
        AdminSubscriber group = new AdminSubscriber(this);
        group.setTypeFilter(USER_TYPE);
        AdminMgr.addSubscriber(group);

        AdminSubscriber group2 = new AdminSubscriber(this);
        group2.setTypeFilter(USERS_FOLDER_TYPE);
        AdminMgr.addSubscriber(group2);

        // Loaded only once, because the field is static and later starts find it set.
        if (resourceBundle == null)
            resourceBundle = getResourceBundle("Resources.bundle");

        ImageIcon tmpIcon = getImage("Resources/user16.gif", "User16");
        if (tmpIcon != null)
            userIcon = ImaContext.getService().findObjectFor(tmpIcon);
        
        tmpIcon = getImage("Resources/user16_dis.gif", "User16");
        if (tmpIcon != null)
            userIconDisabled = ImaContext.getService().findObjectFor(tmpIcon);

        // The large image is attached to the userIcon handle, so it relies on the small user icon
        // having loaded just before.
        ImageIcon icon32 = getImage("Resources/user32.gif", "User32");
        if (icon32 != null)
            ImaContext.getService().setIconFor(userIcon, icon32);

        tmpIcon = getImage("Resources/users.gif", "User32");
        if (tmpIcon != null)
            usersFolderIcon = ImaContext.getService().findObjectFor(tmpIcon);
        tmpIcon = getImage("Resources/users_dis.gif", "User32");
        if (tmpIcon != null)
            usersFolderIconDisabled = ImaContext.getService().findObjectFor(tmpIcon);

        tmpIcon = getImage("Resources/myknowledge.gif", "MyKnowledge16");
        if (tmpIcon != null)
            myKnowledgeIcon = ImaContext.getService().findObjectFor(tmpIcon);

        // Register this plugin for events on user objects.
        ImaContext.getSettings().getLayout().put((short) USER_TYPE, (short) 1, this);

    }
    
    public static ImageIcon getUserIcon(boolean enabled){

        // Each state is loaded on first request and cached, so later calls reuse the same
        // ImageIcon object.
        if (enabled){
            if (userIconImage == null)
                userIconImage = ResourceUtils.loadIcon(
                        ownClass == null ? ownClass = loadClass("com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin") : ownClass,
                                "Resources/user16.gif", "User16");
            return userIconImage;
        }        
        if (userIconDisabledImage == null)
            userIconDisabledImage = ResourceUtils.loadIcon(
                ownClass == null ? ownClass = loadClass("com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin") : ownClass,
                            "Resources/user16_dis.gif", "User16");
                            
    
        return userIconDisabledImage;    
    }

    public void setWindowHandler(EventMappingList registry)
    {
    	// Routes NOTIFY messages with code 16385 to OnSyncRemove; the handler is named by a
    	// string, so renaming that method needs this string changed too.
    	registry.addMapping(EventMapping.create(AdminMgrMessages.NOTIFY, 16385, this, "OnSyncRemove"));
    }
    
    public void refreshCommands()
    {
        ActionNode mainHandler = new ActionNode(this, null);

        // Nothing is registered for users without the admin right, so they get neither the
        // permissions entry nor the new user entry.
        if (hasAdminRight()) {
            ActionNode newUserHandler = new ActionNode(this, null);
            BaseAction newUserCmd = adminModel.getNewUserAction();
    
            newUserHandler.addAction(newUserCmd);
            ImaContext.getService().removeItem(newUserHandler);
            newUserCmd.setEnabled(true);
            
            BaseAction userInermediate = adminModel.getPermissionsSelectedAction();
            mainHandler.addAction(userInermediate);
            newUserCmd.setEnabled(false);
            ImaContext.getService().addItem(mainHandler);
            ActionGroup menu = new ActionGroup(this);
            BaseAction wizardNode = adminModel.getNewUserAction();
            menu.addAction(wizardNode);
            ImaContext.getService().addEntry(menu);
            wizardNode.setEnabled(true);
        }
    }
    
    public void onInitialize(){
        // Both checks are needed: context may be null before a connection exists, and only an
        // admin connection builds the manager state below.
        boolean isConnected = (context != null && context.isAdmin());
        
        if (isConnected) {
            // Written with the full name because this package's own OperationResult class is meant
            // here, not the imported Framework type of the same name.
            com.pelvaro.ima.Plugins.AdminUserMgr.OperationResult result = new com.pelvaro.ima.Plugins.AdminUserMgr.OperationResult(this, "RMDiscovery");
        
            PingReplyHandler handler = new PingReplyHandler(this);    
            
            // Send a ping request and wait for the reply before continuing. The lock is taken
            // before the send, so a reply that comes at once cannot notify before the wait.
            synchronized(result) {
            // The wait happens only when the send succeeds; if the send fails, rmDiscovered keeps
            // its old value and setup goes on at once. An interrupt ends the wait silently, and
            // the result is read as it stands.
            if (service.sendSecondaryPing(handler, result, true).isSuccess()) {
                
                    try {
                        result.wait();
                    } catch (InterruptedException ex) { }
                
                if( result.result.value == OperationResult.IMA_RESULT_SUCCESS)
                    rmDiscovered = true;
            }
            }
            refreshCommands();
            
            // Rebuilt on each connected initialize, so earlier user levels and statuses are
            // discarded.
            permissionMap = new AdminUserManager(dataLoader, this);
            
            // Register to listen for server information.
            int [] idList = {2, 3};
            ServerVersionRegistry.initializeFrom(idList);
            
            // When enumeration is not pending, the listener is registered for later changes;
            // otherwise the menu state is updated at once from the current selection.
            if(!ServerVersionRegistry.isEnumerationPending()){
                if(serverChangeListener == null)
                    serverChangeListener = new ClearSelectionAction(this);
                ServerVersionRegistry.addChangeListener(serverChangeListener);
            }else{
                updateMenuState((ResourceTreeNode)null);
            }

            // Only for this session size are the current user's permissions requested; the id 91
            // reply later fills the cache through compare. For any other size the cache is marked
            // loaded without a request.
            if (context.getSession().getSize() == 0x0010){
                permissionsByUser = null;
                permissionsLoaded = false;
                dataLoader.flushEntries(this);
            }else{
                permissionsLoaded = true;
            }
        }else{
            // On disconnect, all permission state is cleared so that a later connect starts from
            // scratch.
            permissionMap = null;
            permissionsByUser = null;
            permissionsLoaded = false;
            foldersExpanded = false;
            ServerVersionRegistry.reset();            
        }        
    }
    
    public void updateMenuState(ResourceTreeNode item) {
        
        // A null item means the first selected object is used; with no selection the method
        // returns without changing the action.
        if(item == null){
            ResourceTreeNode[] rows = AdminMgr.getSelectedObjects();
            if(rows == null || rows.length < 1)
                return;
            item = rows[0];
        }
        if(item == null)
            return;
        short type = item.getType();
        BaseAction cmd = null;

        cmd = adminModel.getPermissionsSelectedAction();
        if (cmd != null){
            // Same test as in getPopupMenu: admin right, feature level 3 or more, and node type
            // 23, 25 or 294, or a parent of type 294. Any other case disables the action.
            if(hasAdminRight() && getServerFeatureLevel() >= 3 && (type == 23 || type == 25 
                    || type == 294 || item.getParentNode().getType() == 294))
                cmd.setEnabled(true);
            else{
                cmd.setEnabled(false);
            }
        }


    }

    public static String getString(String code){
        // Both lookups pass the code itself as the third argument; the two differ only in which
        // ResourceUtils method they call.
        return ResourceUtils.getLocalizedString(resourceBundle, code, code);
    }

    public static String getLocalizedString(String code){
        return ResourceUtils.getStringOrDefault(resourceBundle, code, code);
    }

    public HexId getRecord(ResourceTreeNode item)
    {
        // Returns null for every type, including type 363, until onInitialize has built the
        // manager.
        if(permissionMap == null)
            return null;
        if(item.getType() == USER_TYPE){
            // The status lookup uses the node name; for example a user whose status is DISABLED
            // gets the disabled icon, and any other status gets the normal one.
            if(permissionMap.getStatus(item.getName()) == AdminUserManager.DISABLED)
                return new HexId(this.userIconDisabled);

            return new HexId(this.userIcon);
        }else if(item.getType() == USERS_FOLDER_TYPE){
            if(permissionMap.getStatus(item.getName()) == AdminUserManager.DISABLED)
                return new HexId(this.usersFolderIconDisabled);
            return new HexId(this.usersFolderIcon);
        }else if(item.getType() == 363){
            return new HexId(this.myKnowledgeIcon);
        }
        return null;
    }

    public boolean canAccess(ResourceTreeNode item, int mask)
    {
        // Refreshing the menu state is a side effect of every access check.
        updateMenuState(item);
        // 2 means modify
        return (item.getType() == USER_TYPE && ((mask & MODIFY_FLAG) == MODIFY_FLAG));
    }

    public ComponentRegistry getViews(ResourceTreeNode item, int mask)
    {
        // For any other node or mask, the registry comes back empty.
        ComponentRegistry collection = new ComponentRegistry();      
        if(item.getType() == USER_TYPE && (mask & MODIFY_FLAG) == MODIFY_FLAG){
            // At feature level 3 or more, up to three pages share one UserInfoDocument: alerts
            // (only when rmDiscovered), privileges, then permissions. Older servers get a single
            // user info page.
            if(getServerFeatureLevel() >= 3){
                UserInfoDocument doc = new UserInfoDocument(this, item, dataLoader, userSalHelper, userSal);
                doc.setNavigator(new WizardPanel());
                if(rmDiscovered){
                    AlertDetailsPage alertPanel = new AlertDetailsPage(this, true);
                    alertPanel.setOwner(doc);
                    ModelItem alertDetailsPage
                        = new ModelItem(this, getString("AlertDetailsTitle"), alertPanel, alertPanel, new ActionHandler(doc));
                    collection.addEntry(alertDetailsPage);
                    alertDetailsPage.setHint("jatAdminAlert");
                    
                    doc.addView(alertPanel);
                }
                PrivilegesWizardPanel privilegesPanel = new PrivilegesWizardPanel(this, true);
                privilegesPanel.setOwner(doc);
                ModelItem adminPrivilegesPage
                    = new ModelItem(this, getString("PrivilegeType"), privilegesPanel, privilegesPanel, new ActionHandler(doc));
                collection.addEntry(adminPrivilegesPage);
                adminPrivilegesPage.setHint("jatAdminPrivilegeType");
                
                doc.addView(privilegesPanel);
            
                PermissionsPanel2 permissionsPanel = new PermissionsPanel2(this, true);
                permissionsPanel.setOwner(doc);
                ModelItem permissionsPage 
                    = new ModelItem(this, getString("Permissions"), permissionsPanel, permissionsPanel);

                collection.addEntry(permissionsPage);
                permissionsPage.setHint("jatAdminPermissions");
                
                // The permissions page is registered as the final view and is the only page built
                // without an ActionHandler.
                doc.addFinalView(permissionsPanel);
            }else{
                EditUserDocument doc = new EditUserDocument(this, item, dataLoader);
                doc.setNavigator(new WizardPanel());
                BaseView formView = new PermissionsPanel(this, true);
                formView.setOwner(doc);

                ModelItem tab = new ModelItem(this, getString("UserInfo"), formView, null, new ActionHandler(doc));
                collection.addEntry(tab);
                tab.setHint("jatUserInfoTab");
                
                doc.addFinalView(formView);
            }            
        }
        return collection;

    }

    public String toString()
    {
        return "AdminUserMgr";
    }

    public ActionGroup getToolButtons(ResourceTreeNode item, int mask)
    {
        // Null means no buttons, both for other node types and for users without the admin right.
        ActionGroup menu = null;
        if(item.getType() == USER_TYPE){
            if(hasAdminRight())
            {
                menu = new ActionGroup(this);
                BaseAction deleteCmd = adminModel.getDeleteUsersAction();
                menu.addAction(deleteCmd);
                deleteCmd.setEnabled(true);
            }
        }
        return menu;
    }

    public ActionGroup getMultiSelectToolButtons(ResourceTreeNode[] items, int mask)
    {
        ActionGroup menu = null;
        // Only the first item's type is checked, so a mixed selection is judged by whichever item
        // comes first.
        if (items.length > 0)
        {
            if (items[0].getType() == USER_TYPE && hasAdminRight())
            {
            	menu = new ActionGroup(this);
            	BaseAction deleteCmd = adminModel.getDeleteUsersAction();
                menu.addAction(deleteCmd);
                deleteCmd.setEnabled(true);
            }
        }

        return menu;
    }

    public ActionNode getActionMenu(ResourceTreeNode item, int mask)
    {     
        // User nodes with the admin right get the shared main menu. Type 11 nodes get a submenu
        // only when settings allow code 84 on the type value of the node's parent item, as chosen
        // by getParentItem.
        if (item.getType() == USER_TYPE && hasAdminRight())
        {
        	return adminModel.getMainMenu();
        }else if (11 == item.getType()
                && ImaContext.getSettings().canOpen(this.getParentItem(item).getTypeValue(), 84)) {
        	String serverSub = this.getLocalizedString("ServerSub");
        	// The label is shown with its mnemonic marker stripped, while the hotkey is taken from
        	// the unstripped text.
        	DialogEmptyAction dia = new DialogEmptyAction(this, MnemonicUtil.stripMnemonics(serverSub));
        	MnemonicUtil.setHotKey(dia, serverSub);

        	ActionNode mainMenu = new ActionNode(this, dia);
        	mainMenu.addAction(this.adminModel.getRemoveSelectedAction(item));

            // The submenu is wrapped in an untitled node so that it is returned as a child entry.
            ActionNode wrappingMenu = new ActionNode(this, null);
            wrappingMenu.addChild(mainMenu);
            return wrappingMenu;
        }

        return null;
    }

    public ActionNode getMultiSelectActionMenu(ResourceTreeNode[] items, int context)
    {
        if (items.length > 0)
        {
            // As in getMultiSelectToolButtons, the first item alone decides.
            if (items[0].getType() == USER_TYPE && hasAdminRight())
            {
                return adminModel.getSecondaryMenu();
            }
        }
        return null;
    }

    public ActionNode getPopupMenu(ResourceTreeNode item)
    {
        // Unlike the other menu builders, this one never returns null; with no matching case the
        // menu is just empty.
        ActionNode mainMenu = new ActionNode(this, null);
        short type = item.getType();
        

        if (type == USER_TYPE && hasAdminRight())
        {
            mainMenu.addAction(adminModel.getDeleteUserAction());
            // Enable and disable entries are offered only when the server version is 2 or more.
            if(getServerVersion() >= 2){
                mainMenu.addAction(adminModel.getEnableFocusedAction());
                mainMenu.addAction(adminModel.getDisableFocusedAction());
            }
        }
            
        if (USERS_FOLDER_TYPE == type && hasAdminRight()){
          mainMenu.addAction(adminModel.getCreateUserAction());
        }
        
        if (11 == type)
        {
            mainMenu.addAction(adminModel.getRemoveFocusedAction(item));
        }
        
        if (hasAdminRight() && getServerFeatureLevel() >= 3 && (type == 23 || type == 25 
                || type == 294 || item.getParentNode().getType() == 294)){
            mainMenu.addAction(adminModel.getPermissionsFocusedAction());
        }
        
        return mainMenu;
    }

    public ActionNode getMultiSelectPopupMenu(ResourceTreeNode items[])
    {
        if (items.length > 0)
        {
            if (items[0].getType() == USER_TYPE && hasAdminRight())
            {
                ActionNode userMenu = new ActionNode(this, null);
                userMenu.addAction(adminModel.getDeleteUserAction());

                return userMenu;
            }
        }
        return null;
    }

    // Opens the wizard that creates a new administrator.
    public void showNewAdminWizard()
    {
        // Helpers are rebuilt if they are null, so the wizard can be opened whatever state the
        // fields are in.
        if (userSal == null)
            userSal = new SmsGatewayEnumMessage(this);
        if (dataLoader == null)
            dataLoader = new SessionCommands(this);
        if (userSalHelper == null)
            userSalHelper = new UserSalProvider(this);
        try {
            WizardPanel wizard = new WizardPanel();
            WizardDocument doc;
            // Feature level 3 or more gives the welcome page, the alert page when rmDiscovered,
            // then privileges and permissions; older servers get only welcome and permissions
            // pages.
            if (getServerFeatureLevel() >= 3) {
                doc = new NewUsersDocument2(this, userSalHelper, dataLoader, userSal);
                doc.setNavigator(wizard);
                wizard.addPageComponent(WelcomeWizardPanel.pageKey, new WelcomeWizardPanel(this));
                if (rmDiscovered) {
                    AlertDetailsPage alertPanel = new AlertDetailsPage(this, false);
                    wizard.addPageComponent(AlertDetailsPage.TITLE, alertPanel);
                }
                wizard.addPageComponent(PrivilegesWizardPanel.pageKey,
                        new PrivilegesWizardPanel(this, false));
                wizard.addPageComponent(PermissionsPanel2.TITLE,
                        new PermissionsPanel2(this, false));
            } else {
                doc = new NewUsersDocument(this, userSalHelper, dataLoader);
                doc.setNavigator(wizard);
                wizard.addPageComponent(WelcomeWizardPanel.pageKey, new WelcomeWizardPanel(this));
                wizard.addPageComponent(PermissionsPanel.setPermissionsLabel,
                        new PermissionsPanel(this, false));
            }
            ComponentItem dialog = new ComponentItem(this, getString("CitrixAdminCreate"), wizard);
            dialog.setStatus(32);
            dialog.markDirty(true);
            // The document is tied to the dialog and the wizard buttons are refreshed before
            // showing it, so the first page's buttons match the document state.
            doc.setItem(dialog);
            wizard.refreshButtons();
            ImaContext.getService().showDialog(dialog, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Opens the permissions dialog for the given node.
    public void showFolderPermissions(ResourceTreeNode item)
    {
        FolderPermissionDocument doc = new FolderPermissionDocument(this, item, dataLoader);
        doc.setNavigator(new WizardPanel());
        short type = item.getType();
        Integer kind;
        // The kind chooses the wording of the title: type 294 gives 0, types 23 and 25 give 1, and
        // any other type gives 2. For example a type 25 node gives kind 1 and is formatted
        // together with its toString text.
        if (type == 294) {
            kind = new Integer(0);
        } else if (type != 23 && type != 25) {
            kind = new Integer(2);
        } else {
            kind = new Integer(1);
        }
        Object[] params = {kind, item.toString()};
        AdminPermissionsPanel panel = new AdminPermissionsPanel(item, this, dataLoader);
        panel.setOwner(doc);
        doc.addFinalView(panel);
        ComponentItem dialog = new ComponentItem(this, ResourceUtils.formatMessage(getString("PermissionsFor"), params), panel);
        dialog.setValidator(new DialogKeyHandler(this, doc, dialog, 20));
        dialog.markDirty(true);
        ImaContext.getService().showDialog(dialog, item);
    }

    public void loadAdminDetails(ResourceTreeNode[] items) {       

        if (dataLoader == null)
            dataLoader = new SessionCommands(this);

        // The wait cursor is set only for small batches: 49 items set it, while 50 or more do not.
        if (items.length < 50)
            ImaContext.getService().setWaitCursor(true);

        // The reply to the update request is handled by a DeleteUserResultHandler created for this
        // plugin.
        dataLoader.updateEntries(items, new DeleteUserResultHandler(this));

    }

    public static String charsToString(char chars[]){
        return new String(chars);
    }

    public void OnSyncRemove(ImaEvent arg0) {
    	ResourceTreeNode[] selection = AdminMgr.getSelectedObjects();
    	// Only the first selected item is named in the message, and its label fills both message
    	// arguments.
    	ResourceTreeNode focusedItem = (selection != null && selection.length > 0) ? selection[0] : null;
		if(focusedItem != null){
	        String userName = focusedItem.getLabel();
	        Object[] params = {userName, userName};
	        ImaContext
	                .getService()
	                .showInfo(
	                        ResourceUtils.formatMessage(getString("DeleteByOthers"), params),
	                        getString("UserMgr"),
	                        1);
	    }
        // and calculate the status again.
        updateMenuState(AdminMgr.findObjectByName(arg0.readStringOrEmpty()));
	}
    
    public void OnAdminObjectChange(ResourceTreeNode item, int update)
    {
        int serverVersion = getServerVersion();
        
        if(item.getType() == USER_TYPE){
            // At feature level 3 or more, user changes are ignored until the folder has been
            // expanded, and this early return also skips the refresh and row clearing below.
            if(getServerFeatureLevel() >= 3 && !foldersExpanded)
                return;
            HexId[] refreshItems = getContext().getSession().getColumns();
            HexId permission = item.getTypeValue(); 
            if(refreshItems != null){
                for(int i = 0; i < refreshItems.length; i++){
                    // Only users whose type value is in the session's column list are checked, and
                    // a duplicate entry in the list would apply the change again.
                    if(permission.equals(refreshItems[i])){
                        applyPermission(item, update);
                    }
                }
            }
        }else if(item.getType() == USERS_FOLDER_TYPE){
            boolean containsRefresh = false;
            // startExpand is true only on the change that turns the folder from not sticky to
            // sticky.
            boolean startExpand = (!foldersExpanded && item.sticky);
            foldersExpanded = item.sticky;
            HexId[] refreshItems = getContext().getSession().getColumns();
            ResourceTreeNode childItem = null;
            if(refreshItems != null && item.sticky){
                // The search stops at the first child whose type value is in the list, so
                // childItem holds that match; if none matches, it holds the last child seen.
                for(Enumeration enumeration = item.getChildren(false); !containsRefresh && enumeration != null && enumeration.hasMoreElements();){
                    childItem = (ResourceTreeNode) enumeration.nextElement();
                    HexId permission = childItem.getTypeValue(); 
                    for(int i = 0; !containsRefresh && i < refreshItems.length; i++){
                        if(permission.equals(refreshItems[i])){
                            containsRefresh = true;
                        }
                    }
                }
                // With no match, the folder itself is passed with MODIFY_FLAG, which makes
                // applyPermission log out. With a match just after expansion, the matching child
                // is checked with update code 3 instead.
                if(!containsRefresh)
                    applyPermission(item, MODIFY_FLAG);
                else if(startExpand && childItem != null)
                    applyPermission(childItem, 3);
            }else if(!item.sticky){
                // A collapsed folder drops its children.
                item.removeAllChildren(false);
            }
        }

        // Folder changes also schedule a manager refresh once the server version is 2 or more and
        // the manager exists.
        if (item.getType() == USERS_FOLDER_TYPE
                && serverVersion >= 2
                && (permissionMap != null))
        {
            permissionMap.scheduleRefresh();
        }

        boolean selected = false;
        if(ImaContext.getService().getCurrentObject() == item)
            selected = true;

        ResourceTreeNode[] selection = AdminMgr.getSelectedObjects();
        if(!selected && selection != null)
            for(int i = 0; i < selection.length; i++) {
                if(selection[i] == item){
                    selected = true;
                    break;
                }
            }

        // The details row is cleared only for code 3 updates to the focused or selected object.
        if(selected && update == 3)
            clearRow(item);
    }


    public void applyPermission(ResourceTreeNode item, int type){
        if(permissionMap == null)
            return;
        String userName = item.getPath();
        // The path is cut after the first "//" but keeps one slash: "a//b" gives an index of 1 and
        // the name "/b".
        int idx = userName.indexOf("//");
        if(idx != -1)
            userName = userName.substring(idx+1);
        boolean mustLogout = false;
        // MODIFY_FLAG always logs out; any other code compares the user's cached level with the
        // session size.
        if(type == MODIFY_FLAG)
            mustLogout = true;
        else{
            int openRight = getContext().getSession().getSize();
            int level = permissionMap.getLevel(userName);
            if (level == AdminUserManager.NOT_FOUND)
                return;
            // Level 16 is treated as level 1 for this comparison.
            if (level == 16)
                level = 1;
            // A level of 1 against session size 3, or 3 against 1, forces a logout; a user not
            // found in the manager is skipped without any action.
            if((level == 1 && openRight == 3) || 
                    (level == 3 && openRight == 1))
            {
                mustLogout = true;
            }else{
                // Ask the server to verify the user; the reply is checked in verifyAdminReply
                long runningID = item.getTypeValue().value;
                
                dataLoader.touchEntryWith(this, runningID, userName);
            }
        }
        if(mustLogout)
            logout();
    }

    public void logout()
    {
    	// The flag is set only around the info message, so a nested call made while the message is
    	// up returns at once. It is cleared before the settings logout runs.
    	if(loggingOut)
    		return;
    	
    	loggingOut = true;

    	ImaContext.getService().showInfo(
                getString("LogoutAdmin"),
                getString("LogoutAdminTitle"),
                1
                );
        
        loggingOut = false;
        
        ImaContext.getSettings().logout();
    }

    // Compares the server's view of the current administrator with the cached one
    // and logs out when they differ.
    public void verifyAdminReply(ImaEvent msg){
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        PathInfo compareObject = new PathInfo();

        // readCounts fills compareObject with the server's enabled flag, level, privilege count
        // and ids; a reply that is not a success does nothing.
        result = dataLoader.readCounts(msg, compareObject);
        String userName = (String) msg.getPayload();

        if(result.value == OperationResult.IMA_RESULT_SUCCESS){
            if(userName == null || permissionMap == null){
                return;
            }
            String key = userName;
            int level = permissionMap.getLevel(key);
            if (level == AdminUserManager.NOT_FOUND){
                return;
            }
            int [] privilegesIds = permissionMap.getPrivilegeIds(key);
            int priviegeLen = 0;
            if(privilegesIds != null)
                priviegeLen = privilegesIds.length;
            // is enabled
            boolean isEnabled = false;
            if(permissionMap.getStatus(key) == AdminUserManager.ENABLED)
                isEnabled = true;
            
            // Checks run in order, and the first difference logs out: enabled state against
            // hidden, level against mode, then privilege count.
            if(isEnabled != compareObject.hidden){
                logout();
                return;
            }
            if(level != compareObject.mode){
                logout();
                return;
            }
            if(priviegeLen != compareObject.count){
                logout();
                return;
            }
            if(priviegeLen == 0)
                return;
            // Compare that all the ids given are the ids we got.
            for(int i = 0; i < priviegeLen; i++){
                boolean found = false;
                for(int j = 0; j < priviegeLen; j++)
                    if(privilegesIds[i] == compareObject.ids[j]){
                        found = true;
                        break;
                    }
                if(!found){
                    logout();
                    return;
                }
            }
            // After a matching verify, the permissions are fetched again. The reply comes back
            // through compare as id 91.
            if(getServerFeatureLevel() >= 3 && context.getSession().getSize() == 0x0010)
                dataLoader.flushEntries(this);
        }        
    }
    
    // Compares the permissions sent by the server with the cached ones and logs out when they differ.
    public void comparePermissions(ImaEvent response){
        Hashtable resultTable = new Hashtable();
        OperationResult status 
            = handleGetPermissionsForCurrentUser(response, resultTable);
        // A failed or NOT_FOUND read leaves the cache and the session as they are.
        if(status.value != OperationResult.IMA_RESULT_SUCCESS){
            return;
        }else{
            if(
                    (resultTable == null && permissionsByUser != null) ||
                    (resultTable != null && permissionsByUser == null)){
                // Table existance not same. Log out.
                logout();
                return;
            }else if(resultTable.size() != permissionsByUser.size()){
                // Tables not same size. Log out.
                logout();
                return;
            }else{
                // Each server key must be in the cache with a list of the same size that holds all
                // the cached values, so server {A:[1,2]} matches cache {A:[2,1]}.
                Enumeration bosElements = resultTable.keys();
                Vector cachedElement = null;
                while(bosElements.hasMoreElements()){
                    HexId resultBo = (HexId)bosElements.nextElement();
                    Vector serverList = (Vector)resultTable.get(resultBo);
                    cachedElement = (Vector)permissionsByUser.get(resultBo);
                    // if not there
                    if(cachedElement == null || cachedElement.size() != serverList.size()){
                        // Log out.
                        logout();
                        return;
                    }
                    // same data in list.
                    if(serverList.containsAll(cachedElement)){
                        // Everything same. Do nothing.
                    }else{
                        // Else Log out.
                        logout();
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * The reply holds a count of objects. Each object is an HexId, then a count, then that many
     * ints. The caller's table is filled in place, so it must not be null.
     */
    public OperationResult handleGetPermissionsForCurrentUser(ImaEvent response, Hashtable table){
        OperationResult result = response.readBfValue();
        // Entries are read in sequence: a reply with count 2, id A, 2, 7, 9, id B, 0 gives
        // {A:[7,9], B:[]}. For NOT_FOUND the caller keeps its own table as passed in.
        if(result.value == OperationResult.IMA_RESULT_SUCCESS) {
            // Get all the privilege data.
            try {
                int numPrivilegeObjects = response.readInt();

                if(numPrivilegeObjects > 0) {
                    for(int curBo = 0; curBo < numPrivilegeObjects; curBo++)
                    {
                        HexId curObject = response.readBoValue();
                        int numUserPriv = response.readInt();
                        Vector tmpList = new Vector();
                        for(int curUP = 0; curUP < numUserPriv; curUP++)
                            tmpList.add(new Integer(response.readInt()));

                        table.put(curObject, tmpList);
                    }
                }
            }catch (ArrayIndexOutOfBoundsException ex) {
                result = new OperationResult(OperationResult.IMA_RESULT_FAILURE);
            }

        }else if(result.value == OperationResult.IMA_RESULT_NOT_FOUND){
            table = new Hashtable();
        }
        return result;
    }
    
    public int compare(ImaEvent message){
        long moduleVersion  = message.getEventId();
        // Only the low 15 bits pick the handler: 0x8047 masked gives 0x47, which is 71, so the
        // reply goes to verifyAdminReply.
        moduleVersion       = moduleVersion & 0x7FFF;
        
        if(moduleVersion == 71){
            verifyAdminReply(message);
        }else if(moduleVersion == 91){
            // The first id 91 reply fills the cache and the session values; later ones are checked
            // against that cache.
            if(permissionsLoaded){
                comparePermissions(message);
            }else{
                Hashtable resultTable = new Hashtable();
                OperationResult status 
                = handleGetPermissionsForCurrentUser(message, resultTable);
                // A failure other than NOT_FOUND stores null, while NOT_FOUND stores the empty
                // table.
                if (status.isFailure() && status.value != OperationResult.IMA_RESULT_NOT_FOUND){
                    resultTable = null;
                }
                getContext().getSession().setValues(resultTable);
                permissionsByUser = resultTable;
                permissionsLoaded = true;
            }
        }
        
        // The return value is always 0.
        return 0;
    }

    public boolean canView(ResourceTreeNode item)
    {
        // A user node is hidden only when settings flag 21 is off, the column list exists, and the
        // node's type value is not in it; a null list shows the node.
        if(item.getType() == USER_TYPE && !ImaContext.getSettings().isVisible(21)){
        	HexId[] refreshItems = getContext().getSession().getColumns();
            HexId permission = item.getTypeValue(); 
            if(refreshItems == null)
                return true;
            
            for(int i = 0; i < refreshItems.length; i++){
                if(permission.equals(refreshItems[i])){
                    return true;
                }
            }
            return false;
        }
        
        return true;
        
    }
    
    
    /////////////
    // DETAILS VIEW
    /////////////
    
    Vector getDetailRows() {
        return detailRows;
    }
    
    public Vector getEntries(ResourceTreeNode parent, short type)
    {
        if (USER_TYPE == type)
        {
            // The shared vector is cleared and refilled on each call and the same object is
            // returned, so earlier callers see the new rows. For other types the method returns
            // null.
            detailRows.clear();

            
            Enumeration childEnumeration = parent.getChildren(false);
            if (childEnumeration != null)
            {
                while (childEnumeration.hasMoreElements())
                {
                    ResourceTreeNode tmpDet = (ResourceTreeNode) childEnumeration.nextElement();
                    detailRows.add(new UserTableRow(this, tmpDet));
                }
            }
            return detailRows;
        }
        
        return null;
    }
    
    public void attachRow(ReflectiveTableModel row,
            ResourceTreeNode newNode)
    {
        if (newNode.getType() == USER_TYPE)
        {
            // Any row passed in for a user node must be a UserTableRow, or the cast throws
            // ClassCastException.
            UserTableRow r = (UserTableRow) row;
            r.setServer(newNode);
        }
    }
    
    public ReflectiveTableModel notifyDetailsTableRowAdded(ResourceTreeNode newNode)
    {
        // Rows are added for a node of any type, and added to the same vector that getEntries
        // rebuilds.
        UserTableRow r = new UserTableRow(this, newNode);
        detailRows.add(r);
        
        return r;
    }

    /**
     * Returns the parent when it has value 23 and the node does not, or the same for value 25;
     * otherwise, and for a root node, the node itself is returned.
     */
    public static ResourceTreeNode getParentItem(ResourceTreeNode itm){
        ResourceTreeNode parent = itm.getParentNode();
        if(parent == null)
            return itm;
        
        if(
                (!itm.hasValue((short) 23) && parent.hasValue((short) 23)) ||
                (!itm.hasValue((short) 25) && parent.hasValue((short) 25)))
            return parent;
        
        return itm;
    }
    
    static Class loadClass(String s) {
        try {            
            return Class.forName(s);
        } catch (ClassNotFoundException cx) {
            // The checked exception is rethrown as an Error, so callers need no try block, and a
            // missing class stops the caller.
            throw new NoClassDefFoundError(cx.getMessage());
        }
    }

    /**
     * Static accessors that let other classes in the package reach this plugin's private helpers
     * and listener.
     */
    static SecondaryPingMessage getUserSal(
			AdminUserMgrPlugin adminUserMgrPlugin) {
		return adminUserMgrPlugin.service;
	}

	static ActionListener getActionListener(AdminUserMgrPlugin adminUserMgrPlugin) {
		return adminUserMgrPlugin.serverChangeListener;
	}

	static SessionCommands getDataLoader(
			AdminUserMgrPlugin adminUserMgrPlugin) {
		return adminUserMgrPlugin.dataLoader;
	}
	
    /**
     * Returns the special display name, or null for an ordinary name.
     */
    static String localize(AdminUserMgrPlugin inst, String msg) {
        return inst.getDisplayName(msg);        
    }

}
