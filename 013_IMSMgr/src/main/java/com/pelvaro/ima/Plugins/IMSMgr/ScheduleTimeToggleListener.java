package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScheduleTimeToggleListener implements ActionListener
{
    private final ScheduleDetailPanel scheduleTimePanel;

    ScheduleTimeToggleListener(ScheduleDetailPanel scheduleTimePanel)
    {
        this.scheduleTimePanel = scheduleTimePanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        String actionCommand = e.getActionCommand();
        // The command "now" disables the day and time pickers. Any other command enables them and
        // restores the stored day index. Every source must supply a non-null action command.
        if (actionCommand.equals("now"))
        {
            ScheduleDetailPanel.getDayCombo(scheduleTimePanel).setEnabled(false);
            ScheduleDetailPanel.getTimePicker(scheduleTimePanel).setEnabled(false);
        }
        else
        {
            ScheduleDetailPanel.getDayCombo(scheduleTimePanel).setEnabled(true);
            ScheduleDetailPanel.getTimePicker(scheduleTimePanel).setEnabled(true);
            ScheduleDetailPanel.getDayCombo(scheduleTimePanel).setSelectedIndex(ScheduleDetailPanel.getDayIndex(scheduleTimePanel));
        }
    }
}
