/*
 * Builds the billing tab and keeps two report buttons in step with the DCS host state. createTab
 * assembles one panel from top to bottom: an intro text, a "configure" group with the fees and
 * cost-centre buttons, a "generate" group with the two report buttons, and a saved-reports group.
 * It then gives all five buttons the same width and hands the panel to the host as a new tab.
 * tabCreated subscribes this view to DcsHost and onTabSelected unsubscribes it. While subscribed,
 * dcsHostChanged enables or disables the two report buttons, which only exist once createTab has
 * run.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.billing;

import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CurrencyDefaults;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.DcsListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 *
 * A collection of buttons in a Swing view. Implements
 * {@link com.pelvaro.ima.Ext.Framework.callbacks.TabListener TabListener}.
 *
 * @see com.pelvaro.ima.Ext.Framework.callbacks.TabListener TabListener
 */
public class BillingView extends BaseView implements TabListener, DcsListener {

    /**
     * Kept as a field, not a local, because dcsHostChanged toggles it later. It stays null until
     * createTab runs, and dcsHostChanged uses that null to tell whether the tab has been built.
     */
    private JButton billCostCentreButton;
    /**
     * Toggled together with billCostCentreButton. dcsHostChanged tests only the other button for
     * null and relies on createTab setting both.
     */
    private JButton billDomainButton;

