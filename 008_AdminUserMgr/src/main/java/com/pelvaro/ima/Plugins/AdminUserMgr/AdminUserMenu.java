/*
 * Builds and caches the Swing actions and menu trees for managing admin users, and runs their
 * confirm-then-act flows. Each getter creates its action on the first call, stores it in a field
 * and returns that same object on later calls. The enable and disable getters also re-read the
 * current user's status from the plugin's permission map on every call and set the enabled flags
 * from it. Action classes call the static trigger methods, which lead into the private confirm
 * methods. Those methods show a dialog, then either pass the users to the plugin or send an
 * uninstall request through commService, and the reply to that request goes to
 * RemoveServerResultHandler.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

/**
 * This class encapsulates the actions and menus for admin users.
 */
public class AdminUserMenu
{
    /**
     * Each action field stays null until its getter first runs, and from then on holds the single
     * instance that getter returns.
     */
    private BaseAction newUserAction;
    private BaseAction createUserAction;
    private BaseAction enableSelectedAction;
    private BaseAction disableSelectedAction;

    /** This action is used to remove multiple admin users (the mainMenu) */
    private BaseAction deleteUsersAction;

    /** This action is used to remove the focused administrator user (the context menu) */
    private BaseAction deleteUserAction;
    private BaseAction enableFocusedAction;
    private BaseAction disableFocusedAction;
    private BaseAction removeSelectedAction;
    private BaseAction removeFocusedAction;
    private BaseAction permissionsSelectedAction;
    private BaseAction permissionsFocusedAction;

    /** This is the primary menu that is displayed from the menubar of the MMC */
    private ActionNode mainMenu;

    /** This is the secondary menu that is displayed from the shelved IMAView */
    private ActionNode secondaryMenu;

    /** This is the menu that is used to pop-up the context menu */
    private ActionNode contextMenu;

    /** This is the icon that is used to add an administrator. */
    ImageIcon addUserIcon;

    /** This variable stores a reference to the admin user manager plugin */
    AdminUserMgrPlugin plugin;

    /**
     * Created on the first confirmed server removal and reused afterwards.
     * RemoveServerResultHandler reads it back through getCommService to decode the uninstall
     * reply, so it must be set before that request is sent.
     */
    private CommonServerSAL commService;

    /**
     * Creates a menu object for the specified plugin.
     */
    public AdminUserMenu( AdminUserMgrPlugin plugin )
    {
        // Only the plugin is stored here; actions, icons and menus are built later by the getters.
        this.plugin = plugin;
    }

