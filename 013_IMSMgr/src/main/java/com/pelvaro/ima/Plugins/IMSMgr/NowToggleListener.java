package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NowToggleListener implements ActionListener
{
    private final SchedulePanel optionsPanel;

    NowToggleListener(SchedulePanel optionsPanel)
    {
        this.optionsPanel = optionsPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        String actionCommand = e.getActionCommand();
        // "now" disables the edit button, date field and time picker. Any other command enables
        // all three. The action command must not be null.
        if (actionCommand.equals("now"))
        {
            optionsPanel.editDateButton.setEnabled(false);
            SchedulePanel.getDateField(optionsPanel).setEnabled(false);
            SchedulePanel.getTimePicker(optionsPanel).setEnabled(false);
        }
        else
        {
            optionsPanel.editDateButton.setEnabled(true);
            SchedulePanel.getDateField(optionsPanel).setEnabled(true);
            SchedulePanel.getTimePicker(optionsPanel).setEnabled(true);
        }
    }
}
