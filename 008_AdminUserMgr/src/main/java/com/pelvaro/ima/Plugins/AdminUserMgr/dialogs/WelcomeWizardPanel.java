/*
 * First wizard page, where users are chosen through an AdminSelectionPanel whose selection list is
 * registered as a view of the NewUsersDocument's user list widget. Leaving the page replaces the
 * document's pending users with the configured ones. It adds a temporary user only if the
 * local-admins check box is enabled and checked. Navigator button 2 is enabled when users are
 * listed or the check box is checked. This is recomputed on list changes, check box toggles and
 * refresh. getTitle picks the next page from the server feature level and discovery state.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

public class WelcomeWizardPanel extends BaseTabbedView implements UserListListener, StringEventListener, ItemListener
{

    public static final String pageKey = AdminUserMgrPlugin.getString("WelcomeToWizard");

    /**
     * Cached count of configured users, feeding the rule that enables button 2.
     */
    private int userCount = 0;

    protected AdminSelectionPanel panel;
    private AdminUserMgrPlugin wizard;

    public WelcomeWizardPanel( AdminUserMgrPlugin w )
    {
        super(false, false);
        wizard = w;
        setLayout( new GridLayout(1,1) );
        panel = new AdminSelectionPanel( this );
        add(panel);

        panel.addLocalAdminsCheck.addItemListener(this);
    }

    public void setOwner(BaseDocument doc)
    {
        super.setOwner( doc );
        // The owner must be a NewUsersDocument. Attaching registers the list view and the key
        // forwarding; detaching with null only clears the selection panel's owner.
        if ( doc != null )
        {
            com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument usersDoc =
                (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument)doc;
            usersDoc.getUserListWidget().addView( panel.selectionPanel );

            // forward key input of the list and the check box to the document's action handler
            KeyListener keyKeyListener = usersDoc.getNavigator().getForwardKeyListener();
            panel.selectionPanel.addKeyListenerToChildren(keyKeyListener);
            panel.addLocalAdminsCheck.addKeyListener(keyKeyListener);
        }
        else
        {
            panel.selectionPanel.setOwner(null);
        }
    }

    public void reactivate()
    {
        // Users are reloaded before the base class reactivates the page.
        panel.selectionPanel.reloadUsers();
        super.reactivate();
    }

    public void setActive2(boolean toView)
    {
        com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument doc =
            (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument)getOwner();

        if ( toView == false )
        {
            // Clearing first stops repeated leaves from piling up pending users.
            doc.clearPendingUsers();
            doc.addPendingUsers( doc.getUserListWidget().getConfiguredUsers() );

            // if the check box is enabled and checked, add the temporary user
            if ( panel.addLocalAdminsCheck.isEnabled() && panel.addLocalAdminsCheck.isSelected() )
                doc.addTempUser();

        }
        else
        {
            // once the users are loaded the check box is forced on
            if ( doc.isUsersLoaded() )
            {
                panel.addLocalAdminsCheck.setSelected( true );
                // Disabling the check box also blocks the temporary user on the next leave,
                // because addTempUser runs only while the check box is enabled.
                panel.addLocalAdminsCheck.setEnabled( false );
            }

            // Refreshes the cached count on entry, so refresh and itemStateChanged see the current
            // list size.
            userCount = doc.getUserListWidget().getConfiguredUsers().size();
        }
    }

    public void dispose()
    {
        panel.selectionPanel.dispose();
    }

    public boolean validateData(boolean force)
    {
        // Validation and commit both go through the selection panel: this method delegates to its
        // setExpanded, and setExpanded delegates to tryCommit.
        return (panel.selectionPanel.setExpanded(force));
    }


    public boolean setExpanded(boolean force)
    {
        return panel.selectionPanel.tryCommit(force);
    }

    public void setUserListVisible(boolean b) { }


    public void UserListChanged(int count)
    {
        userCount = count;
        // get the action handler from my parent wizard document
        com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument doc =
        (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument)getOwner();
        // For example, a count of 0 with the box unchecked disables button 2, while a count of 0
        // with the box checked enables it.
        doc.getNavigator().setButtonEnabled( 2, userCount > 0 || panel.addLocalAdminsCheck.isSelected() );
    }

    public void onDelete(String s)
    {
        // Deleting an entry turns editing back on in the selection panel.
        panel.selectionPanel.enableEditing();
    }

    public void onSelect(String s) { }
    public void onRename(String s) { }
    public void onAdd(String s) { }

    // ItemListener interface
    public void itemStateChanged(ItemEvent e)
    {
        // Reacts only to the local-admins check box.
        if ( e.getItemSelectable() == panel.addLocalAdminsCheck )
        {
            // get the action handler from my parent wizard document
            com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument doc =
            (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument)getOwner();
            doc.getNavigator().setButtonEnabled( 2, userCount > 0 || panel.addLocalAdminsCheck.isSelected() );
        }
    }

    public void refresh() {
        // get the action handler from my parent wizard document
        com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument doc =
        (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument)getOwner();
        // next requires listed users or the checked check box
        doc.getNavigator().setButtonEnabled( 2, userCount > 0 || panel.addLocalAdminsCheck.isSelected() );
    }
    public boolean isSelected() { return false; }
    public boolean isEnabled() { return true; }

    public String getTitle() {

        // At feature level 3 or higher, the next page is the alert page when discovery succeeded
        // and the privileges page otherwise. Below level 3 it is the permissions page.
        // PrivilegesWizardPanel.getDescription mirrors this choice.
        if (wizard.getServerFeatureLevel()>= 3)
        {
            if (wizard.isRmDiscovered())
                return AlertDetailsPage.TITLE;
            else
                return PrivilegesWizardPanel.pageKey;
        }
        else
        {
            return PermissionsPanel.setPermissionsLabel;
        }
    }

    public String getDescription() {
        return ""; // no previous page
    }

    public void onFocus()
    {
        panel.selectionPanel.onFocus();
    }

    public String getTitle2()
    {
        return "jatAddAdminWiz1";
    }
}
