/*
 * Connects the OK and Cancel results of the schedule dates dialog to a calendar dialog. OK hands
 * the calendar's selected dates to the schedule dialog, and Cancel puts the schedule dialog's
 * stored dates back into the calendar. Both then hide the schedule dialog.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;

class ScheduleDatesButtonListener extends ButtonListener
{
    private final CalendarDialog calendarDialog;
    private final ScheduleDialog scheduleDialog;

    ScheduleDatesButtonListener(ScheduleDialog scheduleDialog, CalendarDialog calendarDialog, int buttons)
    {
        super(buttons);
        this.scheduleDialog = scheduleDialog;
        this.calendarDialog = calendarDialog;
    }

    @Override
    public boolean buttonPressed(int result)
    {
        switch (result)
        {
        case 16: // OK button
            scheduleDialog.OnSetScheduleDates(calendarDialog.getSelectedDates());
            ((Component)ScheduleDialog.getScheduleDialog(scheduleDialog)).setVisible(false);
            break;
        case 4: // Cancel button
            // return schedule days to previous value
            calendarDialog.setSelectedDates(scheduleDialog.scheduleDates);

            ((Component)ScheduleDialog.getScheduleDialog(scheduleDialog)).setVisible(false);
            // Only the Cancel path resets the calendar to today; OK leaves it on the month it
            // shows.
            calendarDialog.resetToToday();
            break;
        default:
            break;
        }
        return true;
    }
}
