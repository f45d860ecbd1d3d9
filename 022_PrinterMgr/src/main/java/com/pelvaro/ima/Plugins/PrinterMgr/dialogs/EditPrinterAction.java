/*
 * A named framework action that calls editPrinter on the client printer panel each time it fires,
 * without looking at the event.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import java.awt.event.ActionEvent;

class EditPrinterAction extends BaseAction {

    private final ClientPrinterPanel panel;

    EditPrinterAction(ClientPrinterPanel clientprinterpanel, String s) {
        super(s);
        panel = clientprinterpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        panel.editPrinter();
    }
}
