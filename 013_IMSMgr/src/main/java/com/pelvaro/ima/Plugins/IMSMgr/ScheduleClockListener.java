/*
 * On each action, sets the ScheduleDetailDialog's start time to the current system clock. That
 * same stored time, formatted with ResourceStrings.formatDateTime, is then written into the
 * dialog's date field.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScheduleClockListener implements ActionListener
{
    private final ScheduleDetailDialog panel;

    ScheduleClockListener(ScheduleDetailDialog panel)
    {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        ScheduleDetailDialog.setStartTime(panel, System.currentTimeMillis());
        ScheduleDetailDialog.getDateField(panel).setText(ResourceStrings.formatDateTime(ScheduleDetailDialog.getStartTime(panel)));
    }
}
