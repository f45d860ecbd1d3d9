package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.core.PanelDocument;
import com.pelvaro.ima.Ext.Framework.listeners.PageListener;
import com.pelvaro.ima.Ext.Framework.listeners.UserListListener;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

/**
 * First wizard page. It collects the users to add and whether the temporary user is added as well.
 */
public class WelcomeWizardPanel extends WizardPanel implements UserListListener, PageListener, ItemListener
{

    public static final String pageKey = AdminUserMgrPlugin.getString("WelcomeToWizard");

    /**
     * Number of listed users. Button 2 is enabled when this is above 0 or the check box is
     * checked.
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

        // A check box change re-evaluates button 2 through itemStateChanged.
        panel.checkBox.addItemListener(this);
    }

    public void setDocument(PanelDocument doc)
    {
        super.setDocument( doc );
        if ( doc != null )
        {
            // The document must be a NewUsersDocument; any other type throws ClassCastException
            // here.
            com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument usersDoc =
                (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument)doc;
            usersDoc.getUserListWidget().setUserList( panel.userList );

            // forward key input of the list and the check box to the document's action handler
            KeyListener keyKeyListener = usersDoc.getActionHandler().getKeyListener();
            panel.userList.addInputKeyListener(keyKeyListener);
            panel.checkBox.addKeyListener(keyKeyListener);
        }
        else
        {
            // A null document detaches the list, so it no longer reads from the old document.
            panel.userList.setDocument(null);
        }
    }

    public void reload()
    {
        panel.userList.reload();
        super.reload();
    }

    public void updateData(boolean toView)
    {
        com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument doc =
            (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument)getDocument();

        if ( toView == false )
        {
            // Pending users are cleared first, so repeated calls do not add the same users twice.
            doc.clearPendingUsers();
            doc.addPendingUsers( doc.getUserListWidget().getUsers() );

            // if the check box is enabled and checked, add the temporary user
            if ( panel.checkBox.isEnabled() && panel.checkBox.isSelected() )
                doc.addTempUser();

        }
        else
        {
            // once the users are loaded the check box is forced on
            if ( doc.isUsersLoaded() )
            {
                panel.checkBox.setSelected( true );
                panel.checkBox.setEnabled( false );
            }

            // The count is refreshed when data goes to the view, so button 2 matches the list
            // before any UserListChanged call.
            userCount = doc.getUserListWidget().getUsers().size();
        }
    }

    public void release()
    {
        panel.userList.release();
    }

    public boolean validateData(boolean force)
    {
        return (panel.userList.validateData(force));
    }


    public boolean apply()
    {
        boolean success = panel.userList.apply();
        // super.apply() runs even when the list fails to apply; only the list's result is
        // returned.
        super.apply();
        return success;
    }

    public void editStateChanged(boolean b) { }


    public void UserListChanged(int count)
    {
        userCount = count;
        // get the action handler from my parent wizard document
        com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument doc =
        (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument)getDocument();
        // Same rule as itemStateChanged and updateButtons; keep all three in step.
        doc.getActionHandler().setButtonEnabled( 2, userCount > 0 || panel.checkBox.isSelected() );
    }

    public void pageOpened(String s)
    {
        panel.userList.setReadOnly(false);
    }

    public void pageClosed(String s) { }
    public void pageHidden(String s) { }
    public void pageShown(String s) { }

    // ItemListener interface
    public void itemStateChanged(ItemEvent e)
    {
        if ( e.getItemSelectable() == panel.checkBox )
        {
            // get the action handler from my parent wizard document
            com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument doc =
            (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument)getDocument();
            doc.getActionHandler().setButtonEnabled( 2, userCount > 0 || panel.checkBox.isSelected() );
        }
    }

    public void updateButtons() {
        // get the action handler from my parent wizard document
        com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument doc =
        (com.pelvaro.ima.Plugins.AdminUserMgr.document.NewUsersDocument)getDocument();
        // next requires listed users or the checked check box
        doc.getActionHandler().setButtonEnabled( 2, userCount > 0 || panel.checkBox.isSelected() );
    }
    public boolean canFinish() { return false; }
    public boolean isFirstPage() { return true; }

    public String getNextPageKey() {

        // Feature level 3 and above goes to the RM page or the privileges page. Lower levels go
        // straight to the permissions page.
        if (wizard.getServerFeatureLevel()>= 3)
        {
            if (wizard.isRmDiscovered())
                return RmWizardPanel.pageKey;
            else
                return PrivilegesWizardPanel.pageKey;
        }
        else
        {
            return PermissionsPanel.setPermissionsLabel;
        }
    }

    public String getPreviousPageKey() {
        return ""; // no previous page
    }

    public String getHelpId()
    {
        return "jatAddAdminWiz1";
    }
}
