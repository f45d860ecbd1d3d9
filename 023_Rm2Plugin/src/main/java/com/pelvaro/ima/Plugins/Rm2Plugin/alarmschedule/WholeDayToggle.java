/*
 * A whole-day check box for one day row. When the user toggles it, it marks the view dirty, flips
 * that day's entry in the view's whole-day list, and has the view update the row.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarmschedule;

import com.pelvaro.ima.Plugins.Rm2Plugin.controls.CheckBoxPanel;

import java.awt.event.ActionEvent;

class WholeDayToggle extends CheckBoxPanel
{
    private int dayIndex;
    private final AlarmDataCaptureScheduleView view;

    //-----------------------------------------------------------------------

    public WholeDayToggle(AlarmDataCaptureScheduleView view, int index)
    {
        this.view = view;
        this.dayIndex = index;
    }

    //-----------------------------------------------------------------------
    // When the check changes, update the model list as needed.

    public void actionPerformed(ActionEvent e)
    {
        // Ignored while the view loads monitor values. The flip below needs the whole-day list to
        // hold seven entries, which is only true after setWholeDayValues has run.
        if (AlarmDataCaptureScheduleView.isSettingFromModel(view))
        {
            return;
        }

        AlarmDataCaptureScheduleView.setDirty(view, true);

        // Modify the array element at the current index.

        AlarmDataCaptureScheduleView.wholeDayListOf(view).set(dayIndex,
                new Boolean(!((Boolean) AlarmDataCaptureScheduleView.wholeDayListOf(view)
                    .get(dayIndex)).booleanValue()));

        // The row update runs after the flip, so the hour fields follow the new value: true
        // disables them, and false enables them while monitoring is on.
        AlarmDataCaptureScheduleView.updateRowOf(view, dayIndex);
    }
}
