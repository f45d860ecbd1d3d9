/*
 * Swing action that, when fired, ends any edit in progress in the panel's metric table by calling
 * stopEditing with false; with no active edit it does nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class StopEditingAction extends AbstractAction {
    private final AlarmPropertiesPanel table;
    
    StopEditingAction(AlarmPropertiesPanel table, String name) {
        super(name);
        this.table = table;
    }
    
    public void actionPerformed(ActionEvent e) {
        if (table.metricTable.isEditing()) {
            table.metricTable.stopEditing(false);
        }
    }
}
