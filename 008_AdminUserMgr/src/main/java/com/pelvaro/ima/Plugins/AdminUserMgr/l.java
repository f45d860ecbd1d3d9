package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminChangeListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminEvents;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectManager;
import com.pelvaro.ima.Ext.AdminMgrSAL.ObjectTypeFilter;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.Command;
import com.pelvaro.ima.Ext.Framework.DataTypes.ContextMenu;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Menu;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeFilter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyPage;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyPageList;
import com.pelvaro.ima.Ext.Framework.DataTypes.WizardDialog;
import com.pelvaro.ima.Ext.Framework.Tools.Console;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicTools;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceTools;
import com.pelvaro.ima.Ext.Framework.commands.CommandFactory;
import com.pelvaro.ima.Ext.Framework.commands.CommandRegistry;
import com.pelvaro.ima.Ext.Framework.commands.SharedInstances;
import com.pelvaro.ima.Ext.Framework.messaging.MessageHandler;
import com.pelvaro.ima.Ext.Framework.plugin.DocumentBinding;
import com.pelvaro.ima.Ext.Framework.plugin.FormView;
import com.pelvaro.ima.Ext.Framework.plugin.PluginBase;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;
import com.pelvaro.ima.Ext.UserSAL.UserDirectory;
import com.pelvaro.ima.Ext.UserSAL.UserLookup;
import com.pelvaro.ima.Ext.UserSAL.UserService;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;
import com.pelvaro.ima.Ext.Widgets.wizard.FormDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardModel;
import com.pelvaro.ima.Ext.admin.AdminDataLoader;
import com.pelvaro.ima.Ext.admin.AdminInfo;
import com.pelvaro.ima.Plugins.AdminUserMgr.dialogs.AdminPermissionsPanel;
import com.pelvaro.ima.Plugins.AdminUserMgr.dialogs.AlertDetailsPanel;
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

public class l extends PluginBase implements AdminChangeListener, MessageHandler
{
    public static final int     USER_TYPE           = 292;
    public static final int     USERS_FOLDER_TYPE   = 295;
    private static ResourceBundle resourceBundle = null;

    private static final int[]  SUPPORTED_TYPES     = { USER_TYPE, USERS_FOLDER_TYPE};
    /**
     * 4095 is 0xFFF, the low twelve bits set.
     */
    private static final int[]  SUPPORTED_MASKS     = { 4095 };

    private AdminUserMenu adminModel = new AdminUserMenu(this);

    // -------- Visual Properties --------
    public ObjectId          userIcon;
    public ObjectId          userIconDisabled;
    public ObjectId          usersFolderIcon;
    public ObjectId          usersFolderIconDisabled;
    public ObjectId          myKnowledgeIcon;

    // Static
    private static ImageIcon userIconImage          = null;
    private static ImageIcon userIconDisabledImage  = null;
    
    private UserDirectory    userSal           = new UserDirectory(this);
    private AdminDataLoader  dataLoader        = new AdminDataLoader(this);
    private UserLookup       userSalHelper     = new UserLookup(this);
    private UserService      service           = new UserService(this);
    
    private AdminUserManager permissionMap;

    // Constant for the update flag in OnAdminObjectChange
    public static final int   MODIFY_FLAG   = 2;

    // Rows of the details table
    private Vector     detailRows              = new Vector();

    // cache the user permissions map
    // used for checking for permission changes
    private Hashtable permissionsByUser = null;
    private boolean permissionsLoaded = false;

    private boolean foldersExpanded = false;
    private ActionListener       serverChangeListener = null;
    
    private boolean rmDiscovered = false;
    
    private boolean loggingOut = false;

    static Class ownClass;

    
    public AdminUserMenu getModel() {
        return adminModel;
    }
    
    /**
     * The registry is created on the first call and then shared through SharedInstances.
     */
    public static PrivilegeRegistry getInstance() {
        if (SharedInstances.privilegeRegistry == null) {
            SharedInstances.privilegeRegistry = new PrivilegeRegistry();
        }
        return (PrivilegeRegistry) SharedInstances.privilegeRegistry;
    }
    
    public AdminUserManager getPermissionMap() {
        return permissionMap;
    }

    public int[] getSupportedTypes()
    {
        return SUPPORTED_TYPES;
    }

    public int[] getSupportedMasks()
    {
        return SUPPORTED_MASKS;
    }

    public int getSortOrder()
    {
        return 4;
    }