    /**
     * Creates a swing view that contains all the access points to billing
     * related functions.
     *
     * @see com.pelvaro.ima.Ext.Framework.callbacks.TabListener TabListener
     */
    public void createTab(ComponentRegistry host, ResourceTreeNode document, int flags) {
        // Create the actions that this components are going to run
        RmActionFactory actions = RmPlugin.getActions();

        // Sets a vertical gap of 10 between the sections that are added to base.
        WrapFlowLayout wrapLayout = new WrapFlowLayout();
        wrapLayout.setVgap(10);

        // Build the panel
        JPanel base = new JPanel(wrapLayout);

        // Add an about section
        JPanel aboutPanel = new JPanel(new WrapFlowLayout());
        // An empty title draws a bordered box with no caption around the intro text.
        aboutPanel.setBorder(new TitledBorder(""));

        // Create the actual message to send to the user
        String messageText = RmPlugin.getString("BILLING_INTRO");
        // Added first, so the intro sits above all the button groups.
        aboutPanel.add(new LabelTextArea(messageText));
        base.add(aboutPanel);

        // Add container for fees
        JPanel feesPanel = new JPanel(new WrapFlowLayout());

        // Add container for generating reports
        JPanel generatePanel = new JPanel(new WrapFlowLayout());

        // Add container for other actions
        JPanel savedViewsPanel = new JPanel(new WrapFlowLayout());

        // Add Billing fees buttons
        JButton feesButton = new JButton(actions.getBillingFeesAction());
        // The label comes from the action's name. Passing null to setToolTipText clears any
        // tooltip that Swing copied from the action when the button was built.
        feesButton.setText(actions.getBillingFeesAction().getName());
        feesButton.setHorizontalAlignment(SwingConstants.LEFT);
        feesButton.setToolTipText(null);
        // accessible name and description depend on the license
        if (LicenseProcessor.hasFr3License()) {
            // With the FR3 licence, both the accessible name and the hot key come from the FR3
            // string keys. The popup menu in BillingViewMenu makes the same licence check for its
            // fees item text.
            feesButton.getAccessibleContext().setAccessibleName(RmPlugin.getString("BILLING_MENU_ACTION_FEES_NAME_FR3"));
            MnemonicUtil.setHotKey(feesButton, RmPlugin.lookupString("BILLING_FEES_ACTION_NAME_FR3"));
        }
        else {
            feesButton.getAccessibleContext().setAccessibleName(RmPlugin.getString("BILLING_MENU_ACTION_FEES_NAME"));
            MnemonicUtil.setHotKey(feesButton, RmPlugin.lookupString("BILLING_FEES_ACTION_NAME"));
        }
        // FlowLayout places the button at its preferred size, so the common width set further down
        // takes effect. The zero gaps add no spacing around the button.
        JPanel feesButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        feesButtonPanel.add(feesButton);
        feesPanel.add(feesButtonPanel);

        // Add Cost Centre button
        JButton costCentreButton = new JButton(actions.getBillingCostCentreAction());
        costCentreButton.setText(actions.getBillingCostCentreAction().getName());
        costCentreButton.setHorizontalAlignment(SwingConstants.LEFT);
        costCentreButton.setToolTipText(null);
        costCentreButton.getAccessibleContext().setAccessibleName(RmPlugin.getString("BILLING_MENU_ACTION_COSTCENTER_NAME"));
        MnemonicUtil.setHotKey(costCentreButton, RmPlugin.lookupString("BILLING_COST_CENTRE_ACTION_NAME"));
        JPanel costCentreButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        costCentreButtonPanel.add(costCentreButton);
        feesPanel.add(costCentreButtonPanel);
        // The border can be set after the buttons are added. Only the title text depends on the
        // resource key.
        feesPanel.setBorder(new TitledBorder(RmPlugin.getString("BILLING_CONFIGURE_TITLE")));

        // Add Bill by Cost Centre button
        billCostCentreButton = new JButton(actions.getBillingReportByCostCentreAction());
        billCostCentreButton.setText(actions.getBillingReportByCostCentreAction().getName());
        billCostCentreButton.setHorizontalAlignment(SwingConstants.LEFT);
        billCostCentreButton.setToolTipText(null);
        billCostCentreButton.getAccessibleContext().setAccessibleName(RmPlugin.getString("BILLING_MENU_ACTION_BILLCOSTCENTER_NAME"));
        MnemonicUtil.setHotKey(billCostCentreButton, RmPlugin.lookupString("BILLING_REPORT_BY_COSTCENTER_ACTION_NAME"));
        JPanel billCostCentreButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        billCostCentreButtonPanel.add(billCostCentreButton);
        generatePanel.add(billCostCentreButtonPanel);

        // Add Bill by Domain button
        billDomainButton = new JButton(actions.getBillingReportByNtDomainAction());
        billDomainButton.setText(actions.getBillingReportByNtDomainAction().getName());
        billDomainButton.setHorizontalAlignment(SwingConstants.LEFT);
        billDomainButton.setToolTipText(null);
        billDomainButton.getAccessibleContext().setAccessibleName(RmPlugin.getString("BILLING_MENU_ACTION_BILLDOMAIN_NAME"));
        MnemonicUtil.setHotKey(billDomainButton, RmPlugin.lookupString("BILLING_REPORT_BY_NTDOMAIN_ACTION_NAME"));
        JPanel billDomainButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        billDomainButtonPanel.add(billDomainButton);
        generatePanel.add(billDomainButtonPanel);
        generatePanel.setBorder(new TitledBorder(RmPlugin.getString("BILLING_GENERATE_TITLE")));

        // Add Saved Reports
        JButton compilerReportsButton = new JButton(actions.createSavedViewAction());
        // This label comes from a resource string rather than the action's name. The same key also
        // supplies the accessible name and the hot key.
        compilerReportsButton.setText(RmPlugin.getString("BILLING_REPORT_SAVEDRPTS_BUTTON"));
        compilerReportsButton.setHorizontalAlignment(SwingConstants.LEFT);

        compilerReportsButton.getAccessibleContext().setAccessibleName(RmPlugin.getString("BILLING_REPORT_SAVEDRPTS_BUTTON"));
        MnemonicUtil.setHotKey(compilerReportsButton, RmPlugin.lookupString("BILLING_REPORT_SAVEDRPTS_BUTTON"));
        JPanel compilerReportsButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        compilerReportsButtonPanel.add(compilerReportsButton);

        // Add the Saved Reports Button to the Panel
        savedViewsPanel.add(compilerReportsButtonPanel);
        savedViewsPanel.setBorder(new TitledBorder(""));

        // Add all the buttons to the panel, and make sure the buttons are all the
        // same size

        int biggestSize = feesButton.getPreferredSize().width;
        // This and the following checks keep a running maximum. For example, preferred widths of
        // 120, 140, 135, 160 and 110 end with biggestSize = 160.
        if (biggestSize < costCentreButton.getPreferredSize().width) {
            biggestSize = costCentreButton.getPreferredSize().width;
        }
        if (biggestSize < billCostCentreButton.getPreferredSize().width) {
            biggestSize = billCostCentreButton.getPreferredSize().width;
        }
        if (biggestSize < billDomainButton.getPreferredSize().width) {
            biggestSize = billDomainButton.getPreferredSize().width;
        }
        if (biggestSize < compilerReportsButton.getPreferredSize().width) {
            biggestSize = compilerReportsButton.getPreferredSize().width;
        }

        // Each button keeps its own preferred height but takes the shared width, so buttons in
        // different groups line up at one width. This has to follow the measuring above; resizing
        // any button earlier would change the maximum that is found.
        feesButton.setPreferredSize(new Dimension(biggestSize, feesButton.getPreferredSize().height));
        costCentreButton.setPreferredSize(new Dimension(biggestSize, costCentreButton.getPreferredSize().height));
        billCostCentreButton.setPreferredSize(new Dimension(biggestSize,
                                                            billCostCentreButton.getPreferredSize().height));
        billDomainButton.setPreferredSize(new Dimension(biggestSize, billDomainButton.getPreferredSize().height));
        compilerReportsButton.setPreferredSize(new Dimension(biggestSize,
                                                             compilerReportsButton.getPreferredSize().height));

        // The order of these calls sets the visual order under the intro: configure, then
        // generate, then saved reports.
        base.add(feesPanel);
        base.add(generatePanel);
        base.add(savedViewsPanel);

        // The tab shows the base panel rather than this view itself. This view is passed so that
        // it receives the tab callbacks.
        ModelItem tab = new ModelItem(RmPlugin.getInstance(), RmPlugin.getString("BILLING_TAB_NAME"), base, this);
        tab.setHint("rmsBilling");
        host.addEntry(tab);
    }

