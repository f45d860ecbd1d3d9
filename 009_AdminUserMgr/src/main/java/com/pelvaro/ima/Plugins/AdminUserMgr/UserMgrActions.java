package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.ScopeTree;
import com.pelvaro.ima.Ext.CommSrvSAL.CommServer;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuElement;
import com.pelvaro.ima.Ext.Framework.Interfaces.ConsoleUI;
import com.pelvaro.ima.Ext.Framework.Util.ConsoleContext;
import com.pelvaro.ima.Ext.Framework.Util.MessageFormatter;
import com.pelvaro.ima.Ext.Framework.Util.MnemonicUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Creates and caches the actions and menus of the administrator user manager plugin.
 * 
 * The actions extend ConsoleAction, whose actionPerformed(ActionEvent) determines what to do
 * when the corresponding command is invoked. The enable and disable actions follow the
 * privilege state of the focused or selected administrator.
 */

public class UserMgrActions
{
    /**
     * Each action is built by its getter on first request and kept for the life of this object, so
     * every menu and toolbar that asks shares one instance and its enabled state.
     */
    private ConsoleAction addUserAction;
    private ConsoleAction addUserButtonAction;
    private ConsoleAction enableUserAction;
    private ConsoleAction disableUserAction;
    private ConsoleAction deleteUserMenuAction;
    private ConsoleAction deleteUserButtonAction;
    private ConsoleAction enableAdminAction;
    private ConsoleAction disableAdminAction;
    private ConsoleAction removeServerMenuAction;
    private ConsoleAction removeServerItemAction;

    private MenuElement userMenu;
    private MenuElement adminMenu;
    private MenuElement menuGroup;


    /**
     * Shared by the add and create actions; whichever getter runs first loads both icons, and the
     * other reuses them.
     */
    ImageIcon addUserIcon, addUserDisabledIcon;
	AdminUserMgrPlugin host;

    /**
     * Created on the first confirmed server removal and reused afterwards; getCommServer returns
     * null until then.
     */
    private CommServer commServer;

    public UserMgrActions (AdminUserMgrPlugin host)
    {
        this.host = host;
    }     


/***************************************************************************************************************
* getAddUserAction - Get the add user action, creating it on first use.
*
* Returns: 
*    the add user action
***************************************************************************************************************/
    public ConsoleAction getAddUserAction ()
    {
        if (addUserAction == null)
        {
            // The localized text keeps its mnemonic marker; the label gets the stripped text, and
            // setMnemonic reads the marker from the original.
            String originalText = AdminUserMgrPlugin.getLocalizedText("CitrixAdminNew");   
            if (addUserIcon == null)
            {
                addUserIcon = host.loadIcon("Resources/addUser.gif", originalText);
                addUserDisabledIcon = host.loadIcon("Resources/addUser_dis.gif", originalText);
            }
            addUserAction = new ReloadAction (this, MnemonicUtil.stripMnemonic(originalText), addUserIcon, addUserDisabledIcon);
            addUserAction.setToolTip(AdminUserMgrPlugin.getLocalizedString("CitrixAdminCreate"));
            addUserAction.setAccelerator(KeyStroke.getKeyStroke (KeyEvent.VK_M, InputEvent.ALT_MASK));

            MnemonicUtil.setMnemonic( addUserAction, originalText );
        }

        return addUserAction;
    }


/***************************************************************************************************************
* getCreateUserAction - Get the create user action, creating it on first use.
*
* Returns: 
*    the create user action
***************************************************************************************************************/
    public ConsoleAction getCreateUserAction ()
    {
        if (addUserButtonAction == null)
        {
            // This label is used as returned, with no mnemonic stripped or set and no tooltip or
            // accelerator.
            String originalText = AdminUserMgrPlugin.getLocalizedString("CitrixAdminCreate");
            if (addUserIcon == null)
            {
                addUserIcon = host.loadIcon ("Resources/addUser.gif", originalText);
                addUserDisabledIcon = host.loadIcon("Resources/addUser_dis.gif", originalText);
            }
            addUserButtonAction = new RefreshAction (this, originalText, addUserIcon, addUserDisabledIcon);
        }
        
        return addUserButtonAction;

    }


/***************************************************************************************************************
* getRemoveServerAction - Get the remove server menu action, creating it on first use.
*
* Returns: 
*    the remove server menu action, or null if the user lacks the privilege
***************************************************************************************************************/
	public ConsoleAction getRemoveServerAction()
	{
        // check to make sure the user has this privilege
        if (!ConsoleContext.getSession().getPrivileges()[84])
            return null;

        // The privilege check runs on every call, before the cached action is returned, so a
        // session without the flag at index 84 gets null even after the action exists; callers
        // must accept null.
        if (removeServerMenuAction == null)
		{
            String originalText = AdminUserMgrPlugin.getLocalizedText("RemoveServer");
            removeServerMenuAction = new RemoveSelectedServerAction (this, MnemonicUtil.stripMnemonic(originalText));     
            MnemonicUtil.setMnemonic( removeServerMenuAction, originalText );
		}

		return removeServerMenuAction;	
    }


/***************************************************************************************************************
* getRemoveServerItemAction - Get the remove server item action, creating it on first use.
*
* Returns: 
*    the remove server item action, or null if the user lacks the privilege
***************************************************************************************************************/
	public ConsoleAction getRemoveServerItemAction()
	{
        // check to make sure the user has this privilege
        if (!ConsoleContext.getSession().getPrivileges()[84])
            return null;

        // Same check and null result as getRemoveServerAction; this variant builds the action that
        // removes the focused server.
        if (removeServerItemAction == null)
		{
            String originalText = AdminUserMgrPlugin.getLocalizedText("RemoveServer");
            removeServerItemAction = new RemoveServerAction (this, MnemonicUtil.stripMnemonic(originalText));     
            MnemonicUtil.setMnemonic( removeServerItemAction, originalText );
		}

		return removeServerItemAction;	
    }



    
/***************************************************************************************************************
* confirmRemoveServer - promp the user with a message box so that the user can confirm to remove server or not.
*
* Arguments: 
*    iadminNode   [in] - node respresenting the server to be removed.
*
* Returns: 
*    void
***************************************************************************************************************/

