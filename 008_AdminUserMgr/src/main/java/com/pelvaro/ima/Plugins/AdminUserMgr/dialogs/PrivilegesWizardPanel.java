package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectInfo;
import com.pelvaro.ima.Ext.Framework.listeners.TabListener;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * Wizard page choosing full, view-only or custom privileges. Only the custom choice continues to a
 * further page.
 */
public class PrivilegesWizardPanel extends WizardPanel implements ActionListener, TabListener
{
    ///////////////////////////////////////////////////////////////////
    //
    // DATA MEMBERS
    //
    ///////////////////////////////////////////////////////////////////
    // class-level (static)
    public static final String pageKey = AdminUserMgrPlugin.getString("Privileges");

    // instance-level
    private AdminUserMgrPlugin wizard;

    // Radio buttons
    private PrivilegeRadioPanel privilegesPanel;

    /**
     * Set only in actionPerformed. updateData selects buttons with setSelected, which fires no
     * ActionEvent. Until a button is clicked this stays null and the page behaves as a non-custom
     * choice.
     */
    private JRadioButton selectedButton;
    
    /**
     * When false, clicks still update selectedButton but leave the navigation buttons unrefreshed.
     */
    private boolean fireChanges;


    ///////////////////////////////////////////////////////////////////
    //
    // PUBLIC/SELECT FUNCTIONS
    //
    ///////////////////////////////////////////////////////////////////
    public PrivilegesWizardPanel(AdminUserMgrPlugin w, boolean disableFireChanges)
    {
        wizard = w;
        fireChanges = !disableFireChanges;
        setLayout(new GridLayout(1,1));

        // The panel gets the same flag as this page.
        privilegesPanel = new PrivilegeRadioPanel(disableFireChanges);
        this.add(privilegesPanel);

        // add action listeners.
        privilegesPanel.fullAdminButton.addActionListener(this);
        privilegesPanel.viewOnlyButton.addActionListener(this);
        privilegesPanel.customButton.addActionListener(this);

    }

    public void release()
    {
    }

    public boolean validateData(boolean force)
    {
        return true;
    }

    public void updateData(boolean toView)
    {
        com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument doc =
            (com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument)getDocument();

        if ( toView == false )
        {
            doc.setModified(privilegesPanel.modifiedBox.isSelected());

            // Access levels written: view only 3, full 1, custom 16. With no button selected, the
            // level stays unchanged.
            if (privilegesPanel.viewOnlyButton.isSelected())
                doc.setAccessLevel(3);
            else if (privilegesPanel.fullAdminButton.isSelected())
                doc.setAccessLevel(1);
            else if (privilegesPanel.customButton.isSelected())
                doc.setAccessLevel(16);
        }
        else
        {
            privilegesPanel.modifiedBox.setSelected(doc.isModified());
            // Level 1 and level 3 select their buttons. Any other level, 16 included, selects
            // custom.
            switch ( doc.getAccessLevel() )
            {
                case 1:
                    privilegesPanel.fullAdminButton.setSelected(true);
                    break;
                case 3:
                    privilegesPanel.viewOnlyButton.setSelected(true);
                    break;
                default:
                    privilegesPanel.customButton.setSelected(true);
                    break;
            }
            // Loading starts on every refresh into the view; stopLoading is not called from this
            // page.
            startLoading();
        }
    }

    public void startLoading()
    {
        privilegesPanel.startLoading();
    }

    public void stopLoading()
    {
        privilegesPanel.stopLoading();
    }


    public void updateButtons() { }
    public boolean canFinish()
    {
        // Finish stays available unless custom is the choice last handled.
        if (selectedButton == privilegesPanel.customButton)
            return false;
        else
            return true;
    }
    public boolean isFirstPage() { return false; }

    public String getNextPageKey() {
        // custom privileges continue to the permissions page
        if (selectedButton == privilegesPanel.customButton)
            return PermissionsPanel2.TITLE;
        else
            return "";
    }

    public String getPreviousPageKey()
    {
        // Mirrors WelcomeWizardPanel.getNextPageKey, so Back returns to the page that led here.
        if (wizard.isRmDiscovered()) {

            return RmWizardPanel.pageKey;

        } else {

            return WelcomeWizardPanel.pageKey;

        }
    }

    public String getHelpId()
    {
        return "jatAddAdminWizPriv";
    }

    ///////////////////////////////////////////////////////////////////
    //
    // Listener Implementations
    //
    ///////////////////////////////////////////////////////////////////

    /**
    * <p>Implements ActionListener so we can fire the
    * Radio button change notification as appropriate.
    */
    public void actionPerformed( java.awt.event.ActionEvent ae ) {
        Object o = ae.getSource();

        // Each branch requires the source to be newly selected and different from the current
        // choice. Clicking the selected button again does nothing.
        if (o == privilegesPanel.fullAdminButton &&
            privilegesPanel.fullAdminButton != selectedButton &&
            privilegesPanel.fullAdminButton.isSelected()) {
            selectedButton = privilegesPanel.fullAdminButton;
            // update the navigation buttons
            if (fireChanges)
                ((com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument)getDocument()).getActionHandler().refreshButtons();
        }
        else if (o == privilegesPanel.viewOnlyButton &&
                 privilegesPanel.viewOnlyButton != selectedButton &&
                 privilegesPanel.viewOnlyButton.isSelected()) {
            selectedButton = privilegesPanel.viewOnlyButton;

            if (fireChanges)
                ((com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument)getDocument()).getActionHandler().refreshButtons();
        }
        else if (o == privilegesPanel.customButton &&
                 privilegesPanel.customButton != selectedButton &&
                 privilegesPanel.customButton.isSelected()) {

            com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument doc =
                (com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument) getDocument();

            selectedButton = privilegesPanel.customButton;

            if (fireChanges)
                doc.getActionHandler().refreshButtons();
        }
    }

    /** Called when a page is entered; reloads the panel in wizard
        mode and refreshes it from the document.
    */
    public void tabActivated(String oldTitle, ObjectInfo newpage)
    {
        // Only display mode 2 reloads; the refresh from the document happens in every mode.
        if ( this.getDisplayMode() == 2 )
            reload();

        j_refresh();
    }

    /** Called while the page is still active and about to be left.
        @return Returns true if we can proceed.
    */
    public boolean tabDeactivating(String title, ObjectInfo page)
    {
        boolean canProceed = true;

        // Only mode 2 writes, validates and applies the data; other modes leave the page without
        // saving. validateData always returns true, so apply runs whenever the mode is 2.
        if ( this.getDisplayMode() == 2 ) {
            updateData(false);

            // Check if the panel has canceled
            canProceed = validateData(true);

            if ( canProceed == true )
                apply();
        }

        // return true to proceed, false to stay on current page.
        return canProceed;
    }

    public void tabClosed(String title, ObjectInfo newpage) { }
    public void tabCreated(String title, ObjectInfo newpage) { }

    private void j_refresh()
    {
        updateData(true);
    }
}
