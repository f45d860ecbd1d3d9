/*
 * Refresh action that runs the given Refreshable when there is one. Otherwise it refreshes the
 * license view when the host has a product page. Failing that, it refreshes everything when a
 * server licenses page exists, and shows error 703 when neither exists.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

public class NavigateAction extends BaseAction {
    private Refreshable action;
    private final LicenseMenuBuilder manager;

    public NavigateAction(LicenseMenuBuilder manager, String name, Refreshable r) {
        super(name);
        this.manager = manager;
        action = r;
    }

    public void actionPerformed(ActionEvent event) {
        if (action != null) {
            action.refresh();
        } else {
            if (LicenseMenuBuilder.getHost(manager).getProductPage() != null) {
                LicenseMenuBuilder.getHost(manager).refreshLicenseView(true);
            } else {
                if (LicenseMenuBuilder.getHost(manager).getServerLicensesPage() != null) {
                    LicenseMenuBuilder.getHost(manager).refreshAll(true);
                } else {
                    LicenseMenuBuilder.getHost(manager).showErrorCode(703);
                }
            }
        }
    }
}
