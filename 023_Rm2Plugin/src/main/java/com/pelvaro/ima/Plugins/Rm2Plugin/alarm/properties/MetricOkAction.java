/*
 * OK button action for the metric properties dialog: it commits pending table edits, and if
 * validateInvalidMetrics returns false, it saves through the server or application context by
 * panel type and closes that dialog; otherwise the dialog stays open.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

public class MetricOkAction extends BaseAction {

    private final AlarmPropertiesPanel dialog;

    public MetricOkAction(AlarmPropertiesPanel alarmPropertiesPanel) {
        super(RmPlugin.getString("OK"));
        this.dialog = alarmPropertiesPanel;
    }

    public void actionPerformed(ActionEvent e) {
        // Acts only while the OK button itself has focus.
        if (dialog.okButton.hasFocus()) {
            dialog.metricTable.commitEdits();
            if (!AlarmPropertiesPanel.validateInvalidMetrics(dialog)) {
                if (dialog.panelType == 0) {
                    dialog.serverContext.saveMetrics();
                    dialog.listener.close();
                } else {
                    dialog.appContext.saveMetrics();
                    dialog.appListener.close();
                }
            }
        }
    }
}
