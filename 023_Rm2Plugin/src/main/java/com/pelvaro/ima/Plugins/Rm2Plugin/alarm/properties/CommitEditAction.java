/*
 * Swing action that, when fired, commits an in-progress edit of the panel's metric table, and does
 * nothing when the table is not editing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action for commiting changes if table is currently editing.
 */

class CommitEditAction extends AbstractAction {
    private final ServerThresholdPanel panel;

    CommitEditAction(ServerThresholdPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if(panel.metricTable.isEditing()){
            panel.metricTable.commitEditing();
        }
    }
}
