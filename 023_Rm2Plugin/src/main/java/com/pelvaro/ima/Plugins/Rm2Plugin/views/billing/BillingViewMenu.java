package com.pelvaro.ima.Plugins.Rm2Plugin.views.billing;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DcsHost;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Contains the static view menu (popup) functionality for the billing view.
 *
 */
public class BillingViewMenu {

    /**
     * One popup is reused for every showMenu call. Only the fees text and the enabled state of two
     * items are refreshed each time.
     */
    protected JPopupMenu menu = new JPopupMenu("view");
    JMenuItem billCostCentreItem;
    JMenuItem billDomainItem;
    JMenuItem feesItem;

    /**
     * Creates a new BillingViewMenu
     *
     * @param actions the RM shared action factory
     */
    public BillingViewMenu(RmActionFactory actions) {

        // 1. Billing Fees
        feesItem = new JMenuItem(actions.getBillingFeesAction());

        // 2. Generating Cost-center
        JMenuItem billInitItem = new JMenuItem(actions.getBillingCostCentreAction());

        // 3. Generate on Domain Name
        billCostCentreItem = new JMenuItem(actions.getBillingReportByCostCentreAction());
        billDomainItem = new JMenuItem(actions.getBillingReportByNtDomainAction());

        // 4. Saved views
        JMenuItem billSavedRptItem = new JMenuItem(actions.createSavedViewAction());

        // Fixed text from string keys replaces the names the actions supply for these four items.
        // The fees text is set in showMenu instead.
        billInitItem.setText(RmPlugin.getString("BILLING_MENU_ACTION_COSTCENTER_NAME"));
        billCostCentreItem.setText(RmPlugin.getString("BILLING_MENU_ACTION_BILLCOSTCENTER_NAME"));
        billDomainItem.setText(RmPlugin.getString("BILLING_MENU_ACTION_BILLDOMAIN_NAME"));
        billSavedRptItem.setText(RmPlugin.getString("BILLING_REPORT_SAVEDRPTS_BUTTON"));

        menu.add(feesItem);
        menu.add(billInitItem);
        menu.addSeparator();
        menu.add(billCostCentreItem);
        menu.add(billDomainItem);
        menu.addSeparator();
        menu.add(billSavedRptItem);
    }

    /**
     * Shows the menu with the correct state.
     *
     * @param component the component to popup the menu over
     * @param x the x location where the menu will appear
     * @param y the y location where the menu will appear
     */
    public void showMenu(Component component, int x, int y) {

        // The license is checked on every popup, so a license change shows on the next open.
        if (LicenseProcessor.hasFr3License()) {
        	feesItem.setText(RmPlugin.getString("BILLING_MENU_ACTION_FEES_NAME_FR3"));
        } else {
        	feesItem.setText(RmPlugin.getString("BILLING_MENU_ACTION_FEES_NAME"));
        }
        
        boolean isDcsEnabled = DcsHost.isEnabled();

        // Only the two report items depend on DCS; the fees, cost-centre and saved-view items are
        // never disabled here.
        billCostCentreItem.setEnabled(isDcsEnabled);
        billDomainItem.setEnabled(isDcsEnabled);

        // show the menu.
        menu.show(component, x, y);
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "BillingViewMenu: ";
    }
}

/* end of file */
