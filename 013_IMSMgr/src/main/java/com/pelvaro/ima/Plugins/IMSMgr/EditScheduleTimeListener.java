/*
 * Relays every action event to ScheduleWizardPage.OnEditScheduleTime with no arguments. The page
 * reference is set once in the constructor and never replaced.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditScheduleTimeListener implements ActionListener
{
    private final ScheduleWizardPage schedulingPanel;

    EditScheduleTimeListener(ScheduleWizardPage schedulingPanel)
    {
        this.schedulingPanel = schedulingPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        schedulingPanel.OnEditScheduleTime();
    }
}