    /**
     * @see com.pelvaro.ima.Plugins.Rm2Plugin.listeners.DcsListener#dcsHostChanged(int)
     */
    public void dcsHostChanged(@SuppressWarnings("unused") int dcsHostId) {
        // Guards against DCS events that arrive before createTab has created the buttons. In that
        // case the call does nothing.
        if(billCostCentreButton != null) {
            // Only the two report buttons follow DcsHost.isEnabled. The fees, cost-centre and
            // saved-reports buttons are never changed here.
            if (DcsHost.isEnabled()) {
                billCostCentreButton.setEnabled(true);
                billDomainButton.setEnabled(true);
            } else {
                billCostCentreButton.setEnabled(false);
                billDomainButton.setEnabled(false);
            }
        }
    }

    /**
     * @see com.pelvaro.ima.Plugins.Rm2Plugin.listeners.DcsListener#dcsStatusChanged(int,
     *      int)
     */
    public void dcsStatusChanged(@SuppressWarnings("unused") int hostId, @SuppressWarnings("unused") int status) {
    }

    /**
     * @see com.pelvaro.ima.Ext.Framework.tabs.BaseView#onFocus()
     */
    public void onFocus() {
    }

    /**
     * Add this class to the DcsListener events.
     *
     * @param tabNumber the tab number 
     * @param id the tab id
     * 
     * @see com.pelvaro.ima.Ext.Framework.callbacks.TabListener#tabCreated(String,
     *      ResourceTreeNode)
     */
    public void tabCreated(@SuppressWarnings("unused") String tabNumber, @SuppressWarnings("unused") ResourceTreeNode id) {
        // Registration here is paired with removal in onTabSelected.
        DcsHost.addListener((DcsListener) this);
    }

    /**
     * Remove this class from the DcsHost events.
     *
     * @see com.pelvaro.ima.Ext.Framework.callbacks.TabListener#onTabSelected(String,
     *      ResourceTreeNode)
     */
    public void onTabSelected(@SuppressWarnings("unused") String tabNumber, @SuppressWarnings("unused") ResourceTreeNode document) {
        // After this call, DCS host changes no longer reach dcsHostChanged until tabCreated
        // registers the view again.
        DcsHost.removeListener(this);
    }

    /**
     * @see com.pelvaro.ima.Ext.Framework.tabs.BaseView#setActive2(boolean)
     */
    public void setActive2(@SuppressWarnings("unused") boolean transfer) {
    }

    /**
     * @see com.pelvaro.ima.Ext.Framework.tabs.BaseView#setExpanded(boolean)
     */
    public boolean setExpanded(@SuppressWarnings("unused") boolean transfer) {
        // Always returns true, so this view never blocks the transfer.
        return true;
    }

    /**
     * @see com.pelvaro.ima.Ext.Framework.callbacks.TabListener#onTabClosed(String,
     *      ResourceTreeNode)
     */
    public void onTabClosed(@SuppressWarnings("unused") String tabNumber, @SuppressWarnings("unused") ResourceTreeNode document) {
        // dcsHostChanged ignores its argument, so 0 serves only to re-read DcsHost.isEnabled and
        // update the two report buttons.
        dcsHostChanged(0);
        
        // Clears any cached currency defaults, in case they changed.
        CurrencyDefaults.initialise();
    }

    /**
     * @see com.pelvaro.ima.Ext.Framework.callbacks.TabListener#canCloseTab(String,
     *      ResourceTreeNode)
     */
    public boolean canCloseTab(@SuppressWarnings("unused") String title, @SuppressWarnings("unused") ResourceTreeNode document) {
        // Closing the tab is never refused.
        return true;
    }
}

/* end of file */
