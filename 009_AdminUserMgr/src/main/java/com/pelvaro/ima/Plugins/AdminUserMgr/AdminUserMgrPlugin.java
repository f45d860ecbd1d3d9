/*
 * Plugs administrator accounts, as single users and their folder, into the management console.
 * Initialization registers object factories, icons and a type; the framework then asks the plugin
 * for display names, icons, tabs, menus, visibility and table rows. Menus come from the
 * UserMgrActions helper, and server requests go through the AdminUserRequests loader. When the
 * server restricts administrators, reloadFolderState builds an AdminPrivilegeCache that icon
 * lookup and the privilege checks read. A change to the logged-in administrator runs from
 * OnAdminObjectChange into checkSelection, which either logs out at once or asks for privileges;
 * the reply reaches handleEvent and verifyLoadResult, which compare it with the cache under the
 * path kept in selectedPath.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgrSal;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectManager;
import com.pelvaro.ima.Ext.AdminMgrSAL.PluginObjectFactory;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.Handle;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Menu;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.MessagePayload;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginTab;
import com.pelvaro.ima.Ext.Framework.DataTypes.TabList;
import com.pelvaro.ima.Ext.Framework.DataTypes.WizardDescriptor;
import com.pelvaro.ima.Ext.Framework.base.DocumentTabListener;
import com.pelvaro.ima.Ext.Framework.base.PluginBase;
import com.pelvaro.ima.Ext.Framework.base.PropertyPage;
import com.pelvaro.ima.Ext.Framework.core.HandlerBinding;
import com.pelvaro.ima.Ext.Framework.core.HandlerRegistry;
import com.pelvaro.ima.Ext.Framework.core.Plugin;
import com.pelvaro.ima.Ext.Framework.events.MessageListener;
import com.pelvaro.ima.Ext.Framework.util.Console;
import com.pelvaro.ima.Ext.Framework.util.Mnemonics;
import com.pelvaro.ima.Ext.Framework.util.Strings;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersion;
import com.pelvaro.ima.Ext.UserSAL.UserSal;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardModel;
import com.pelvaro.ima.Plugins.AdminUserMgr.documents.EditUserDocument;
import com.pelvaro.ima.Plugins.AdminUserMgr.documents.NewUsersDocument;
import com.pelvaro.ima.Plugins.AdminUserMgr.wizard.AddLocalAdminPage;
import com.pelvaro.ima.Plugins.AdminUserMgr.wizard.SetPermissionsPage;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;

/***********************************************************************
 * This is the Administrator Account plugin which provides users and administrators.
 */
public class AdminUserMgrPlugin extends PluginBase implements AdminObjectListener, MessageListener
{
    /**
     * Type codes for a single user and for the users folder; every type switch below compares
     * against these two, and initialize registers a factory for each.
     */
    public static final int USER_TYPE = 0x124;
    public static final int USERS_FOLDER_TYPE = 0x127;
    private static final int[] SUPPORTED_TYPES = { USER_TYPE, USERS_FOLDER_TYPE };
    /**
     * The only child type is 0x0b; createNodeMenu and createToolbarMenu match the same value as
     * the literal 11.
     */
    private static final int[] CHILD_TYPES = { 0x0b };

    /**
     * Both helpers are built during field initialization with a reference to this instance;
     * registerCreateCommand and refreshUsers recreate loader when it is null.
     */
    private UserMgrActions detailHandler = new UserMgrActions(this);
    private AdminUserRequests loader = new AdminUserRequests(this);

    /**
     * Created lazily by registerCreateCommand on first use and then reused by every later create
     * wizard.
     */
    private UserSal userSal;

    /**
     * Static, so one bundle is shared by all instances and by the static lookup methods; it stays
     * null until initialize loads it.
     */
    private static ResourceBundle resourceBundle = null;
    /**
     * Each icon handle stays null when its image fails to load in initialize, and getIcon wraps
     * whatever value is stored.
     */
    public Handle userIcon;
    public Handle userIconDisabled;
    public Handle usersIcon;
    public Handle usersIconDisabled;

    // privilege states of the administrators
    private AdminPrivilegeCache folderState;

    // path of the checked administrator, kept for the later verification
    private String selectedPath;

    /**
     * getSecondLevel returns this value, and supportsTab and createTabs test the same bit value 2
     * in their flags argument.
     */
    public static final int FULL_LEVEL = 2;

