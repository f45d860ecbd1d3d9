/*
 * Help button action for the metric properties dialog; it picks the help topic by panel type (the
 * server topic for type 0, the application topic for every other type) and opens it through
 * IMAHelpMgr.a.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

public class MetricHelpAction extends BaseAction {

    private final AlarmPropertiesPanel dialog;

    public MetricHelpAction(AlarmPropertiesPanel alarmPropertiesPanel) {
        super(RmPlugin.getString("HELP"));
        this.dialog = alarmPropertiesPanel;
    }

    public void actionPerformed(ActionEvent e) {
        if (dialog.panelType == 0) {
            IMAHelpMgr.a("rmsServer_Metric_Properties"); // When in server view
        } else {
            IMAHelpMgr.a("rmsApplication_Metric_Properties"); // When in application view
        }
    }
}
