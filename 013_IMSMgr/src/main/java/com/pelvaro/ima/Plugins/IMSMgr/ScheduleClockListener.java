package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScheduleClockListener implements ActionListener
{
    private final ScheduleDetailPanel panel;

    ScheduleClockListener(ScheduleDetailPanel panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The stored start time and the date field are both set from the same clock reading, so
        // they agree.
        ScheduleDetailPanel.setStartTime(panel, System.currentTimeMillis());
        ScheduleDetailPanel.getDateField(panel).setText(AppServices.formatFullDate(ScheduleDetailPanel.getStartTime(panel)));
    }
}
