/*
 * Re-sends any invocation to the mappings panel's actionPerformed as a "delete" command, keeping
 * the original event's source and id so the panel can dispatch it.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import java.awt.event.ActionEvent;

class PortDeleteAction extends BaseAction {

    private final MappingsPanel panel;

    PortDeleteAction(MappingsPanel mappingspanel, String s) {
        super(s);
        panel = mappingspanel;
    }

    public void actionPerformed(ActionEvent actionevent) {
        ActionEvent actionevent1 = new ActionEvent(actionevent.getSource(), actionevent.getID(), "delete");
        panel.actionPerformed(actionevent1);
    }
}