    /**
     * Shared row list: loadUserRows clears and refills it, notifyDetailsTableRowAdded appends to
     * it, and getRows hands out this same instance, so holders see later changes.
     */
    private Vector rows = new Vector();

    /**
     * access to action handlers
     */
    public UserMgrActions getDetailHandler()
    {
        return detailHandler;
    }

    /***********************************************************************
     * Returns the shared plugin instance, creating it on first use.
     */
    public static PrivilegeRegistry getPluginInstance()
    {
        // The object is created only while Plugin.instance is null; later calls return whatever
        // that shared field holds, cast to PrivilegeRegistry.
        if (Plugin.instance == null)
        {
            Plugin.instance = new PrivilegeRegistry();
        }
        return (PrivilegeRegistry)Plugin.instance;
    }

    public AdminPrivilegeCache getFolderState()
    {
        return folderState;
    }

    /**
     * Returns the list of IMA object types handeled by the plugin.
     */
    public int[] getSupportedTypes()
    {
        return SUPPORTED_TYPES;
    }

    public int[] getChildTypes()
    {
        return CHILD_TYPES;
    }

    /**
     * @return Returns the first level the plugin supports.
     */
    public int getFirstLevel()
    {
        return 1;
    }

    /**
     * @return Returns the lowest level the plugin supports.
     */
    public int getSecondLevel()
    {
        return FULL_LEVEL;
    }

    /**
     * Returns a set of bit flags defining the plugin behaviour.
     */
    public short getPluginFlags()
    {
        return 16397;
    }

    private String resolveLabel(String label)
    {
        // The marker may appear anywhere in the label, and a null label throws here, so callers
        // must pass a non-null label; returning null lets getDisplayName fall back to the base
        // name.
        if (-1 != label.indexOf("*CITRIX_BUILTIN*"))
        {
            return getLocalizedString("LocalAdmin");
        }
        if (label.equals("?"))
        {
            return getLocalizedString("?");
        }
        return null;
    }

    public String getDisplayName(AdminObject obj)
    {
        // The folder always gets the fixed localized title whatever its label; only user objects
        // go through the special-label check.
        if (obj.getType() == USERS_FOLDER_TYPE)
        {
            return getLocalizedString("UsersFolderTitle");
        }

        String dispLabel = resolveLabel(obj.getLabel());
        if (dispLabel != null)
        {
            return dispLabel;
        }
        return super.getDisplayName(obj);
    }

    /**
     * Returns the priority of the tab. This number determines the default position of the tab.
     */
    public int getPriority()
    {
        return 1000;
    }

    public int getServerLevel()
    {
        return ServerVersion.getLevel();
    }

    private boolean isFeatureAllowed()
    {
        // Permission 22 gates the user and folder menus built below; the type 11 branches use
        // permission 84 or no check at all.
        return Console.getFramework().isAllowed(22);
    }


    ////////////////////////////////////////////////////////////////////////////////
    /**
     * Initializes the plugin. This methods get called upon installation of the plugin. Can be used
     * to one time initialization of the plugin.
     */
    public void initialize()
    {
        // A factory is registered for each of the two supported types before the strings and icons
        // are loaded.
        PluginObjectFactory uf = new PluginObjectFactory(this);
        uf.setType(USER_TYPE);
        AdminObjectManager.registerFactory(uf);

        PluginObjectFactory gf = new PluginObjectFactory(this);
        gf.setType(USERS_FOLDER_TYPE);
        AdminObjectManager.registerFactory(gf);

        // Load localized strings
        if (resourceBundle == null)
        {
            // Because the bundle is static, a second initialize call keeps the bundle loaded by
            // the first.
            resourceBundle = loadBundle("Resources.bundle");
        }

        ImageIcon tempIco;
        tempIco = loadIcon("Resources/user16.gif", "User16");
        if (tempIco != null)
        {
            userIcon = Console.getUi().registerIcon(tempIco);
        }

        tempIco = loadIcon("Resources/user32_dis.gif", "User16");
        if (tempIco != null)
        {
            userIconDisabled = Console.getUi().registerIcon(tempIco);
        }

        // The large image is attached to the userIcon handle, so the small user icon must be
        // registered first; if it failed to load, userIcon is still null at this point.
        tempIco = loadIcon("Resources/user32.gif", "User32");
        if (tempIco != null)
        {
            Console.getUi().registerLargeIcon(userIcon, tempIco);
        }

        tempIco = loadIcon("Resources/users.gif", "User32");
        if (tempIco != null)
        {
            usersIcon = Console.getUi().registerIcon(tempIco);
        }

        tempIco = loadIcon("Resources/users_dis.gif", "User32");
        if (tempIco != null)
        {
            usersIconDisabled = Console.getUi().registerIcon(tempIco);
        }

        // The user type is registered with the framework's type registry only after the factories
        // and icons are in place.
        Console.getFramework().getTypeRegistry().register((short) USER_TYPE, (short) 1, this);
    }

