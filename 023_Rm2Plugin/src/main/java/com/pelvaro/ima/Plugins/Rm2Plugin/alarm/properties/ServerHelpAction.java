/*
 * Help action for the server threshold dialog; it always opens the same help topic, whatever the
 * panel's state, and the panel also binds it to the F1 key.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

public class ServerHelpAction extends BaseAction {

    private final ServerThresholdPanel panel;

    public ServerHelpAction(ServerThresholdPanel serverThresholdPanel) {
        super(RmPlugin.getString("HELP"));
        this.panel = serverThresholdPanel;
    }

    public void actionPerformed(ActionEvent e) {
        IMAHelpMgr.a("rmsAdvanced_Threshold_Configuration");
    }
}
