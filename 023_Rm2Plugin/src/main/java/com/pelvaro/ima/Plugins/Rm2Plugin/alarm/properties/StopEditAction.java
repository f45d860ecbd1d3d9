/*
 * Swing action that, when fired, stops an in-progress edit of the panel's metric table through
 * stopEditing(false), and does nothing when the table is not editing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Action for stopping editing if table is currently editing.
 */

class StopEditAction extends AbstractAction {
    private final ServerThresholdPanel panel;

    StopEditAction(ServerThresholdPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        if(panel.metricTable.isEditing()){
            panel.metricTable.stopEditing(false);
        }
    }
}
