/*
 * Action with the add icons that opens an AddLicenseDialog for the host. While the ImaContext
 * service's isWaiting reports true, it returns at once without a dialog, so clicks in that state
 * are ignored.
 */
package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.LicenseMgr.dialogs.AddLicenseDialog;
import com.pelvaro.ima.Plugins.LicenseMgr.dialogs.LicenseDialog;

import java.awt.event.ActionEvent;

public class OpenLicenseDialogAction extends BaseAction {
    private final LicenseMenuBuilder manager;

    public OpenLicenseDialogAction(LicenseMenuBuilder manager, String name) {
        super(name,
                LicenseMenuBuilder.getAddIcon(manager),
                LicenseMenuBuilder.getAddDisabledIcon(manager));
        this.manager = manager;
    }

    public void actionPerformed(ActionEvent event) {
        if (ImaContext.getService().isWaiting()) {
            return;
        }
        LicenseDialog dlg = new AddLicenseDialog(LicenseMenuBuilder.getHost(this.manager));
        dlg.showDialog();
    }
}
