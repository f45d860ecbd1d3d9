/*
 * A named framework action that calls resetPrinters on the client printer panel each time it
 * fires; the event is not examined.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import java.awt.event.ActionEvent;

class ResetPrintersAction extends BaseAction {

    private final ClientPrinterPanel panel;

    ResetPrintersAction(ClientPrinterPanel clientprinterpanel, String s) {
        super(s);
        panel = clientprinterpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        panel.resetPrinters();
    }
}