    public void registerMessageHandlers(HandlerRegistry registry)
    {
        // Binds message code 16385 on the admin-manager channel to OnSyncRemove, naming the method
        // by string, so the binding depends on that exact method name.
        registry.register(HandlerBinding.create(AdminMgrSal.CHANNEL, 16385, this, "OnSyncRemove"));
    }

    public void refreshMenus()
    {
        Menu uh = new Menu(this, null);
        if (isFeatureAllowed())
        {
            // The add-user action is fetched twice and placed once in a menu and once in a menu
            // group, each enabled after being added.
            Menu ss = new Menu(this, null);
            MenuAction ac = detailHandler.getAddUserAction();
            ss.add(ac);
            Console.getUi().addMenu(ss);
            ac.setEnabled(true);

            MenuGroup um = new MenuGroup(this);
            MenuAction uc = detailHandler.getAddUserAction();
            um.add(uc);
            Console.getUi().addMenuGroup(um);
            uc.setEnabled(true);
        }
    }

    // The privilege cache is only kept while the server restricts administrators.
    public void reloadFolderState()
    {
        // The server field is inherited; the cache is built only when it is non-null and reports
        // restricted administrators.
        boolean restrictedAdmins = server != null && server.isRestricted();

        if (restrictedAdmins)
        {
            // Menus are rebuilt before the new cache replaces the old one.
            refreshMenus();
            folderState = new AdminPrivilegeCache(this.loader, this);
        }
        else
        {
            // Without a cache, getIcon skips the privilege lookup and always returns the enabled
            // icons.
            folderState = null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the localized string from resource file identified by 'id' argument.
     * id identifies a row in the Resource.bundle.
     */
    public static String getLocalizedString(String id)
    {
        return Strings.getString(resourceBundle, id, id);
    }

    /**
     * Used for the submenu label that carries a mnemonic marker; both lookups read the static
     * bundle and pass the id as key and as the last argument.
     */
    public static String getLocalizedText(String id)
    {
        return Strings.getText(resourceBundle, id, id);
    }

    /**
     * Returns the plugin icon for the identity object.
     * Parameters:
     * The identity object the icon is requested for
     */
    public Handle getIcon(AdminObject lo)
    {
        // Both branches read folderState only when the restricted-server cache built in
        // reloadFolderState exists; otherwise the enabled icon is used.
        if (lo.getType() == USER_TYPE)
        {
            // The cache is keyed by the object's name here, while checkSelection and
            // verifyLoadResult key it by the trimmed path.
            if (folderState != null && folderState.getPrivilegeState(lo.getName()) == AdminPrivilegeCache.STATE_DISABLED)
            {
                return new Handle(userIconDisabled);
            }
            return new Handle(userIcon);
        }
        if (lo.getType() == USERS_FOLDER_TYPE)
        {
            if (folderState != null && folderState.getPrivilegeState(lo.getName()) == AdminPrivilegeCache.STATE_DISABLED)
            {
                return new Handle(usersIconDisabled);
            }
            return new Handle(usersIcon);
        }
        // Any type other than the two supported ones gets no icon.
        return null;
    }

    /**
     * Tells whether the plugin has a tab for the identity object.
     * Parameters:
     * The identity object the tabs are created for
     * The level flags
     */
    public boolean supportsTab(AdminObject lo, int tabId)
    {
        // For users show the tab only if maximum level is granted
        if ((lo.getType() == USER_TYPE) && ((tabId & 2) == 2))
        {
            // Example: flags 3 give 3 & 2 = 2, so the tab is shown; flags 1 give 0, so it is not.
            // createTabs repeats this test.
            return true;
        }
        return false;
    }

    public TabList createTabs(AdminObject lo, int data)
    {
        TabList out = new TabList();

        // For users show the tab only if maximum level is granted
        if ((lo.getType() == USER_TYPE) && ((data & 2) == 2))
        {
            // The edit document gets its own fresh wizard model; its single SetPermissionsPage is
            // built with true, whereas the create wizard passes false.
            EditUserDocument doc = new EditUserDocument(this, lo, this.loader);
            WizardModel userWizardModel = new WizardModel();
            doc.setModel(userWizardModel);

            PropertyPage resetPanel = new SetPermissionsPage(this, true);
            resetPanel.setDocument(doc);

            // The tab listens through the document, and the page is added to the document only
            // after the tab wraps it.
            PluginTab info = new PluginTab(this, getLocalizedString("UserInfo"), resetPanel, null, new DocumentTabListener(doc));
            out.add(info);
            info.setTabId("jatUserInfoTab");
            doc.addPage(resetPanel);
        }
        return out;
    }

    /**
     * Returns the human readable plugin name to be shown in the plugin selection dialog box
     * in IMA management console.
     */
    public String toString()
    {
        return "AdminUserMgr";
    }

    /*************************
     * As of here are the methods filling Pop-up menues etc. for the plugin.
     *
     */

    public MenuGroup createContextMenu(AdminObject lo, int data)
    {
        // Stays null, meaning no context menu, when the object is not a user or permission 22 is
        // missing.
        MenuGroup op = null;

        if (lo.getType() == USER_TYPE)
        {
            if (isFeatureAllowed())
            {
                op = new MenuGroup(this);
                MenuAction deleteUserAction = detailHandler.getDeleteUserButtonAction();
                op.add(deleteUserAction);
                deleteUserAction.setEnabled(true);
            }
        }

        return op;
    }

    public MenuGroup createMultiSelectMenu(AdminObject[] objects, int data)
    {
        MenuGroup op = null;

        // Only the first object's type is checked; an empty array short-circuits to null before
        // objects[0] is read.
        if ((objects.length > 0) && objects[0].getType() == USER_TYPE)
        {
            if (isFeatureAllowed())
            {
                op = new MenuGroup(this);
                MenuAction deleteUserAction = detailHandler.getDeleteUserButtonAction();
                op.add(deleteUserAction);
                deleteUserAction.setEnabled(true);
            }
        }

        return op;
    }

    public Menu createNodeMenu(AdminObject lo, int data)
    {
        // Nodes
        if (lo.getType() == USER_TYPE)
        {
            if (isFeatureAllowed())
            {
                return detailHandler.getUserMenu();
            }
        }

        // Add "server" submenu
        if (11 == lo.getType())
        {
            // Type 11 nodes get a submenu gated by permission 84 instead of the user-menu check.
            if (Console.getFramework().isAllowed(84))
            {
                String str = getLocalizedText("ServerSub");
                // The mnemonic marker is stripped for the display text and then applied to the
                // action from the original string.
                NoOpLocalAction subaction = new NoOpLocalAction(this, Mnemonics.stripMnemonic(str));
                Mnemonics.applyMnemonic(subaction, str);

                // The submenu is filled through its MenuGroup view and nested in an empty root
                // menu, so it appears as one entry.
                Menu consoleMenu = new Menu(this, subaction);
                MenuGroup serverMenu = consoleMenu;

                serverMenu.add(detailHandler.getRemoveServerAction());

                Menu rootMenu = new Menu(this, null);
                rootMenu.add(consoleMenu);
                return rootMenu;
            }
        }

        return null;
    }

    public Menu createMultiNodeMenu(AdminObject[] objects, int data)
    {
        if ((objects.length > 0) && objects[0].getType() == USER_TYPE)
        {
            if (isFeatureAllowed())
            {
                return detailHandler.getAdminMenu();
            }
        }
        return null;
    }

    public Menu createToolbarMenu(AdminObject lo)
    {
        // Administrator menu
        if (lo.getType() == USER_TYPE)
        {
            if (!isFeatureAllowed())
            {
                return null;
            }

            Menu toolMenu = new Menu(this, null);
            MenuGroup toolTemplate = toolMenu;

            toolTemplate.add(detailHandler.getDeleteUserMenuAction());

            // Enable and disable are offered only when ServerVersion reports level 2 or higher; on
            // level 1 the toolbar holds only delete.
            if (getServerLevel() >= 2)
            {
                toolTemplate.add(detailHandler.getEnableAdminAction());
                toolTemplate.add(detailHandler.getDisableAdminAction());
            }
            return toolMenu;
        }
        // User folder
        else if (USERS_FOLDER_TYPE == lo.getType())
        {
            if (!isFeatureAllowed())
            {
                return null;
            }

            Menu toolMenu = new Menu(this, null);
            MenuGroup toolTemplate = toolMenu;

            toolTemplate.add(detailHandler.getCreateUserAction());
            return toolMenu;
        }
        else if (11 == lo.getType())
        {
            // Type 11 objects get the remove-server toolbar without any permission check.
            Menu toolMenu = new Menu(this, null);
            MenuGroup toolTemplate = toolMenu;

            toolTemplate.add(detailHandler.getRemoveServerItemAction());
            return toolMenu;
        }

        return null;
    }

    public Menu createSelectionMenu(AdminObject[] objects)
    {
        // Administrator menu
        if ((objects.length > 0) && objects[0].getType() == USER_TYPE)
        {
            if (!isFeatureAllowed())
            {
                return null;
            }

            Menu toolMenu = new Menu(this, null);
            MenuGroup toolTemplate = toolMenu;

            toolTemplate.add(detailHandler.getDeleteUserMenuAction());
            return toolMenu;
        }
        return null;
    }

    public void registerCreateCommand()
    {
        // The loader and the user service are recreated here when null, so the wizard always
        // receives both.
        if (loader == null)
        {
            loader = new AdminUserRequests(this);
        }

        if (userSal == null)
        {
            userSal = new UserSal(this);
        }

        try
        {
            WizardModel userWizardModel = new WizardModel();
            WizardDocument document = new NewUsersDocument(this, userSal, loader);
            document.setModel(userWizardModel);

            // Page order: AddLocalAdminPage first, then SetPermissionsPage in create mode.
            userWizardModel.addFirstPage(AddLocalAdminPage.title, new AddLocalAdminPage(this));
            userWizardModel.addPage(SetPermissionsPage.title, new SetPermissionsPage(this, false));
            WizardDescriptor userWizard = new WizardDescriptor(this, getLocalizedString("CitrixAdminCreate"), userWizardModel);
            userWizard.setOptions(32);

            userWizard.setModal(true);
            document.setWizard(userWizard);
            // The model is started before the modal wizard is shown.
            userWizardModel.start();

            // creates a dialog box with the wizard embedded.
            Console.getUi().showWizard(userWizard, null);
        }
        catch (java.lang.Exception exc)
        {
            // Any exception is printed to standard error and not rethrown, so a failure leaves no
            // wizard and no signal to the caller.
            exc.printStackTrace();
        }
    }

    /** interface to delete users. */
    public void refreshUsers(AdminObject[] users)
    {
        if (loader == null)
        {
            loader = new AdminUserRequests(this);
        }

        // The busy indicator is set only for fewer than 50 users: 49 sets it, 50 does not; the
        // request and its DeleteUserResponseHandler are sent either way.
        if (users.length < 50)
        {
            Console.getUi().setBusy(true);
        }

        DeleteUserResponseHandler deleteHandler = new DeleteUserResponseHandler(this);

        loader.sendObjectIds(users, deleteHandler);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Following is for handling synchronized messages:
    ////////////////////////////////////////////////////////////////////////////////

    public static String charsToString(char[] data)
    {
        // The array's characters are copied into a new String; a null array throws
        // NullPointerException.
        return new String(data);
    }

    public void OnSyncRemove(Message msg)
    {
        // Only the first selected object is named in the notice; with no selection, no message is
        // shown but the reply is still sent.
        AdminObject[] selectedObjects = AdminObjectManager.getSelectedObjects();
        AdminObject obj = (selectedObjects != null && selectedObjects.length > 0) ? selectedObjects[0] : null;

        // show message if needed.
        if (obj != null)
        {
            // show the name of the deleted object.
            String name = obj.getShortName();
            // The same short name fills both placeholders 0 and 1 of the localized format.
            Object[] args = new Object[2];
            args[0] = name;
            args[1] = name;
            String dialog = Strings.format(getLocalizedString("DeleteByOthers"), args);

            Console.getUi().showMessage(dialog, getLocalizedString("UserMgr"), 1);
        }
        // always send back a blank response
        sendResponse(msg.createResponse(new MessagePayload()));
    }


    ////////////////////////////////////////////////////////////////////////////////
    // Following is for handling message requests:
    ////////////////////////////////////////////////////////////////////////////////
    //

    public void OnAdminObjectChange(AdminObject sObject, int mask)
    {
        // The server level is read once and decides both the cache refresh and the parent refresh
        // below.
        int serLevel = getServerLevel();
        if (sObject.getType() == USER_TYPE)
        {
            // checkSelection runs once for each logged-in administrator handle equal to the
            // changed object's handle.
            Handle[] objs = getSession().getCurrentAdmin().getHandles();

            // check the changed user against the logged in administrator
            Handle icon = sObject.getHandle();
            if (objs != null)
            {
                for (int i = 0; i < objs.length; i++)
                {
                    if (icon.equals(objs[i]))
                    {
                        checkSelection(sObject, mask);
                    }
                }
            }

            // flag the cache as stale and refresh the parent folder
            if (serLevel >= 2)
            {
                // On level 2 or higher the cache is marked for refresh and the parent folder is
                // redrawn.
                folderState.scheduleRefresh();
                AdminObject objParent = sObject.getParent();
                if (objParent != null)
                {
                    refreshObject(objParent);
                }
            }
        }
        else if (sObject.getType() == USERS_FOLDER_TYPE)
        {
            if (serLevel >= 2)
            {
                folderState.scheduleRefresh();
            }
        }

        boolean selected = false;

        // Focus and selection are compared by reference, not by equals.
        if (Console.getUi().getFocusedObject() == sObject)
        {
            selected = true;
        }

        AdminObject[] selections = AdminObjectManager.getSelectedObjects();

        if (!selected && (selections != null))
        {
            for (int i = 0; i < selections.length; i++)
            {
                if (selections[i] == sObject)
                {
                    selected = true;
                    break;
                }
            }
        }

        // don't bother refreshing if the user is not in the current selection.
        if (selected && mask == 3)
        {
            // Only change mask 3 on a focused or selected object triggers the refresh; other masks
            // leave the view as it is.
            refreshObject(sObject);
        }
    }

    public void checkSelection(AdminObject sObject, int mask)
    {
        // Cache path for possible verification procedure
        boolean logout = false;
        // The path is kept in a field because verifyLoadResult reads it when the privilege reply
        // arrives later.
        selectedPath = sObject.getPath();

        int pos = selectedPath.indexOf("//");
        if (pos != -1)
        {
            // Example: "srv//Users/x" gives pos 3 and substring(4), leaving "/Users/x" with one
            // slash.
            selectedPath = selectedPath.substring(pos + 1);
        }

        // Mask 2 logs out at once without consulting the cache.
        if (mask == 2)
        {
            logout = true;
        }
        else
        {
            int objectType = sObject.getAccessLevel();

            int privilegeMask = folderState.getPrivilegeMask(selectedPath);
            // An unknown cached mask stops here: no logout and no privilege request.
            if (privilegeMask == AdminPrivilegeCache.UNKNOWN_STATE)
            {
                return;
            }

            // level 16 is treated as level 1.
            if (privilegeMask == 0x10)
            {
                privilegeMask = 0x01;
            }

            // Example: cached 0x10 becomes 0x01, and with access level 0x03 that forces logout;
            // cached 0x03 with access level 0x03 sends a request instead, answered through
            // handleEvent with id 71.
            if (((privilegeMask == 0x01) && (objectType == 0x03)) || ((privilegeMask == 0x03) && (objectType == 0x01)))
            {
                // the privilege level was switched between 1 and 3: log out
                logout = true;
            }
            else
            {
                // request the privileges to verify them when the response arrives
                loader.requestPrivileges(this, sObject.getHandle().value);
            }
        }

        if (logout)
        {
            logoutAdmin();
        }
    }

    public void logoutAdmin()
    {
        // The notice is shown before the framework logout is started.
        Console.getUi().showMessage(getLocalizedString("LogoutAdmin"), getLocalizedString("LogoutAdminTitle"), 1);
        Console.getFramework().logout();
    }

    public void verifyLoadResult(Message msg)
    {
        ImaResult result = new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
        AdminUserEntry user = new AdminUserEntry();

        // parsePrivileges fills user from the reply; on any non-success code the check stops with
        // no logout.
        result = loader.parsePrivileges(msg, user);
        if (result.code != ImaResult.IMA_RESULT_SUCCESS)
        {
            return;
        }

        // selectedPath stays null until checkSelection has run, so a reply arriving earlier is
        // ignored.
        if (selectedPath == null)
        {
            return;
        }

        // Compare the received privileges with the cached ones; any difference logs the administrator out.
        int privilegeMask = folderState.getPrivilegeMask(selectedPath);
        if (privilegeMask == AdminPrivilegeCache.UNKNOWN_STATE)
        {
            return;
        }

        // A null item array counts as zero items.
        int[] items = folderState.getPrivilegeItems(selectedPath);
        int itemCount = 0;
        if (items != null)
        {
            itemCount = items.length;
        }

        // Get the status
        boolean enabled = false;
        if (folderState.getPrivilegeState(selectedPath) == AdminPrivilegeCache.STATE_ENABLED)
        {
            enabled = true;
        }

        // check
        if (enabled != user.enabled)
        {
            // Checks run in order: enabled state, mask, item count, items; the first mismatch logs
            // out and returns.
            logoutAdmin();
            return;
        }

        if (privilegeMask != user.privilegeMask)
        {
            logoutAdmin();
            return;
        }

        if (itemCount != user.itemCount)
        {
            logoutAdmin();
            return;
        }

        if (itemCount == 0)
        {
            return;
        }

        // Each cached item must appear among the received ones; with equal counts, {4,7} against
        // {7,4} passes, while {4,7} against {4,9} fails on 7 and logs out.
        for (int i = 0; i < itemCount; i++)
        {
            boolean found = false;
            for (int j = 0; j < itemCount; j++)
            {
                if (items[i] == user.items[j])
                {
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                logoutAdmin();
                return;
            }
        }
    }

    public int handleEvent(Message msg)
    {
        // The top bit of the id is masked off, so 0x8047 & 0x7fff = 0x47 = 71 also matches; the
        // method returns 0 for every message.
        if ((msg.getId() & 0x7fff) == 71)
        {
            verifyLoadResult(msg);
        }
        return 0;
    }

    /**
     * Returns true if the identity object is supposed to be visible for
     * the current user.
     * @return
     * true  if the object is visible for the user
     * false if the object should be hidden in the object tree view
     */
    public boolean isVisibleToUser(AdminObject sObject)
    {
        if (sObject.getType() == USER_TYPE)
        {
            // Without permission 21, user objects are shown only when they match a logged-in
            // administrator handle.
            if (!Console.getFramework().isAllowed(21))
            {
                // only the logged in administrator is visible
                Handle[] objs = getSession().getCurrentAdmin().getHandles();
                Handle icon = sObject.getHandle();
                if (objs == null)
                {
                    // A null handle list leaves every user visible.
                    return true;
                }

                for (int i = 0; i < objs.length; i++)
                {
                    if (icon.equals(objs[i]))
                    {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    Vector getRows()
    {
        return rows;
    }

    public Vector loadUserRows(AdminObject lo, short subChannelId)
    {
        // Any other sub-channel id returns null and leaves rows untouched.
        if (USER_TYPE == subChannelId)
        {
            rows.clear();
            Enumeration objects = lo.children(false);
            while (objects.hasMoreElements())
            {
                AdminObject obj = (AdminObject)objects.nextElement();
                rows.add(new AdminUserRow(this, obj));
            }
            return rows;
        }
        return null;
    }

    public void bindRow(TableRow rowControl, AdminObject obj)
    {
        if (obj.getType() == USER_TYPE)
        {
            // The cast expects a row made by this plugin; any other TableRow type throws
            // ClassCastException.
            AdminUserRow userRow = (AdminUserRow)rowControl;
            userRow.setUser(obj);
        }
    }

    public TableRow notifyDetailsTableRowAdded(AdminObject obj)
    {
        // The new row is appended to the shared list that loadUserRows clears on its next run.
        AdminUserRow row = new AdminUserRow(this, obj);
        rows.add(row);
        return row;
    }

    static AdminUserRequests getLoader(AdminUserMgrPlugin plugin)
    {
        // Static package-level accessors give helper classes in this package the private loader
        // and label resolution.
        return plugin.loader;
    }

    static String resolvePluginLabel(AdminUserMgrPlugin plugin, String label)
    {
        return plugin.resolveLabel(label);
    }
}