	private void confirmRemoveServer(AdminNode iadminNode)
	{
		// A null node, or one without flag 11, makes the call do nothing and show no dialog.
		if (iadminNode == null || ((!(iadminNode.hasFlag((short)11)))))
			return;
		    	

			// The node label fills the placeholder of the RemoveServer_Title pattern.
			Object [] args = {iadminNode.getLabel()};
			String removeServerMsg = MessageFormatter.format( AdminUserMgrPlugin.getLocalizedString( "RemoveServer_Title" ), args );
		
            ConsoleUI ui = ConsoleContext.getUI();
            int ret = ui.showConfirm(AdminUserMgrPlugin.getLocalizedString( "RemoveServer_Confirmation" ) , 
												removeServerMsg, 
												0 );
						
			// Only a return of 0 proceeds; any other answer leaves the server in place.
			if (ret == 0)
			{
                // The console is marked busy before the request is sent; EnableDisableAction
                // ignores clicks while it stays busy.
                ui.setBusy(true);
                if (commServer == null)
                    commServer = new CommServer(host);
                // The server is identified by its identity key, not by its label.
                commServer.removeServer(new RemoveServerHandler(this, ui), iadminNode.getIdentity().getKey());
			}
		
	}


/***************************************************************************************************************
* confirmDeleteUsers - promp the user with a message box so that the user can confirm to delete the users or not.
*
* Arguments: 
*    iadminNodes   [in] - nodes respresenting the users or groups to be deleted.
*
* Returns: 
*    void
***************************************************************************************************************/
    private void confirmDeleteUsers(AdminNode[] iadminNodes)
    {
        String deleteMsg, deleteMsgTitle;
        
        // A null array shows nothing; an empty array falls into the plural branch and asks about 0
        // items.
        if (iadminNodes == null)
            return;

        // One node: the message names it. Several: the message gives the count, with a separate
        // text from 50 on, e.g. 49 uses DeleteConfirmAll and 50 uses DeleteConfirmAllMoreThan50.
        if (iadminNodes.length == 1)
        {
            Object [] args = {iadminNodes[0].getDisplayName()};
            deleteMsg = MessageFormatter.format(AdminUserMgrPlugin.getLocalizedString("DeleteConfirm"), args);
        }
        else
        {
            Object [] args = {new Integer (iadminNodes.length)}; 
            if (iadminNodes.length >= 50)
            {
                deleteMsg = MessageFormatter.format(AdminUserMgrPlugin.getLocalizedString( "DeleteConfirmAllMoreThan50" ), args);
            }
            else
            {
                deleteMsg = MessageFormatter.format(AdminUserMgrPlugin.getLocalizedString( "DeleteConfirmAll" ), args);
            }
        }
            
        deleteMsgTitle = AdminUserMgrPlugin.getLocalizedString( "DeleteConfirmTitle" ); 
            
        int ret = ConsoleContext.getUI().showConfirm(deleteMsg, 
            deleteMsgTitle, 
            0 );
                
        // Only a return of 0 proceeds; the nodes are then handed to host.refreshUsers.
        if (ret == 0)
        {

                host.refreshUsers(iadminNodes);
        }
    }


/***************************************************************************************************************
* getDeleteUserMenuAction - get the delete action with icons and the Delete key, creating it on first use. 
*
* Returns: the delete action
***************************************************************************************************************/
    public ConsoleAction getDeleteUserMenuAction()
    {
        // Caches into deleteUserButtonAction; the label is used as returned, with no mnemonic and
        // no tooltip.
        if (deleteUserButtonAction == null)
        {   
            String originalText = AdminUserMgrPlugin.getLocalizedString("Delete");     
            ImageIcon deleteUserIcon, deleteUserDisabledIcon;
            // The icon description is the fixed string DeleteUser, not the localized label.
            deleteUserIcon = host.loadIcon("Resources/delUser.gif", "DeleteUser");
            deleteUserDisabledIcon = host.loadIcon("Resources/delUser_dis.gif", "DeleteUser" );
            deleteUserButtonAction = new DeleteUserAction ( this, originalText, deleteUserIcon, deleteUserDisabledIcon);     
            // Both delete actions bind the unmodified Delete key.
            deleteUserButtonAction.setAccelerator(KeyStroke.getKeyStroke (KeyEvent.VK_DELETE, 0));
        }
        return deleteUserButtonAction;
    }


    
/***************************************************************************************************************
* getDeleteUserButtonAction - get the delete action with mnemonic, icons and the Delete key,
*                             creating it on first use.
*
* Returns: the delete action used in the menus
***************************************************************************************************************/
    public ConsoleAction getDeleteUserButtonAction()
    {

        // Caches into deleteUserMenuAction; the label has its mnemonic marker stripped and is also
        // used as tooltip.
        if (deleteUserMenuAction == null)
        {           
            String originalText = AdminUserMgrPlugin.getLocalizedText("Delete");
            String actionText = MnemonicUtil.stripMnemonic(originalText); 
            ImageIcon deleteUserIcon, deleteUserDisabledIcon;
            deleteUserIcon = host.loadIcon("Resources/delUser.gif", "DeleteUser");
            deleteUserDisabledIcon = host.loadIcon("Resources/delUser_dis.gif", "DeleteUser");
            deleteUserMenuAction = new ManageAllAction (this, actionText , deleteUserIcon, deleteUserDisabledIcon);
            deleteUserMenuAction.setToolTip(actionText);
            deleteUserMenuAction.setAccelerator(KeyStroke.getKeyStroke (KeyEvent.VK_DELETE, 0));
            MnemonicUtil.setMnemonic( deleteUserMenuAction, originalText );         
        }
        
        return deleteUserMenuAction;
    }



/***************************************************************************************************************
* getPrivilegeState - returns the privilege state for the focused or selected admin user.
*
* Arguments:
*    focused true if should use the focused item, false if should find it from the selected items.
*  
*
* Returns: 
*    Will return privilege state for the focused or selected item, 0 if there is none.
***************************************************************************************************************/
    public int getPrivilegeState (boolean focused)
    {
        AdminNode privItemNode  = null;

        if (focused)
            privItemNode = ScopeTree.getFocusedNode();
        else
        {
            // Only the first selected node is consulted; a non-null array is assumed to hold at
            // least one element.
            AdminNode[] items = ScopeTree.getSelectedNodes();
            if (items != null)
                privItemNode = items[0];
        }

        if (privItemNode != null)
        {
            // Looks up the cached state by node name.
            return host.getFolderState().getPrivilegeState(privItemNode.getName());
        }

        // 0 equals AdminPrivilegeCache.TOGGLE_PENDING; the getters below treat anything other than
        // STATE_ENABLED or STATE_DISABLED as unknown and return null.
        return 0;
    }
    

/***************************************************************************************************************
* getEnableUserAction - create the "Enable" menu item for the selected user
*
* Returns: 
*        "Enable" menu item, or null if the privilege state is unknown
***************************************************************************************************************/
    public ConsoleAction getEnableUserAction()
    {
        // The action is cached, but its enabled state is recomputed from the first selected node
        // on every call.
        if (enableUserAction == null)
        {
            String originalText = AdminUserMgrPlugin.getLocalizedText("Enable");
            String actionText = MnemonicUtil.stripMnemonic(originalText);
            enableUserAction = new EnableDisableAction (this, actionText, false);    
            enableUserAction.setToolTip(actionText);
            MnemonicUtil.setMnemonic( enableUserAction, originalText );
        }

        int state = getPrivilegeState(false);
        // Enable is grayed for an already enabled user and active for a disabled one; any other
        // state returns null so no item is offered.
        if (state == AdminPrivilegeCache.STATE_ENABLED)
        {
            enableUserAction.setEnabled(false);
        }
        else if (state == AdminPrivilegeCache.STATE_DISABLED)
        {
            enableUserAction.setEnabled(true);
        }
        else
            return null;
        
        return enableUserAction;
    }

/***************************************************************************************************************
* getDisableUserAction - create the "Disable" menu item for the selected user
*
* Returns: 
*        "Disable" menu item, or null if the privilege state is unknown
***************************************************************************************************************/
    public ConsoleAction getDisableUserAction()
    {
        if (disableUserAction == null)
        {
            String originalText = AdminUserMgrPlugin.getLocalizedText("Disable");
            String actionText = MnemonicUtil.stripMnemonic(originalText);
            // Passes false like the enable action: both act on the selection and both toggle, so
            // Enable and Disable differ only in label and in which one is enabled.
            disableUserAction = new EnableDisableAction (this, actionText, false); 
            disableUserAction.setToolTip(actionText);
            MnemonicUtil.setMnemonic( disableUserAction, originalText );
        }

        int state = getPrivilegeState(false);
        // Mirror of the enable action: active for an enabled user, grayed for a disabled one, null
        // otherwise.
        if (state == AdminPrivilegeCache.STATE_ENABLED)
        {
            disableUserAction.setEnabled(true);
        }
        else if (state == AdminPrivilegeCache.STATE_DISABLED)
        {
            disableUserAction.setEnabled(false);
        }
        else
            return null;

        return disableUserAction;
    }


/***************************************************************************************************************
* getEnableAdminAction - create the "Enable" menu item for the focused administrator
*
* Returns: 
*        "Enable" menu item, or null if the privilege state is unknown
***************************************************************************************************************/
    public ConsoleAction getEnableAdminAction()
    {
        if (enableAdminAction == null)
        {
            // No mnemonic is set on the admin variants.
            String actionText = MnemonicUtil.stripMnemonic(AdminUserMgrPlugin.getLocalizedText("Enable"));
            // true makes the action act on the focused node instead of the selection.
            enableAdminAction = new EnableDisableAction (this, actionText, true);    
            enableAdminAction.setToolTip(actionText);
        }

        // Reads the focused node, matching the true passed to the action.
        int state = getPrivilegeState(true);
        if (state == AdminPrivilegeCache.STATE_ENABLED)
        {
            enableAdminAction.setEnabled(false);
        }
        else if (state == AdminPrivilegeCache.STATE_DISABLED)
        {
            enableAdminAction.setEnabled(true);
        }
        else
            return null;
        
        return enableAdminAction;
    }

/***************************************************************************************************************
* getDisableAdminAction - create the "Disable" menu item for the focused administrator
*
* Returns: 
*        "Disable" menu item, or null if the privilege state is unknown
***************************************************************************************************************/
    public ConsoleAction getDisableAdminAction()
    {
        if (disableAdminAction == null)
        {
            String actionText = MnemonicUtil.stripMnemonic(AdminUserMgrPlugin.getLocalizedText("Disable"));
            disableAdminAction = new EnableDisableAction (this, actionText, true);    
            disableAdminAction.setToolTip(actionText);
        }

        int state = getPrivilegeState(true);
        if (state == AdminPrivilegeCache.STATE_ENABLED)
        {
            disableAdminAction.setEnabled(true);
        }
        else if (state == AdminPrivilegeCache.STATE_DISABLED)
        {
            disableAdminAction.setEnabled(false);
        }
        else
            return null;
        
        return disableAdminAction;
    }

/***************************************************************************************************************
* updateEnableStates - check the state of the 2 enable actions, and update them as necessary in case the user
*                      selected an item in the wrong state.
* Returns: void
***************************************************************************************************************/
    public void updateEnableStates()
    {
        int state;

        // Only pairs that both exist are updated; for any state other than enabled or disabled the
        // previous enabled flags are left as they were.
        if (enableUserAction != null && disableUserAction != null)
        {
            state = getPrivilegeState(false);
            if (state == AdminPrivilegeCache.STATE_ENABLED)
            {
                enableUserAction.setEnabled(false);
                disableUserAction.setEnabled(true);
            }
            else if (state == AdminPrivilegeCache.STATE_DISABLED)
            {
                enableUserAction.setEnabled(true);
                disableUserAction.setEnabled(false);
            }
        }

        if (enableAdminAction != null && disableAdminAction != null)
        {
            state = getPrivilegeState(true);
            if (state == AdminPrivilegeCache.STATE_ENABLED)
            {
                enableAdminAction.setEnabled(false);
                disableAdminAction.setEnabled(true);
            }
            else if (state == AdminPrivilegeCache.STATE_DISABLED)
            {
                enableAdminAction.setEnabled(true);
                disableAdminAction.setEnabled(false);
            }
        }
    }

/***************************************************************************************************************
* getUserMenu - get the "Administrator" folder menu  
*
* Returns: 
*        the "Administrator" folder menu
***************************************************************************************************************/
    public MenuElement getUserMenu()
    {
        // Unlike getAdminMenu, a new submenu is built on every call and replaces userMenu, so the
        // server level and current selection are read again each time.
        String originalText = AdminUserMgrPlugin.getLocalizedText("CitrixAdminSub");
        NoOpAction noOpAction = new NoOpAction (this, MnemonicUtil.stripMnemonic(originalText) ); 
        MnemonicUtil.setMnemonic( noOpAction, originalText );   
        MenuElement ele = new MenuElement(host, noOpAction);
        ele.addAction(getDeleteUserButtonAction());
        
        // enable/disable items are only offered from server level 2 on
        if (host.getServerLevel() >= 2)
        {
            // These getters return null when the selection's state is unknown, and that null is
            // passed on to addAction.
            ele.addAction(getEnableUserAction()); 
            ele.addAction(getDisableUserAction());
        }
        // The outer element has no action of its own and only holds the submenu.
        userMenu = new MenuElement(host, null);
        userMenu.addSubmenu(ele);
        return userMenu;
    }  

    
/***************************************************************************************************************
* getAdminMenu - get the "Administrator" menu, creating it on first use
*
* Returns: 
*        the "Administrator" menu
***************************************************************************************************************/
    public MenuElement getAdminMenu()
    {
        // Built once and reused; it holds only the delete action, so nothing in it depends on the
        // selection.
        if (adminMenu == null)
        {
            String originalText = AdminUserMgrPlugin.getLocalizedText("CitrixAdminSub");
            NoOpSecondAction noOpAction = new NoOpSecondAction (this, MnemonicUtil.stripMnemonic(originalText) ); 
            MnemonicUtil.setMnemonic( noOpAction, originalText );
            MenuElement ele = new MenuElement(host, noOpAction);
            ele.addAction(getDeleteUserButtonAction());
            adminMenu = new MenuElement(host, null);
            adminMenu.addSubmenu(ele);
        }
        return adminMenu;
    } 

/***************************************************************************************************************
* requestRemoveServer - lets the other classes of this package ask for the removal of a server.
***************************************************************************************************************/
    static void requestRemoveServer(UserMgrActions owner, AdminNode iadminNode)
    {
        owner.confirmRemoveServer(iadminNode);
    }

/***************************************************************************************************************
* getCommServer - lets the other classes of this package reach the communication server.
***************************************************************************************************************/
    static CommServer getCommServer(UserMgrActions owner)
    {
        // Null until a server removal has been confirmed once.
        return owner.commServer;
    }

/***************************************************************************************************************
* requestDeleteUsers - lets the other classes of this package ask for the deletion of users.
***************************************************************************************************************/
    static void requestDeleteUsers(UserMgrActions owner, AdminNode[] iadminNodes)
    {
        owner.confirmDeleteUsers(iadminNodes);
    }

} // UserMgrActions