    public int getFlags()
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
        // The built-in marker may appear anywhere in the name. A name of exactly "?" gets its own
        // localized text.
        if (name.indexOf("*CITRIX_BUILTIN*") != -1)
        {
            return getString("LocalAdmin");
        }else if(name.equals("?")){
            return getString("?");
        }
        
        return null;
    }

    public String getItemTitle(AdminNode item)
    {
        if (item.getType() == USERS_FOLDER_TYPE){
            return getString("UsersFolderTitle");
        }

        // Names that have no special display form fall back to the base title.
        String displayName = getDisplayName(item.getRawName());
        if (displayName != null)
            return displayName;
        
        return super.getItemTitle(item);
    }

    public int getRefreshInterval() {
        return 1000;
    }
    
    public int getServerVersion() {
        return ServerInfo.getVersion();
    }
    
    public int getServerFeatureLevel() {
        return ServerInfo.getFeatureLevel();
    }

    private boolean hasAdminRight(){
        return Console.getSession().hasPrivilege(22);
    }
    
    public void initialize()
    {
        ObjectTypeFilter group = new ObjectTypeFilter(this);
        group.addType(USER_TYPE);
        AdminObjectManager.register(group);

        ObjectTypeFilter group2 = new ObjectTypeFilter(this);
        group2.addType(USERS_FOLDER_TYPE);
        AdminObjectManager.register(group2);

        if (resourceBundle == null)
            resourceBundle = loadResourceBundle("Resources.bundle");

        ImageIcon tmpIcon = loadIcon("Resources/user16.gif", "User16");
        if (tmpIcon != null)
            userIcon = Console.getUi().registerIcon(tmpIcon);
        
        tmpIcon = loadIcon("Resources/user32_dis.gif", "User16");
        if (tmpIcon != null)
            userIconDisabled = Console.getUi().registerIcon(tmpIcon);

        ImageIcon icon32 = loadIcon("Resources/user32.gif", "User32");
        if (icon32 != null)
            Console.getUi().registerLargeIcon(userIcon, icon32);

        tmpIcon = loadIcon("Resources/users.gif", "User32");
        if (tmpIcon != null)
            usersFolderIcon = Console.getUi().registerIcon(tmpIcon);
        tmpIcon = loadIcon("Resources/users_dis.gif", "User32");
        if (tmpIcon != null)
            usersFolderIconDisabled = Console.getUi().registerIcon(tmpIcon);

        tmpIcon = loadIcon("Resources/myknowledge.gif", "MyKnowledge16");
        if (tmpIcon != null)
            myKnowledgeIcon = Console.getUi().registerIcon(tmpIcon);

        // Register this plugin for events on user objects.
        Console.getSession().getEventRegistry().register((short) USER_TYPE, (short) 1, this);

    }
    
    public static ImageIcon getUserIcon(boolean enabled){

        if (enabled){
            if (userIconImage == null)
                userIconImage = ResourceTools.loadIcon(
                        ownClass == null ? ownClass = loadClass("com.pelvaro.ima.Plugins.AdminUserMgr.l") : ownClass,
                                "Resources/user16.gif", "User16");
            return userIconImage;
        }        
        if (userIconDisabledImage == null)
            userIconDisabledImage = ResourceTools.loadIcon(
                ownClass == null ? ownClass = loadClass("com.pelvaro.ima.Plugins.AdminUserMgr.l") : ownClass,
                            "Resources/user16_dis.gif", "User16");
                            
    
        return userIconDisabledImage;    
    }

    public void registerCommands(CommandRegistry registry)
    {
    	registry.register(CommandFactory.create(AdminEvents.SYNC_REMOVE, 16385, this, "OnSyncRemove"));
    }
    
    public void refreshCommands()
    {
        Menu mainHandler = new Menu(this, null);

        if (hasAdminRight()) {
            Menu newUserHandler = new Menu(this, null);
            Command newUserCmd = adminModel.getNewUserAction();
    
            newUserHandler.add(newUserCmd);
            Console.getUi().setToolbar(newUserHandler);
            newUserCmd.setEnabled(true);
            
            Command userInermediate = adminModel.getPermissionsSelectedAction();
            mainHandler.add(userInermediate);
            newUserCmd.setEnabled(false);
            Console.getUi().setMenu(mainHandler);
            ContextMenu menu = new ContextMenu(this);
            Command wizardNode = adminModel.getNewUserAction();
            menu.add(wizardNode);
            Console.getUi().setContextMenu(menu);
            wizardNode.setEnabled(true);
        }
    }
    
    public void reload(){
        boolean isConnected = (connection != null && connection.isConnected());
        
        if (isConnected) {
            OperationResult result = new OperationResult(this, "RMDiscovery");
        
            PingReplyHandler handler = new PingReplyHandler(this);    
            
            // Send a ping request and wait for the reply before continuing
            if (service.ping(handler, result, true).isSent()) {
                
                // Blocks this thread until another thread calls notify on result. An interrupt
                // ends the wait early, and the result code still decides the outcome.
                synchronized(result) {
                    try {
                        result.wait();
                    } catch (InterruptedException ex) { }
                }
                
                // This is the only place rmDiscovered is set, and it is never set back to false.
                // Once one ping succeeds, the alert pages keep appearing in the wizard and
                // property pages.
                if( result.result.code == ImaResult.IMA_RESULT_SUCCESS)
                    rmDiscovered = true;
            }
            refreshCommands();
            
            // A new manager is built on every connected reload and replaces the previous one.
            permissionMap = new AdminUserManager(dataLoader, this);
            
            // Register to listen for server information.
            int [] idList = {2, 3};
            // The change listener is created once and then reused. When server info is not ready
            // yet, the menu state is taken from the current selection instead.
            ServerInfo.register(idList);
            
            if(ServerInfo.isReady()){
                if(serverChangeListener == null)
                    serverChangeListener = new ClearSelectionAction(this);
                ServerInfo.addChangeListener(serverChangeListener);
            }else{
                updateMenuState((AdminNode)null);
            }

            // Permissions are fetched only for server type 0x0010. For any other type the table
            // counts as loaded, so a later reply with id 91 goes to comparePermissions instead of
            // being stored.
            if (connection.getServer().getType() == 0x0010){
                permissionsByUser = null;
                permissionsLoaded = false;
                dataLoader.requestPermissions(this);
            }else{
                permissionsLoaded = true;
            }
        }else{
            // Dropping the state here makes the next connected reload start fresh. It also makes
            // applyPermission and getIcon return early while disconnected.
            permissionMap = null;
            permissionsByUser = null;
            permissionsLoaded = false;
            foldersExpanded = false;
            ServerInfo.unregister();            
        }        
    }
    
    public void updateMenuState(AdminNode item) {
        
        if(item == null){
            AdminNode[] rows = AdminObjectManager.getSelection();
            if(rows == null || rows.length < 1)
                return;
            item = rows[0];
        }
        if(item == null)
            return;
        short type = item.getType();
        Command cmd = null;

        cmd = adminModel.getPermissionsSelectedAction();
        if (cmd != null){
            // The permissions action needs the admin right and feature level 3 or higher. The node
            // must be of type 23, 25 or 294, or sit directly under a 294 node.
            if(hasAdminRight() && getServerFeatureLevel() >= 3 && (type == 23 || type == 25 
                    || type == 294 || item.getParent().getType() == 294))
                cmd.setEnabled(true);
            else{
                cmd.setEnabled(false);
            }
        }


    }

    public static String getString(String code){
        // The key is also passed as the default value.
        return ResourceTools.getString(resourceBundle, code, code);
    }

    public static String getLocalizedString(String code){
        return ResourceTools.getText(resourceBundle, code, code);
    }

    public ObjectId getIcon(AdminNode item)
    {
        // No icon is given until a connected reload has created permissionMap.
        if(permissionMap == null)
            return null;
        if(item.getType() == USER_TYPE){
            // A user or folder whose status is DISABLED gets the disabled icon. Any other status
            // gets the normal icon.
            if(permissionMap.getStatus(item.getName()) == AdminUserManager.DISABLED)
                return new ObjectId(this.userIconDisabled);

            return new ObjectId(this.userIcon);
        }else if(item.getType() == USERS_FOLDER_TYPE){
            if(permissionMap.getStatus(item.getName()) == AdminUserManager.DISABLED)
                return new ObjectId(this.usersFolderIconDisabled);
            return new ObjectId(this.usersFolderIcon);
        }else if(item.getType() == 363){
            return new ObjectId(this.myKnowledgeIcon);
        }
        return null;
    }

    public boolean canModify(AdminNode item, int mask)
    {
        // This refreshes the menu state as a side effect of every modify check.
        updateMenuState(item);
        // 2 means modify
        return (item.getType() == USER_TYPE && ((mask & MODIFY_FLAG) == MODIFY_FLAG));
    }

    public PropertyPageList createPropertyPages(AdminNode item, int mask)
    {
        PropertyPageList collection = new PropertyPageList();      
        // Pages are built only for user nodes asked for with the modify bit. Feature level 3 or
        // higher gets alert (only after a successful ping), privilege and permission pages; lower
        // levels get a single user info page.
        if(item.getType() == USER_TYPE && (mask & MODIFY_FLAG) == MODIFY_FLAG){
            if(getServerFeatureLevel() >= 3){
                UserInfoDocument doc = new UserInfoDocument(this, item, dataLoader, userSalHelper, userSal);
                doc.setWizard(new WizardModel());
                if(rmDiscovered){
                    AlertDetailsPanel alertPanel = new AlertDetailsPanel(this, true);
                    alertPanel.setDocument(doc);
                    PropertyPage alertDetailsPage
                        = new PropertyPage(this, getString("AlertDetailsTitle"), alertPanel, alertPanel, new DocumentBinding(doc));
                    collection.add(alertDetailsPage);
                    alertDetailsPage.setHelpId("jatAdminAlert");
                    
                    doc.addPanel(alertPanel);
                }
                PrivilegesWizardPanel privilegesPanel = new PrivilegesWizardPanel(this, true);
                privilegesPanel.setDocument(doc);
                PropertyPage adminPrivilegesPage
                    = new PropertyPage(this, getString("PrivilegeType"), privilegesPanel, privilegesPanel, new DocumentBinding(doc));
                collection.add(adminPrivilegesPage);
                adminPrivilegesPage.setHelpId("jatAdminPrivilegeType");
                
                doc.addPanel(privilegesPanel);
            
                PermissionsPanel2 permissionsPanel = new PermissionsPanel2(this, true);
                permissionsPanel.setDocument(doc);
                PropertyPage permissionsPage 
                    = new PropertyPage(this, getString("Permissions"), permissionsPanel, permissionsPanel);

                collection.add(permissionsPage);
                permissionsPage.setHelpId("jatAdminPermissions");
                
                doc.setMainPanel(permissionsPanel);
            }else{
                EditUserDocument doc = new EditUserDocument(this, item, dataLoader);
                doc.setWizard(new WizardModel());
                FormView formView = new PermissionsPanel(this, true);
                formView.setDocument(doc);

                PropertyPage tab = new PropertyPage(this, getString("UserInfo"), formView, null, new DocumentBinding(doc));
                collection.add(tab);
                tab.setHelpId("jatUserInfoTab");
                
                doc.setMainPanel(formView);
            }            
        }
        return collection;

    }

    public String toString()
    {
        return "AdminUserMgr";
    }

    public ContextMenu createContextMenu(AdminNode item, int mask)
    {
        ContextMenu menu = null;
        if(item.getType() == USER_TYPE){
            if(hasAdminRight())
            {
                menu = new ContextMenu(this);
                Command deleteCmd = adminModel.getDeleteUsersAction();
                menu.add(deleteCmd);
                deleteCmd.setEnabled(true);
            }
        }
        return menu;
    }

    public ContextMenu createMultiContextMenu(AdminNode[] items, int mask)
    {
        ContextMenu menu = null;
        // Only the first item's type is checked, whatever the rest of the selection holds.
        if (items.length > 0)
        {
            if (items[0].getType() == USER_TYPE && hasAdminRight())
            {
            	menu = new ContextMenu(this);
            	Command deleteCmd = adminModel.getDeleteUsersAction();
                menu.add(deleteCmd);
                deleteCmd.setEnabled(true);
            }
        }

        return menu;
    }

    public Menu createTaskMenu(AdminNode item, int mask)
    {     
        if (item.getType() == USER_TYPE && hasAdminRight())
        {
        	return adminModel.getMainMenu();
        }else if (11 == item.getType()
                && Console.getSession().hasPrivilege(this.getParentItem(item).getObjectId(), 84)) {
        	String serverSub = this.getLocalizedString("ServerSub");
        	DialogEmptyAction dia = new DialogEmptyAction(this, MnemonicTools.stripMnemonic(serverSub));
        	MnemonicTools.setMnemonic(dia, serverSub);

        	Menu mainMenu = new Menu(this, dia);
        	mainMenu.add(this.adminModel.getRemoveSelectedAction(item));

            Menu wrappingMenu = new Menu(this, null);
            wrappingMenu.add(mainMenu);
            return wrappingMenu;
        }

        return null;
    }

    public Menu createMenuForItems(AdminNode[] items, int context)
    {
        if (items.length > 0)
        {
            // As in createMultiContextMenu, the first item alone decides.
            if (items[0].getType() == USER_TYPE && hasAdminRight())
            {
                return adminModel.getSecondaryMenu();
            }
        }
        return null;
    }

    public Menu buildMenu(AdminNode item)
    {
        Menu mainMenu = new Menu(this, null);
        short type = item.getType();
        

        if (type == USER_TYPE && hasAdminRight())
        {
            mainMenu.add(adminModel.getDeleteUserAction());
            // The enable and disable actions need server version 2 or higher.
            if(getServerVersion() >= 2){
                mainMenu.add(adminModel.getEnableFocusedAction());
                mainMenu.add(adminModel.getDisableFocusedAction());
            }
        }
            
        if (USERS_FOLDER_TYPE == type && hasAdminRight()){
          mainMenu.add(adminModel.getCreateUserAction());
        }
        
        if (11 == type)
        {
            mainMenu.add(adminModel.getRemoveFocusedAction(item));
        }
        
        // This uses the same rule as updateMenuState for enabling the permissions action.
        if (hasAdminRight() && getServerFeatureLevel() >= 3 && (type == 23 || type == 25 
                || type == 294 || item.getParent().getType() == 294)){
            mainMenu.add(adminModel.getPermissionsFocusedAction());
        }
        
        return mainMenu;
    }

    public Menu createHeaderMenu(AdminNode items[])
    {
        if (items.length > 0)
        {
            if (items[0].getType() == USER_TYPE && hasAdminRight())
            {
                Menu userMenu = new Menu(this, null);
                userMenu.add(adminModel.getDeleteUserAction());

                return userMenu;
            }
        }
        return null;
    }

    // Opens the wizard that creates a new administrator.
    public void showNewAdminWizard()
    {
        // Missing helpers are recreated, so the wizard can still open when a field has been
        // cleared.
        if (userSal == null)
            userSal = new UserDirectory(this);
        if (dataLoader == null)
            dataLoader = new AdminDataLoader(this);
        if (userSalHelper == null)
            userSalHelper = new UserLookup(this);
        try {
            WizardModel wizard = new WizardModel();
            FormDocument doc;
            // On feature level 3 or higher, the pages run welcome, alert (only after a successful
            // ping), privileges, and then permissions as the final page. Lower levels run welcome
            // and then permissions.
            if (getServerFeatureLevel() >= 3) {
                doc = new NewUsersDocument2(this, userSalHelper, dataLoader, userSal);
                doc.setWizard(wizard);
                wizard.addPage(WelcomeWizardPanel.PAGE_KEY, new WelcomeWizardPanel(this));
                if (rmDiscovered) {
                    AlertDetailsPanel alertPanel = new AlertDetailsPanel(this, false);
                    wizard.addPage(AlertDetailsPanel.PAGE_KEY, alertPanel);
                    alertPanel.setWizard(wizard);
                }
                wizard.addPage(PrivilegesWizardPanel.PAGE_KEY,
                        new PrivilegesWizardPanel(this, false));
                wizard.addFinalPage(PermissionsPanel2.PAGE_KEY,
                        new PermissionsPanel2(this, false));
            } else {
                doc = new NewUsersDocument(this, userSalHelper, dataLoader);
                doc.setWizard(wizard);
                wizard.addPage(WelcomeWizardPanel.PAGE_KEY, new WelcomeWizardPanel(this));
                wizard.addFinalPage(PermissionsPanel.PAGE_KEY,
                        new PermissionsPanel(this, false));
            }
            WizardDialog dialog = new WizardDialog(this, getString("CitrixAdminCreate"), wizard);
            dialog.setStyle(32);
            dialog.setModal(true);
            doc.setDialog(dialog);
            wizard.build();
            Console.getUi().showDialog(dialog, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Opens the permissions dialog for the given node.
    public void showFolderPermissions(AdminNode item)
    {
        FolderPermissionDocument doc = new FolderPermissionDocument(this, item, dataLoader);
        doc.setWizard(new WizardModel());
        short type = item.getType();
        Integer kind;
        // The kind is 0 for type 294, 1 for types 23 and 25, and 2 for every other type. It is the
        // first parameter of the "PermissionsFor" title.
        if (type == 294) {
            kind = new Integer(0);
        } else if (type != 23 && type != 25) {
            kind = new Integer(2);
        } else {
            kind = new Integer(1);
        }
        Object[] params = {kind, item.toString()};
        AdminPermissionsPanel panel = new AdminPermissionsPanel(item, this, dataLoader);
        panel.setDocument(doc);
        doc.setMainPanel(panel);
        WizardDialog dialog = new WizardDialog(this, ResourceTools.format(getString("PermissionsFor"), params), panel);
        dialog.setCloseHandler(new FolderPermissionApplyAction(this, doc, dialog, 20));
        dialog.setModal(true);
        dialog.setInitialSize(panel.getPreferredDialogSize());
        Console.getUi().showDialog(dialog, item);
    }

    public void loadAdminDetails(AdminNode[] items) {       

        if (dataLoader == null)
            dataLoader = new AdminDataLoader(this);

        // The busy indicator is set only for batches of fewer than 50 items.
        if (items.length < 50)
            Console.getUi().setBusy(true);

        dataLoader.deleteAdmins(items, new DeleteUserResultHandler(this));

    }

    public static String charsToString(char chars[]){
        return new String(chars);
    }

    public void OnSyncRemove(Message arg0) {
    	AdminNode[] selection = AdminObjectManager.getSelection();
    	// With an empty selection no message is shown, but the menu state is still updated.
    	AdminNode focusedItem = (selection != null && selection.length > 0) ? selection[0] : null;
		if(focusedItem != null){
	        String userName = focusedItem.getDisplayName();
	        Object[] params = {userName, userName};
	        Console
	                .getUi()
	                .showMessage(
	                        ResourceTools.format(getString("DeleteByOthers"), params),
	                        getString("UserMgr"),
	                        1);
	    }
        // and calculate the status again.
        updateMenuState(arg0.findNode(new NodeFilter()));
	}
    
    public void OnAdminObjectChange(AdminNode item, int update)
    {
        int serverVersion = getServerVersion();
        
        if(item.getType() == USER_TYPE){
            // On feature level 3 or higher, changes to user nodes are ignored until the users
            // folder has been expanded once.
            if(getServerFeatureLevel() >= 3 && !foldersExpanded)
                return;
            ObjectId[] refreshItems = getHost().getPermissionCache().getAdminObjectIds();
            ObjectId permission = item.getObjectId(); 
            if(refreshItems != null){
                for(int i = 0; i < refreshItems.length; i++){
                    if(permission.equals(refreshItems[i])){
                        applyPermission(item, update);
                    }
                }
            }
        }else if(item.getType() == USERS_FOLDER_TYPE){
            boolean containsRefresh = false;
            // This is true only on the change from collapsed to expanded. foldersExpanded is
            // updated right after, so it then tracks the folder's current state.
            boolean startExpand = (!foldersExpanded && item.expanded);
            foldersExpanded = item.expanded;
            ObjectId[] refreshItems = getHost().getPermissionCache().getAdminObjectIds();
            AdminNode childItem = null;
            if(refreshItems != null && item.expanded){
                // The loop stops at the first child whose id is in the cache list, and childItem
                // is then that child. When no child matches, childItem ends as the last child
                // visited.
                for(Enumeration enumeration = item.getChildren(false); !containsRefresh && enumeration != null && enumeration.hasMoreElements();){
                    childItem = (AdminNode) enumeration.nextElement();
                    ObjectId permission = childItem.getObjectId(); 
                    for(int i = 0; !containsRefresh && i < refreshItems.length; i++){
                        if(permission.equals(refreshItems[i])){
                            containsRefresh = true;
                        }
                    }
                }
                // If no child is in the cache list, the folder is applied with MODIFY_FLAG, which
                // always logs out whenever permissionMap is set. On the first expansion with a
                // match, only the matching child is rechecked.
                if(!containsRefresh)
                    applyPermission(item, MODIFY_FLAG);
                else if(startExpand && childItem != null)
                    applyPermission(childItem, 3);
            }else if(!item.expanded){
                AdminObjectManager.releaseChildren(item);
            }
        }

        // The folder refresh is scheduled only for server version 2 or higher, once permissionMap
        // exists.
        if (item.getType() == USERS_FOLDER_TYPE
                && serverVersion >= 2
                && (permissionMap != null))
        {
            permissionMap.scheduleRefresh();
        }

        boolean selected = false;
        if(Console.getUi().getFocusedNode() == item)
            selected = true;

        AdminNode[] selection = AdminObjectManager.getSelection();
        if(!selected && selection != null)
            for(int i = 0; i < selection.length; i++) {
                if(selection[i] == item){
                    selected = true;
                    break;
                }
            }

        // The node is refreshed only when update is 3 and the node is focused or part of the
        // selection.
        if(selected && update == 3)
            refreshNode(item);
    }


    public void applyPermission(AdminNode item, int type){
        if(permissionMap == null)
            return;
        // Keeps the text from the second slash of the first "//" onward. For "farm//admin" this
        // gives "/admin". A path with no "//" is used whole.
        String userName = item.getPath();
        int idx = userName.indexOf("//");
        if(idx != -1)
            userName = userName.substring(idx+1);
        boolean mustLogout = false;
        if(type == MODIFY_FLAG)
            mustLogout = true;
        else{
            int openRight = item.getRights();
            int level = permissionMap.getLevel(userName);
            if (level == AdminUserManager.NOT_FOUND)
                return;
            // Level 16 is compared as level 1.
            if (level == 16)
                level = 1;
            // A swap between level 1 and rights 3, in either direction, logs out at once. Any
            // other combination is checked by the server, and its reply arrives as message 71.
            if((level == 1 && openRight == 3) || 
                    (level == 3 && openRight == 1))
            {
                mustLogout = true;
            }else{
                // Ask the server to verify the user; the reply is checked in verifyAdminReply
                String runningID = item.getObjectId().value;
                
                dataLoader.requestVerification(this, runningID, userName);
            }
        }
        if(mustLogout)
            logout();
    }

    public void logout()
    {
    	// Stops a nested call from showing the message a second time. The flag is cleared before
    	// the session logout, so a later call shows the message again.
    	if(loggingOut)
    		return;
    	
    	loggingOut = true;

    	Console.getUi().showMessage(
                getString("LogoutAdmin"),
                getString("LogoutAdminTitle"),
                1
                );
        
        loggingOut = false;
        
        Console.getSession().logout();
    }

    // Compares the server's view of the current administrator with the cached one
    // and logs out when they differ.
    public void verifyAdminReply(Message msg){
        ImaResult result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        AdminInfo compareObject = new AdminInfo();

        result = dataLoader.readVerifyReply(msg, compareObject);
        String userName = (String) msg.getUserData();

        // Only successful replies are checked. A reply with no user name, or for a user unknown to
        // permissionMap, is ignored.
        if(result.code == ImaResult.IMA_RESULT_SUCCESS){
            if(userName == null){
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
            
            // Any difference in enabled state, level or privilege count logs out, and the first
            // difference found ends the check.
            if(isEnabled != compareObject.enabled){
                logout();
                return;
            }
            if(level != compareObject.level){
                logout();
                return;
            }
            if(priviegeLen != compareObject.privilegeCount){
                logout();
                return;
            }
            if(priviegeLen == 0)
                return;
            // Compare that all the ids given are the ids we got.
            for(int i = 0; i < priviegeLen; i++){
                boolean found = false;
                for(int j = 0; j < priviegeLen; j++)
                    if(privilegesIds[i] == compareObject.privilegeIds[j]){
                        found = true;
                        break;
                    }
                if(!found){
                    logout();
                    return;
                }
            }
            // After a matching verify, the permissions are fetched again. The reply comes back
            // through handleMessage as id 91.
            if(getServerFeatureLevel() >= 3 && connection.getServer().getType() == 0x0010)
                dataLoader.requestPermissions(this);
        }        
    }
    
    // Compares the permissions sent by the server with the cached ones and logs out when they differ.
    public void comparePermissions(Message response){
        Hashtable resultTable = new Hashtable();
        ImaResult status 
            = handleGetPermissionsForCurrentUser(response, resultTable);
        if(status.code != ImaResult.IMA_RESULT_SUCCESS){
            return;
        }else{
            // The tables match only when both exist or both are null, they have the same number of
            // keys, and each key's list has the same size and holds every cached entry. Order
            // inside a list is ignored.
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
                Enumeration bosElements = resultTable.keys();
                Vector cachedElement = null;
                while(bosElements.hasMoreElements()){
                    ObjectId resultBo = (ObjectId)bosElements.nextElement();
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
     * The reply holds a count of objects. Each object is an ObjectId, then a count, then that many
     * ints. The caller's table is filled in place, so it must not be null.
     */
    public ImaResult handleGetPermissionsForCurrentUser(Message response, Hashtable table){
        ImaResult result = response.readResult();
        if(result.code == ImaResult.IMA_RESULT_SUCCESS) {
            // Get all the privilege data.
            try {
                int numPrivilegeObjects = response.readInt();

                // A count of zero or less leaves the table empty.
                if(numPrivilegeObjects > 0) {
                    for(int curBo = 0; curBo < numPrivilegeObjects; curBo++)
                    {
                        ObjectId curObject = response.readObjectId();
                        int numUserPriv = response.readInt();
                        Vector tmpList = new Vector();
                        for(int curUP = 0; curUP < numUserPriv; curUP++)
                            tmpList.add(new Integer(response.readInt()));

                        table.put(curObject, tmpList);
                    }
                }
            }catch (ArrayIndexOutOfBoundsException ex) {
                // A reply that is shorter than its counts claim gives FAILURE. Entries read before
                // the short read stay in the table.
                result = new ImaResult(ImaResult.IMA_RESULT_FAILURE);
            }

        }else if(result.code == ImaResult.IMA_RESULT_NOT_FOUND){
            table = new Hashtable();
        }
        return result;
    }
    
    public int handleMessage(Message message){
        long moduleVersion  = message.getMessageId();
        // Only the low 15 bits name the reply, so any higher flag bit is ignored; for example an
        // id of 0x8047 masks to 0x0047, which is 71.
        moduleVersion       = moduleVersion & 0x7FFF;
        
        if(moduleVersion == 71){
            verifyAdminReply(message);
        }else if(moduleVersion == 91){
            // The first reply after a reload fills the cache. Later replies are only compared
            // against it, and a difference logs the user out.
            if(permissionsLoaded){
                comparePermissions(message);
            }else{
                Hashtable resultTable = new Hashtable();
                ImaResult status 
                = handleGetPermissionsForCurrentUser(message, resultTable);
                // NOT_FOUND counts as an empty permission table. Any other failure stores null, so
                // the cache and permissionsByUser both record that no table exists.
                if (status.isFailure() && status.code != ImaResult.IMA_RESULT_NOT_FOUND){
                    resultTable = null;
                }
                getHost().getPermissionCache().setPermissions(resultTable);
                permissionsByUser = resultTable;
                permissionsLoaded = true;
            }
        }
        
        return 0;
    }

    public boolean canView(AdminNode item)
    {
        // Without privilege 21, a user node is shown only when its id is in the cache list. If
        // there is no list at all, every user node is shown.
        if(item.getType() == USER_TYPE && !Console.getSession().hasPrivilege(21)){
        	ObjectId[] refreshItems = getHost().getPermissionCache().getAdminObjectIds();
            ObjectId permission = item.getObjectId(); 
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
    
    public Vector getDetailsRows(AdminNode parent, short type)
    {
        if (USER_TYPE == type)
        {
            // The same Vector is cleared and returned on every call, so an earlier result is
            // emptied by a later call.
            detailRows.clear();

            
            Enumeration childEnumeration = parent.getChildren(false);
            if (childEnumeration != null)
            {
                while (childEnumeration.hasMoreElements())
                {
                    AdminNode tmpDet = (AdminNode) childEnumeration.nextElement();
                    detailRows.add(new UserTableRow(this, tmpDet));
                }
            }
            return detailRows;
        }
        
        return null;
    }
    
    public void updateDetailsRow(TableRow row,
            AdminNode newNode)
    {
        if (newNode.getType() == USER_TYPE)
        {
            UserTableRow r = (UserTableRow) row;
            r.setServer(newNode);
        }
    }
    
    public TableRow notifyDetailsTableRowAdded(AdminNode newNode)
    {
        // New rows are added to that same shared list.
        UserTableRow r = new UserTableRow(this, newNode);
        detailRows.add(r);
        
        return r;
    }

    public static AdminNode getParentItem(AdminNode itm){
        AdminNode parent = itm.getParent();
        if(parent == null)
            return itm;
        
        // Returns the parent only when it is of type 23 or 25 and the item is not of that same
        // type. A node with no parent is returned as is.
        if(
                (!itm.isType((short) 23) && parent.isType((short) 23)) ||
                (!itm.isType((short) 25) && parent.isType((short) 25)))
            return parent;
        
        return itm;
    }
    
    static Class loadClass(String s) {
        try {            
            return Class.forName(s);
        } catch (ClassNotFoundException cx) {
            throw new NoClassDefFoundError(cx.getMessage());
        }
    }

    static UserService getUserSal(
			l adminUserMgrPlugin) {
		return adminUserMgrPlugin.service;
	}

	static ActionListener getActionListener(l adminUserMgrPlugin) {
		return adminUserMgrPlugin.serverChangeListener;
	}

	static AdminDataLoader getDataLoader(
			l adminUserMgrPlugin) {
		return adminUserMgrPlugin.dataLoader;
	}
	
    /**
     * Returns null for ordinary names, just like getDisplayName.
     */
    static String localize(l inst, String msg) {
        return inst.getDisplayName(msg);        
    }

}
