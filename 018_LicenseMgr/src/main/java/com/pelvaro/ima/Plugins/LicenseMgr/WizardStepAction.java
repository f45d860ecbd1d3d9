/*
 * Action that calls open for type 2, close for type 3 or refreshView for type 4 on a
 * LicenseActions handler. Type 2 gets the activate icons and type 3 the remove icons; other types
 * get none. It does nothing while the ImaContext service reports waiting. A null handler falls
 * back to the host's license numbers page. When that is null too, error 702 is shown, and other
 * type values do nothing.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.ActionEvent;

public class WizardStepAction extends BaseAction {
    private final LicenseMenuBuilder manager;
    private int actionType;
    private LicenseActions handler = null;

    public WizardStepAction(LicenseMenuBuilder manager, String name, LicenseActions h, int type) {
        super(name,
                type == 2 ?
                    LicenseMenuBuilder.getActivateIcon(manager) :
                    ((type == 3) ?
                         LicenseMenuBuilder.getRemoveIcon(manager) : null),
                type == 2 ?
                    LicenseMenuBuilder.getActivateDisabledIcon(manager) :
                    ((type == 3) ?
                        LicenseMenuBuilder.getRemoveDisabledIcon(manager) : null));
        this.manager = manager;
        handler = h;
        actionType = type;
    }

    public void actionPerformed(ActionEvent event) {
        if (ImaContext.getService().isWaiting()) {
            return;
        }
        LicenseActions h = this.handler;
        if (h == null) {
            h = LicenseMenuBuilder.getHost(manager).getLicenseNumbersPage();
        }
        if (h != null) {
            switch (actionType) {
                case 2:
                    h.open();
                    break;
                case 3:
                    h.close();
                    break;
                case 4:
                    h.refreshView();
                    break;
            }
        } else {
            LicenseMenuBuilder.getHost(manager).showErrorCode(702);
        }
    }
}
