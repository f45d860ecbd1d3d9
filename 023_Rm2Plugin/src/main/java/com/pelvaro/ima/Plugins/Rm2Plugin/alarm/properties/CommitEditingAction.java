/*
 * Swing action that, when fired, finishes any edit in progress in the panel's metric table by
 * calling its commitEditing; with no active edit it does nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommitEditingAction extends AbstractAction {
    private final AlarmPropertiesPanel table;
    
    CommitEditingAction(AlarmPropertiesPanel table, String name) {
        super(name);
        this.table = table;
    }
    public void actionPerformed(ActionEvent e) {
        if (table.metricTable.isEditing()) {
            table.metricTable.commitEditing();
        }
    }
}