    /** Returns the "new user" menu item. */
    public BaseAction getNewUserAction()
    {
        // The action is set up once, with its icon, tooltip, Alt+M accelerator and hot key, and
        // the same instance is returned on later calls.
        if ( newUserAction == null )
        {
            String title1 = AdminUserMgrPlugin.getLocalizedString( "CitrixAdminNew" );

            // getCreateUserAction shares the add-user icon, so whichever getter runs first loads
            // it, described with that getter's title.
            if ( addUserIcon == null )
            {
                addUserIcon = plugin.getImage( "Resources/addUser.gif", title1 );
            }

            // The action's label has its mnemonic markers stripped, while setHotKey below gets the
            // raw title so it can read the mnemonic from it.
            newUserAction = new NewUserAction( this, MnemonicUtil.stripMnemonics( title1 ), addUserIcon );
            newUserAction.setShortDescriptionText( AdminUserMgrPlugin.getString( "CitrixAdminCreate" ) );
            newUserAction.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_M, KeyEvent.ALT_MASK ) );
            MnemonicUtil.setHotKey( newUserAction, title1 );
        }

        return newUserAction;
    }

    /** Returns the "create user" menu item. */
    public BaseAction getCreateUserAction()
    {
        if ( createUserAction == null )
        {
            String title1 = AdminUserMgrPlugin.getString( "CitrixAdminCreate" );

            if ( addUserIcon == null )
            {
                addUserIcon = plugin.getImage( "Resources/addUser.gif", title1 );
            }

            // This action takes the getString title as it is, and gets no mnemonic stripping,
            // tooltip, accelerator or hot key.
            createUserAction = new CreateUserAction( this, title1, addUserIcon );
        }
        return createUserAction;
    }

    /** Returns the "Remove server" action for the selected server. */
    public BaseAction getRemoveSelectedAction( ResourceTreeNode server )
    {
        // The settings check on the parent item's type value, with the fixed code 84, gates this
        // action. When canOpen is false the caller gets null and no action is created.
        if ( !ImaContext.getSettings().canOpen( AdminUserMgrPlugin.getParentItem( server ).getTypeValue(), 84 ) )
        {
            return null;
        }

        // The server argument is used only for the check above and is not stored, so the one
        // cached action serves every server that passes.
        if ( removeSelectedAction == null )
        {
            String title = AdminUserMgrPlugin.getLocalizedString( "RemoveServer" );
            removeSelectedAction = new RemoveSelectedServerAction( this, MnemonicUtil.stripMnemonics( title ) );
            MnemonicUtil.setHotKey( removeSelectedAction, title );
        }

        return removeSelectedAction;
    }

    /** Returns the "Remove server" action for the focused server. */
    public BaseAction getRemoveFocusedAction( ResourceTreeNode server )
    {
        // This uses the same gate as getRemoveSelectedAction but caches its own action, which acts
        // on AdminMgr's primary selection when it runs.
        if ( !ImaContext.getSettings().canOpen( AdminUserMgrPlugin.getParentItem( server ).getTypeValue(), 84 ) )
        {
            return null;
        }

        if ( removeFocusedAction == null )
        {
            String title = AdminUserMgrPlugin.getLocalizedString( "RemoveServer" );
            removeFocusedAction = new RemoveFocusedServerAction( this, MnemonicUtil.stripMnemonics( title ) );
            MnemonicUtil.setHotKey( removeFocusedAction, title );
        }

        return removeFocusedAction;
    }

    /** Shows a confirmation dialog to uninstall the server. */
    private void confirmRemoveServer( ResourceTreeNode server )
    {
        // A null item, or one without value 11, returns without any dialog.
        if ( server != null && server.hasValue( (short) 11 ) )
        {
            // The title resource is used as a format pattern, with the server label as its only
            // argument.
            String title = AdminUserMgrPlugin.getString( "RemoveServer_Title" );
            Object[] args =
            { server.getLabel() };
            String str = ResourceUtils.formatMessage( title, args );
            WindowService dialog = ImaContext.getService();
            // A result of 0 from showConfirm counts as confirmation; any other answer leaves
            // without sending a request.
            if ( dialog.showConfirm( AdminUserMgrPlugin.getString( "RemoveServer_Confirmation" ), str, 0 ) == 0 )
            {
                // The wait cursor set here is cleared by RemoveServerResultHandler when the reply
                // arrives, so it stays on until then.
                dialog.setWaitCursor( true );
                if ( commService == null )
                {
                    commService = new CommonServerSAL( plugin );
                }
                // The low part of the server's type value identifies the server in the request.
                // The handler receives this menu so it can reach commService, and the window
                // service so it can clear the cursor and report errors.
                commService.requestUninstallServer( new RemoveServerResultHandler( this, dialog ), server.getTypeValue().getLow() );
            }
        }
    }

    /** Always invoke this method to delete the administrator users. */
    private void confirmDeleteUsers( ResourceTreeNode[] users )
    {
        // A null array, as when nothing is selected, ends the method without showing any dialog.
        if ( users == null )
        {
            return;
        }

        String confirmMsg;

        // The message depends on the count. One user shows its label, 50 or more use
        // DeleteConfirmAllMoreThan50, and any other count, including 0, uses DeleteConfirmAll. For
        // example, 3 users format DeleteConfirmAll with the argument 3.
        if ( users.length == 1 )
        {
            Object[] args =
            { users[0].getLabel() };

            confirmMsg = ResourceUtils.formatMessage( AdminUserMgrPlugin.getString( "DeleteConfirm" ), args );
        }
        else
        {
            Object[] args =
            { new Integer( users.length ) };

            if (users.length >= 50)
            {
                confirmMsg = ResourceUtils.formatMessage( AdminUserMgrPlugin.getString( "DeleteConfirmAllMoreThan50" ), args );
            }
            else
            {
                confirmMsg = ResourceUtils.formatMessage( AdminUserMgrPlugin.getString( "DeleteConfirmAll" ), args );
            }
        }

        // Only a 0 answer goes ahead. The users are then handed to plugin.loadAdminDetails, and
        // this method does nothing more.
        if ( ImaContext.getService().showConfirm( confirmMsg, AdminUserMgrPlugin.getString( "DeleteConfirmTitle" ), 0 ) == 0 )
        {
            plugin.loadAdminDetails( users );
        }
    }

    /** This method returns the action to delete the administrator user. */
    public BaseAction getDeleteUserAction()
    {
        // This is the context-menu variant: its getString label is not stripped and it gets no hot
        // key, but it has the same Delete-key accelerator as the multi-user action.
        if ( deleteUserAction == null )
        {
            ImageIcon removeIcon = plugin.getImage( "Resources/delUser.gif", "DeleteUser" );
            deleteUserAction = new DeleteUserAction( this, AdminUserMgrPlugin.getString( "Delete" ), removeIcon );
            deleteUserAction.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ) );
        }

        return deleteUserAction;
    }

    /**
     * This method returns the action to delete multiple administrator users.
     */
    public BaseAction getDeleteUsersAction()
    {
        // Built once; getMainMenu and getSecondaryMenu both add this same instance.
        if ( deleteUsersAction == null )
        {
            String title = AdminUserMgrPlugin.getLocalizedString( "Delete" );
            // withDots holds the title with its mnemonic markers removed and serves as both the
            // label and the tooltip.
            String withDots = MnemonicUtil.stripMnemonics( title );
            ImageIcon removeIcon = plugin.getImage( "Resources/delUser.gif", "DeleteUser" );
            deleteUsersAction = new DeleteUsersAction( this, withDots, removeIcon );
            deleteUsersAction.setShortDescriptionText( withDots );
            deleteUsersAction.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ) );
            MnemonicUtil.setHotKey( deleteUsersAction, title );
        }
        return deleteUsersAction;
    }

    /**
     * Returns the level of the focused admin user, or of the first selected one; 0 when there is none.
     */
    public int getPrivilegeLevel( boolean getFocused )
    {
        // The status comes from the permission map, keyed by the node's name rather than its
        // label. Callers compare the result with AdminUserManager.ENABLED and DISABLED.
        ResourceTreeNode server = null;

        // flag from calling method
        if ( getFocused )
        {
            server = AdminMgr.getPrimarySelection();
        }
        else
        {
            ResourceTreeNode[] selected = AdminMgr.getSelectedObjects();

            if ( selected != null )
            {
                // Only the first selected node counts, so a multi-selection is judged by its first
                // member.
                server = selected[0];
            }
        }

        if ( server != null )
        {
            return plugin.getPermissionMap().getStatus( server.getName() );
        }

        return 0;
    }

    /** Returns the "Enable Selected" action */
    public BaseAction getEnableSelectedAction()
    {
        // The action is cached, but its enabled flag is recomputed on every call.
        if ( enableSelectedAction == null )
        {
            String title = AdminUserMgrPlugin.getLocalizedString( "Enable" );
            String withDots = MnemonicUtil.stripMnemonics( title );
            // false makes ToggleStatusAction act on the first selected node rather than on the
            // primary selection.
            enableSelectedAction = new ToggleStatusAction( this, withDots, false );
            enableSelectedAction.setShortDescriptionText( withDots );
            MnemonicUtil.setHotKey( enableSelectedAction, title );
        }

        // Enable is greyed out for a user who is already enabled and active for a disabled one.
        // Any other status, including 0 for no selection, returns null, so the caller gets no
        // item.
        int priv = getPrivilegeLevel( false ); /* false for selected */

        if ( priv == AdminUserManager.ENABLED )
        {
            enableSelectedAction.setEnabled( false );
        }
        else if ( priv == AdminUserManager.DISABLED )
        {
            enableSelectedAction.setEnabled( true );
        }
        else
        {
            return null;
        }
        return enableSelectedAction;
    }

    /** Returns the "Disable Selected" action */
    public BaseAction getDisableSelectedAction()
    {
        if ( disableSelectedAction == null )
        {
            String title = AdminUserMgrPlugin.getLocalizedString( "Disable" );
            String withDots = MnemonicUtil.stripMnemonics( title );
            // This is the same toggle class as the enable action, and only the label and enabled
            // flags differ. Running either one flips the user's status through toggleAdmin.
            disableSelectedAction = new ToggleStatusAction( this, withDots, false );
            disableSelectedAction.setShortDescriptionText( withDots );
            MnemonicUtil.setHotKey( disableSelectedAction, title );
        }

        int priv = getPrivilegeLevel( false ); /* false for selected */

        // This mirrors getEnableSelectedAction: the action is active for an enabled user, greyed
        // out for a disabled one, and null otherwise.
        if ( priv == AdminUserManager.ENABLED )
        {
            disableSelectedAction.setEnabled( true );
        }
        else if ( priv == AdminUserManager.DISABLED )
        {
            disableSelectedAction.setEnabled( false );
        }
        else
        {
            return null;
        }
        return disableSelectedAction;
    }

    /** Returns the "Enable Focused" action */
    public BaseAction getEnableFocusedAction()
    {
        // The focused variants strip mnemonics but, unlike the selected ones, set no hot key.
        if ( enableFocusedAction == null )
        {
            String title = MnemonicUtil.stripMnemonics( AdminUserMgrPlugin.getLocalizedString( "Enable" ) );
            // true makes the toggle act on AdminMgr's primary selection.
            enableFocusedAction = new ToggleStatusAction( this, title, true );
            enableFocusedAction.setShortDescriptionText( title );
        }

        int priv = getPrivilegeLevel( true ); /* true for focused */

        if ( priv == AdminUserManager.ENABLED )
        {
            enableFocusedAction.setEnabled( false );
        }
        else if ( priv == AdminUserManager.DISABLED )
        {
            enableFocusedAction.setEnabled( true );
        }
        else
        {
            return null;
        }

        return enableFocusedAction;
    }

    /** Returns the "Disable Focused" action */
    public BaseAction getDisableFocusedAction()
    {
        if ( disableFocusedAction == null )
        {
            String title = MnemonicUtil.stripMnemonics( AdminUserMgrPlugin.getLocalizedString( "Disable" ) );
            disableFocusedAction = new ToggleStatusAction( this, title, true );
            disableFocusedAction.setShortDescriptionText( title );
        }

        int priv = getPrivilegeLevel( true ); /* true for focused */

        if ( priv == AdminUserManager.ENABLED )
        {
            disableFocusedAction.setEnabled( true );
        }
        else if ( priv == AdminUserManager.DISABLED )
        {
            disableFocusedAction.setEnabled( false );
        }
        else
        {
            return null;
        }

        return disableFocusedAction;
    }

    /** Returns the permissions action for the focused admin user. */
    public BaseAction getPermissionsFocusedAction()
    {
        // Unless setting 3 is visible, null is returned and no action is created.
        if ( !ImaContext.getSettings().isVisible( 3 ) )
        {
            return null;
        }

        if ( permissionsFocusedAction == null )
        {
            String title = AdminUserMgrPlugin.getLocalizedString( "PermissionsHK" );
            // When run, this action opens folder permissions for the primary selection.
            permissionsFocusedAction = new PermissionsFocusedAction( this, MnemonicUtil.stripMnemonics( title ) );
            MnemonicUtil.setHotKey( permissionsFocusedAction, title );
        }

        return permissionsFocusedAction;
    }

    /** Returns the permissions action for the selected admin user. */
    public BaseAction getPermissionsSelectedAction()
    {
        if ( !ImaContext.getSettings().isVisible( 3 ) )
        {
            return null;
        }

        if ( permissionsSelectedAction == null )
        {
            String title = AdminUserMgrPlugin.getLocalizedString( "PermissionsHK" );
            // When run, this variant acts only if exactly one node is selected.
            permissionsSelectedAction = new PermissionsSelectedAction( this, MnemonicUtil.stripMnemonics( title ) );
            MnemonicUtil.setHotKey( permissionsSelectedAction, title );
        }

        return permissionsSelectedAction;
    }

    /**
     * Updates the state of the enable and disable menu items for both the context and main actions.
     */
    public void updateEnabledState()
    {
        // Unlike the getters, this method never creates actions or returns null. Each pair is
        // updated only if both of its actions exist, and a status other than ENABLED or DISABLED
        // leaves their flags as they were. ToggleStatusAction calls it after each toggle.
        int priv;

        if ( enableSelectedAction != null && disableSelectedAction != null )
        {
            priv = getPrivilegeLevel( false ); /* false for selected */

            if ( priv == AdminUserManager.ENABLED )
            {
                enableSelectedAction.setEnabled( false );
                disableSelectedAction.setEnabled( true );
            }
            else if ( priv == AdminUserManager.DISABLED )
            {
                enableSelectedAction.setEnabled( true );
                disableSelectedAction.setEnabled( false );
            }
        }

        if ( enableFocusedAction != null && disableFocusedAction != null )
        {
            priv = getPrivilegeLevel( true );
            if ( priv == AdminUserManager.ENABLED )
            {
                enableFocusedAction.setEnabled( false );
                disableFocusedAction.setEnabled( true );
            }
            else if ( priv == AdminUserManager.DISABLED )
            {
                enableFocusedAction.setEnabled( true );
                disableFocusedAction.setEnabled( false );
            }
        }
    }

    /** Returns the main menu supported */
    public ActionNode getMainMenu()
    {
        // Unlike getSecondaryMenu, this builds a new placeholder and submenu on every call and
        // overwrites mainMenu, although the actions placed inside are the cached ones.
        String mainTitle = AdminUserMgrPlugin.getLocalizedString( "CitrixAdminSub" );
        SubmenuPlaceholderAction subAction = new SubmenuPlaceholderAction( this, MnemonicUtil.stripMnemonics( mainTitle ) );
        MnemonicUtil.setHotKey( subAction, mainTitle );

        ActionNode sub = new ActionNode( plugin, subAction );
        sub.addAction( getDeleteUsersAction() );

        // The enable and disable items are added only when getServerVersion() is 2 or higher;
        // below that the submenu holds only Delete.
        if ( plugin.getServerVersion() >= 2 )
        {
            sub.addAction( getEnableSelectedAction() );
            sub.addAction( getDisableSelectedAction() );
        }

        // A top-level menu without an action holds the submenu.
        mainMenu = new ActionNode( plugin, null );
        mainMenu.addChild( sub );

        return mainMenu;
    }

    /** Returns the secondary menu supported */
    public ActionNode getSecondaryMenu()
    {
        // Built on the first call and cached; it holds only the Delete item, under an EmptyAction
        // placeholder.
        if ( secondaryMenu == null )
        {
            String mainTitle = AdminUserMgrPlugin.getLocalizedString( "CitrixAdminSub" );
            EmptyAction subAction = new EmptyAction( this, MnemonicUtil.stripMnemonics( mainTitle ) );
            MnemonicUtil.setHotKey( subAction, mainTitle );

            ActionNode sub = new ActionNode( plugin, subAction );
            sub.addAction( getDeleteUsersAction() );

            secondaryMenu = new ActionNode( plugin, null );
            secondaryMenu.addChild( sub );
        }
        return secondaryMenu;
    }

    /**
     * This static bridge lets the action classes reach the private confirmRemoveServer;
     * RemoveFocusedServerAction passes the primary selection.
     */
    static void triggerRemoveServer( AdminUserMenu menu, ResourceTreeNode server )
    {
        menu.confirmRemoveServer( server );
    }

    /**
     * Returns null until a removal has been confirmed, because commService is created in
     * confirmRemoveServer.
     */
    static CommonServerSAL getCommService( AdminUserMenu menu )
    {
        return menu.commService;
    }

    /**
     * DeleteUserAction and DeleteUsersAction use this bridge to reach the private
     * confirmDeleteUsers.
     */
    static void triggerDeleteUsers( AdminUserMenu menu, ResourceTreeNode[] users )
    {
        menu.confirmDeleteUsers( users );
    }
}
