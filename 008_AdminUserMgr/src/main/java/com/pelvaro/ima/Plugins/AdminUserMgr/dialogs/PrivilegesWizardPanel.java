/*
 * Wizard page offering full admin, view only and custom privileges as radio buttons, plus an
 * enable check box, all held in a PrivilegeRadioPanel. setActive2 copies state between the panel
 * and the owning PermissionsDocument: true loads from the document, false writes back.
 * actionPerformed remembers the chosen button and, unless changes are disabled, asks the navigator
 * to refresh its Next label. getTitle and isSelected then report whether the permissions page
 * follows. In view type 2, onTabClosed and canCloseTab drive the load and the save.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

public class PrivilegesWizardPanel extends BaseTabbedView implements ActionListener, TabListener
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
     * Only user clicks update this field: setSelected in setActive2 fires no ActionEvent, so it
     * stays null until a radio button is clicked.
     */
    private JRadioButton selectedButton;
    
    private boolean fireChanges;


    ///////////////////////////////////////////////////////////////////
    //
    // PUBLIC/SELECT FUNCTIONS
    //
    ///////////////////////////////////////////////////////////////////
    public PrivilegesWizardPanel(AdminUserMgrPlugin w, boolean disableFireChanges)
    {
        wizard = w;
        // The inverse of the constructor flag; the same flag is also passed to
        // PrivilegeRadioPanel.
        fireChanges = !disableFireChanges;
        setLayout(new GridLayout(1,1));

        privilegesPanel = new PrivilegeRadioPanel(disableFireChanges);
        this.add(privilegesPanel);

        // add action listeners.
        privilegesPanel.fullAdminButton.addActionListener(this);
        privilegesPanel.viewOnlyButton.addActionListener(this);
        privilegesPanel.customButton.addActionListener(this);

    }

    public void onFocus()
    {
    }

    public boolean setExpanded(boolean force)
    {
        return true;
    }

    public void setActive2(boolean toView)
    {
        com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument doc =
            (com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument)getOwner();

        // false means the page is being left and values are saved; true means it is being shown
        // and values are loaded.
        if ( toView == false )
        {
            doc.setFlag(privilegesPanel.enableCheckBox.isSelected());

            // Access levels written: view only 1, full 3, custom 16. With no button selected, the
            // level stays unchanged.
            if (privilegesPanel.viewOnlyButton.isSelected())
                doc.setCount(1);
            else if (privilegesPanel.fullAdminButton.isSelected())
                doc.setCount(3);
            else if (privilegesPanel.customButton.isSelected())
                doc.setCount(16);
        }
        else
        {
            // On load, the check box follows doc.isModified. Access level 1 selects view only, 3
            // selects full, and any other value selects custom; for example, 16 or 0 both select
            // custom.
            privilegesPanel.enableCheckBox.setSelected(doc.isModified());
            switch ( doc.getAccessLevel() )
            {
                case 1:
                    privilegesPanel.viewOnlyButton.setSelected(true);
                    break;
                case 3:
                    privilegesPanel.fullAdminButton.setSelected(true);
                    break;
                default:
                    privilegesPanel.customButton.setSelected(true);
                    break;
            }
            // Re-enables the controls after loading, through updateControlsEnabled.
            startLoading();
        }
    }

    public void startLoading()
    {
        privilegesPanel.updateControlsEnabled();
    }

    public void stopLoading()
    {
        privilegesPanel.disableControls();
    }


    public void refresh() { }
    public boolean isSelected()
    {
        // False only while custom is the remembered choice, so full, view-only and no click yet
        // all report true.
        if (selectedButton == privilegesPanel.customButton)
            return false;
        else
            return true;
    }
    public boolean isEnabled() { return false; }

    public String getTitle() {
        // custom privileges continue to the permissions page
        if (selectedButton == privilegesPanel.customButton)
            return PermissionsPanel2.TITLE;
        else
            return "";
    }

    public String getDescription()
    {
        // Mirrors WelcomeWizardPanel.getTitle, so Back returns to the page that led here.
        if (wizard.isRmDiscovered()) {

            return AlertDetailsPage.TITLE;

        } else {

            return WelcomeWizardPanel.pageKey;

        }
    }

    public String getTitle2()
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

        // Each branch requires that the event come from that button, that the button differ from
        // the remembered one, and that it be selected. Clicking the current choice again does
        // nothing.
        if (o == privilegesPanel.fullAdminButton &&
            privilegesPanel.fullAdminButton != selectedButton &&
            privilegesPanel.fullAdminButton.isSelected()) {
            selectedButton = privilegesPanel.fullAdminButton;
            // update the navigation buttons
            if (fireChanges)
                ((com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument)getOwner()).getNavigator().refreshNextLabel();
        }
        else if (o == privilegesPanel.viewOnlyButton &&
                 privilegesPanel.viewOnlyButton != selectedButton &&
                 privilegesPanel.viewOnlyButton.isSelected()) {
            selectedButton = privilegesPanel.viewOnlyButton;

            if (fireChanges)
                ((com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument)getOwner()).getNavigator().refreshNextLabel();
        }
        else if (o == privilegesPanel.customButton &&
                 privilegesPanel.customButton != selectedButton &&
                 privilegesPanel.customButton.isSelected()) {

            // This branch reaches the navigator through PermissionsDocument, while the others use
            // WizardDocument, so the owner must satisfy both casts.
            com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument doc =
                (com.pelvaro.ima.Plugins.AdminUserMgr.document.PermissionsDocument) getOwner();

            selectedButton = privilegesPanel.customButton;

            if (fireChanges)
                doc.getNavigator().refreshNextLabel();
        }
    }

    /** Called when a page is entered; reloads the panel in wizard
        mode and refreshes it from the document.
    */
    public void onTabClosed(String oldTitle, ResourceTreeNode newpage)
    {
        // Reactivation happens only in view type 2, but the panel reloads from the document in
        // every case.
        if ( this.getViewType() == 2 )
            reactivate();

        j_refresh();
    }

    /** Called while the page is still active and about to be left.
        @return Returns true if we can proceed.
    */
    public boolean canCloseTab(String title, ResourceTreeNode page)
    {
        boolean canProceed = true;

        // Outside view type 2 the page proceeds without saving. Inside it, the values are written
        // back first; setExpanded here always returns true, so the page is then marked dirty and
        // proceeds.
        if ( this.getViewType() == 2 ) {
            setActive2(false);

            // Check if the panel has canceled
            canProceed = setExpanded(true);

            if ( canProceed == true )
                setDirty(true);
        }

        // return true to proceed, false to stay on current page.
        return canProceed;
    }

    public void onTabSelected(String title, ResourceTreeNode newpage) { }
    public void tabCreated(String title, ResourceTreeNode newpage) { }

    private void j_refresh()
    {
        // Loads the panel from the document; it is the same as entering the page.
        setActive2(true);
    }
}
