/*
 * OK action for the server threshold dialog: it finishes any open cell edit, copies the threshold
 * row into the caller's metric row, then closes the dialog.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

public class ServerOkAction extends BaseAction {

    private final ServerThresholdPanel panel;

    public ServerOkAction(ServerThresholdPanel serverThresholdPanel) {
        super(RmPlugin.getString("OK"));
        this.panel = serverThresholdPanel;
    }

    public void actionPerformed(ActionEvent e) {
        // Ending the edit first puts the typed value into the model before it is copied.
        if (panel.metricTable.isEditing()) {
            panel.metricTable.commitEditing(false);
        }
        panel.copyToTableModel();
        panel.closeDialog();
    }
}
