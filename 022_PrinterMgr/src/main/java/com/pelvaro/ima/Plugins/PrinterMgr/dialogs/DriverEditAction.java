/*
 * Re-sends any invocation to the printer access panel's actionPerformed as an "edit" command,
 * keeping the original source and event id so the panel routes it with its other commands.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import java.awt.event.ActionEvent;

class DriverEditAction extends BaseAction {

    private final PrinterAccessPanel panel;

    DriverEditAction(PrinterAccessPanel printeraccesspanel, String s) {
        super(s);
        panel = printeraccesspanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        ActionEvent actionevent1 = new ActionEvent(actionevent.getSource(), actionevent.getID(), "edit");
        panel.actionPerformed(actionevent1);
    }
}
