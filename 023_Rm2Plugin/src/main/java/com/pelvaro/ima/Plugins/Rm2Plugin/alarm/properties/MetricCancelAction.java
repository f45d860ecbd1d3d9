/*
 * Cancel button action for the metric properties dialog; it closes without saving, through the
 * server listener when the panel type is 0 and through the application listener for any other
 * type.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

public class MetricCancelAction extends BaseAction {

    private final AlarmPropertiesPanel dialog;

    public MetricCancelAction(AlarmPropertiesPanel alarmPropertiesPanel) {
        super(RmPlugin.getString("CANCEL"));
        this.dialog = alarmPropertiesPanel;
    }

    public void actionPerformed(ActionEvent e) {
        if (dialog.panelType == 0) {
            dialog.listener.close();
        } else {
            dialog.appListener.close();
        }
    }
}
