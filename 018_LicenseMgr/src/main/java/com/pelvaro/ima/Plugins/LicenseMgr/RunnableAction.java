/*
 * Runs a Runnable chosen by mode. Mode 0 uses the one passed in, 2 the license numbers page, 3 the
 * server licenses page, and 1 the connection page followed by the product page. A null choice
 * shows error 702, and any other mode always leads there.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

public class RunnableAction extends BaseAction {
    private final LicenseMenuBuilder manager;
    private Runnable action;
    private int mode;

    public RunnableAction(LicenseMenuBuilder manager, String name, Runnable huh, int mode) {
        super(name);
        this.manager = manager;
        action = huh;
        this.mode = mode;
    }

    public void actionPerformed(ActionEvent event) {
        Runnable r = null;
        if (mode == 1) {
            // run the connection page first, then the product page
            r = LicenseMenuBuilder.getHost(manager).getConnectionPage();
            if (r != null) {
                r.run();
                r = LicenseMenuBuilder.getHost(manager).getProductPage();
            }
        } else {
            if (mode == 0) {
                r = action;
            } else if (mode == 2) {
                r = LicenseMenuBuilder.getHost(manager).getLicenseNumbersPage();
            } else if (mode == 3) {
                r = LicenseMenuBuilder.getHost(manager).getServerLicensesPage();
            }
        }
        if (r != null) {
            r.run();
        } else {
            LicenseMenuBuilder.getHost(manager).showErrorCode(702);
        }
    }
}
