/*
 * Menu action that runs refresh2 for type 6 or clear for type 7 on a LicenseViewListener. Only
 * type 6 gets the change icons. With no handler given, the host's server licenses page is used. If
 * that is null too, error 702 is shown. Other type values do nothing.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

public class LicenseOperationAction extends BaseAction {
    private final LicenseMenuBuilder manager;
    private int actionType;
    private LicenseViewListener handler = null;

    public LicenseOperationAction(LicenseMenuBuilder manager, String name, LicenseViewListener handler, int type) {
        super(name, 
                type == 6 ? 
                    LicenseMenuBuilder.getChangeIcon(manager) : null,
                type == 6 ? 
                    LicenseMenuBuilder.getChangeDisabledIcon(manager) : null);
        this.manager = manager;
        this.handler = handler;
        actionType = type;
    }

    public void actionPerformed(ActionEvent event) {
        LicenseViewListener h = handler;
        if (h == null) {
            h = LicenseMenuBuilder.getHost(manager).getServerLicensesPage();
        }
        if (h != null) {
            switch (actionType) {
                case 6:
                    h.refresh2();
                    break;
                case 7:
                    h.clear();
                    break;
            }
        } else {
            LicenseMenuBuilder.getHost(manager).showErrorCode(702);
        }
    }
}
