/*
 * Turns any invocation into an "add" command for the replication panel, so the panel's own
 * actionPerformed handles it with its other commands.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import java.awt.event.ActionEvent;

class AddListAction extends BaseAction {

    private final AutoReplicationPanel panel;

    AddListAction(AutoReplicationPanel autoreplicationpanel, String s) {
        super(s);
        panel = autoreplicationpanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // Source and event id are kept; only the command string changes.
        ActionEvent actionevent1 = new ActionEvent(actionevent.getSource(), actionevent.getID(), "add");
        panel.actionPerformed(actionevent1);
    }
}
