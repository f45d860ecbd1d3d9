/*
 * Cancel action for the server threshold dialog: it closes the dialog without copying the
 * threshold row back, so the caller's metric table keeps its old values.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

public class ServerCancelAction extends BaseAction {

    private final ServerThresholdPanel panel;

    public ServerCancelAction(ServerThresholdPanel serverThresholdPanel) {
        super(RmPlugin.getString("CANCEL"));
        this.panel = serverThresholdPanel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.closeDialog();
    }
}
