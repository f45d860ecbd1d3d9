/*
 * A monitor check box for one day row. When the user toggles it, it marks the view dirty and has
 * the view enable or disable that row's other controls. Changes made while the view loads document
 * values are ignored.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarmschedule;

import com.pelvaro.ima.Plugins.Rm2Plugin.controls.CheckBoxPanel;

import java.awt.event.ActionEvent;

class MonitorToggle extends CheckBoxPanel
{
    private int dayIndex;
    private final AlarmDataCaptureScheduleView view;

    //-----------------------------------------------------------------------

    public MonitorToggle(AlarmDataCaptureScheduleView view, int index)
    {
        this.view = view;
        this.dayIndex = index;
    }

    //-----------------------------------------------------------------------
    // When the check changes, update the row as needed.

    public void actionPerformed(ActionEvent e)
    {
        // Skipped while setMonitorValues sets the boxes from the document, so loading does not
        // count as a user change.
        if (AlarmDataCaptureScheduleView.isSettingFromModel(view))
        {
            return;
        }

        AlarmDataCaptureScheduleView.setDirty(view, true);

        AlarmDataCaptureScheduleView.updateRowOf(view, dayIndex);
    }
}
