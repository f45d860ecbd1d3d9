package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.interfaces.UserListListener;
import com.pelvaro.ima.Ext.Framework.views.BaseView;
import com.pelvaro.ima.Ext.Framework.views.ViewContainer;
import com.pelvaro.ima.Ext.Widgets.lists.ListViewPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.model.PanelFactory;
import com.pelvaro.ima.Plugins.PolicyMgr.model.PolicyUsersDocument;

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

        setAlwaysRefresh(true);  // Always refresh all data when the view is shown
    }

    /*****************************************************************************
    *  Initialize the view after it has been constructed
    *****************************************************************************/
    public void initView(ViewContainer vc) {
        super.initView(vc);

        // The document is cast to PanelFactory here and to PolicyUsersDocument below, so it must
        // implement both.
        int viewId = getViewId();
        PanelFactory panelFactory = (PanelFactory) getDocument();
        PolicyPlugin.getInstance();
        String allowText = PolicyPlugin.getBundleString("Allow_Label");
        PolicyPlugin.getInstance();
        String denyText = PolicyPlugin.getBundleString("Deny_Label");

        // The panel is created here, not in the constructor, so activate, deactivate and
        // applyChanges need initView to have run first.
        allowDenyPanel = new ListViewPanel(viewId, this, true, true,
                        new AllowDenyListView(panelFactory, allowText , denyText,
                        PolicyPlugin.getBundleString("Allow_Deny_Prompt"), getViewId()));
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

        loadData();

        // With a container, the panel listens to the document's user list. Without one, it gets no
        // user list at all.
        if (vc != null)
            ((PolicyUsersDocument) getDocument()).getUserList().addListener(allowDenyPanel);
        else
            allowDenyPanel.setUserList(null);

        // The refresh comes after the listener is added, so the panel receives the resulting
        // change.
        if (vc != null) {
            ((PolicyUsersDocument) getDocument()).getUserList().refresh();
        }

    }

    /**
    * Take any steps necessary for the view when it is no longer visible.
    */
    public void deactivate() {
        super.deactivate();
        allowDenyPanel.deactivate();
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
    public boolean applyChanges(boolean update) {
        // Call the base class implementation of apply changes.
        boolean ret = super.applyChanges(update);

        // Apply changes to the panel.
        if (ret)
            allowDenyPanel.applyChanges();

        // The panel's changes are applied only when the base class succeeded. The base result is
        // returned either way.
        return ret;
    }

    /**
    * Reloads the data when the view is shown, if requested.
    */
    public void refreshOnShow(boolean refreshImaData) {

        // When no refresh is requested, the data already loaded is kept.
        if (!refreshImaData)
            return;

        // Just reload the data.
        resetData();
        loadData();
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
        super.onClose();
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
*  onFocusChanged
*
*  Focus changes are ignored by this view.
*****************************************************************************/

    public void onFocusChanged(boolean flag) {}
    public String toString() {
        return "PolicySettingsView";
    }

    public void UserListChanged(int which)
    {
    }

    /**
     * Help topic shown for this view.
     */
    public String getHelpContext() { return "jatAssignUserstoPolicy";}


   /***************************************************************************/
   /*                                        Private Data                     */
   /***************************************************************************/

   private ListViewPanel allowDenyPanel;
}
