package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PanelFactory;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyUsersDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Lays out as a single GridBag column: the instructions prompt in row 0 and the allow/deny panel
 * in row 1.
 */
public class PolicySettingsView extends BaseView implements UserListListener {

    public PolicySettingsView(int viewId) {
        super(viewId, true, true);

        // A failure while building the prompt is only printed, and construction goes on.
        try {
            buildInstructions();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /*****************************************************************************
    *  Initialize the view after it has been constructed
    *****************************************************************************/
    public void setOwner(BaseDocument vc) {
        super.setOwner(vc);

        // The document is cast to PanelFactory here and to PolicyUsersDocument below, so it must
        // implement both.
        int viewId = getViewType();
        PanelFactory panelFactory = (PanelFactory) getOwner();
        PolicyPlugin.getInstance();
        String allowText = PolicyPlugin.getBundleString("Allow_Label");
        PolicyPlugin.getInstance();
        String denyText = PolicyPlugin.getBundleString("Deny_Label");

        // The panel is created here, not in the constructor, so activate, deactivate and
        // applyChanges need initView to have run first.
        allowDenyPanel = new UserPickerPanel(viewId, this, true, true,
                        new AllowDenyListView(panelFactory, allowText , denyText,
                        PolicyPlugin.getBundleString("Allow_Deny_Prompt"), getViewType()));
        // Row 1 sits below the prompt in row 0, and weighty 1.0 gives this panel all the extra
        // vertical space.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.VERTICAL;
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.weighty = 1.0;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.CENTER;
        add(allowDenyPanel, gbc);

        // With a container, the panel listens to the document's user list. Without one, it gets no
        // user list at all.
        if (vc != null)
            ((PolicyUsersDocument) getOwner()).getUserModel().addView(allowDenyPanel);
        else
            allowDenyPanel.setUserList(null);

        // The refresh comes after the listener is added, so the panel receives the resulting
        // change.
        if (vc != null) {
            ((PolicyUsersDocument) getOwner()).getUserModel().reload();
        }

    }

    /**
    * Take any steps necessary for the view when it is no longer visible.
    */
    public void deactivate() {
        allowDenyPanel.setActive2(false);
    }

    /**
    * Take any steps necessary for the view when it is made visible.
    */
    public void activate() {
        super.activate();

        allowDenyPanel.activate();
    }

    /**
    * Commit any changes made in the panel.
    */
    public boolean setExpanded(boolean update) {
        // Apply changes to the panel; its result is returned.
        return allowDenyPanel.tryCommit(true);
    }

    /**
    * The panel's data comes from the document's user list, which setOwner reloads; the document
    * loads and reactivates its views itself, so nothing more is loaded here.
    */
    public void setActive2(boolean refreshImaData) {

        // When no refresh is requested, the data already loaded is kept.
        if (!refreshImaData)
            return;
    }

/*****************************************************************************
*  Nothing to clean up when the view is hidden.
*****************************************************************************/
public void onHide() {
}

/**
* This method is called by the client when it wants to know
* if this view is allowed to leave.
*/
public boolean canLeave(boolean isForCancel)
{
    // This view never blocks leaving, whether for cancel or not.
    return true;
}

    public void onClose() {
    }

/*****************************************************************************
*  Private Methods
*****************************************************************************/

   /**
    * Builds the instructions label at the top of the view.
    */
   private void buildInstructions() throws Exception {
        // give the main panel a grid bag layout
        this.setLayout(new GridBagLayout());

        // the prompt
        PolicyPlugin.getInstance();
        JLabel page_prompt = new JLabel(PolicyPlugin.getString("Edit_Settings_Instructions"));

        // add main prompt panel on the top
        GridBagConstraints gbc = new GridBagConstraints();
        // Row 0 fills horizontally, with an 8-pixel gap on the left and right.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.weightx = 0.0;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 8, 0, 8);
        gbc.anchor = GridBagConstraints.CENTER;
        add(page_prompt, gbc);
    }

/*****************************************************************************
*  onFocus
*
*  Focus changes are ignored by this view.
*****************************************************************************/

    public void onFocus() {}
    public String toString() {
        return "PolicySettingsView";
    }

    public void UserListChanged(int which)
    {
    }

    /** The allow/deny list stays shown, so a change of the user list's visibility needs nothing here. */
    public void setUserListVisible(boolean visible)
    {
    }

    /**
     * Help topic shown for this view.
     */
    public String getHelpContext() { return "jatAssignUserstoPolicy";}


   /***************************************************************************/
   /*                                        Private Data                     */
   /***************************************************************************/

   private UserPickerPanel allowDenyPanel;
}
