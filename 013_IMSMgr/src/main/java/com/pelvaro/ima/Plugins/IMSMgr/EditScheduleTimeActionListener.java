/*
 * On any action, passes the SchedulePage's date field and its scheduleDates to OnEditScheduleTime
 * on that page. The event object itself is not read.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditScheduleTimeActionListener implements ActionListener
{
    private final SchedulePage optionsPanel;

    EditScheduleTimeActionListener(SchedulePage optionsPanel)
    {
        this.optionsPanel = optionsPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        optionsPanel.OnEditScheduleTime(SchedulePage.getDateField(optionsPanel), optionsPanel.scheduleDates);
    }
}
