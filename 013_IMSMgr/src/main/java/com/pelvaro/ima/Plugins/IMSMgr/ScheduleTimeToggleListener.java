/*
 * Switches the ScheduleDetailDialog's day combo and time picker off for the "now" choice and on
 * for any other action command.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScheduleTimeToggleListener implements ActionListener
{
    private final ScheduleDetailDialog scheduleTimePanel;

    ScheduleTimeToggleListener(ScheduleDetailDialog scheduleTimePanel)
    {
        this.scheduleTimePanel = scheduleTimePanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        String actionCommand = e.getActionCommand();
        // The match is exact, so only "now" disables the controls; a null command throws on this
        // comparison.
        if (actionCommand.equals("now"))
        {
            ScheduleDetailDialog.getDayCombo(scheduleTimePanel).setEnabled(false);
            ScheduleDetailDialog.getTimePicker(scheduleTimePanel).setEnabled(false);
        }
        else
        {
            ScheduleDetailDialog.getDayCombo(scheduleTimePanel).setEnabled(true);
            ScheduleDetailDialog.getTimePicker(scheduleTimePanel).setEnabled(true);
            // On re-enabling, the combo is also reset to the dialog's stored day index, whatever
            // day it showed before.
            ScheduleDetailDialog.getDayCombo(scheduleTimePanel).setSelectedIndex(ScheduleDetailDialog.getDayIndex(scheduleTimePanel));
        }
    }
}
