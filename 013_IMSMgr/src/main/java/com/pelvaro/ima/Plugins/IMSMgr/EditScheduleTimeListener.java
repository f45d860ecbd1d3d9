package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditScheduleTimeListener implements ActionListener
{
    private final ScheduleSummaryPanel schedulingPanel;

    EditScheduleTimeListener(ScheduleSummaryPanel schedulingPanel)
    {
        this.schedulingPanel = schedulingPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Forwards the click to the summary panel's schedule-time editor.
        schedulingPanel.OnEditScheduleTime();
    }
}
