/*
 * Turns the SchedulePage's date button, date field and time picker off or on together, depending
 * on the action command of the choice that fired.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NowToggleListener implements ActionListener
{
    private final SchedulePage optionsPanel;

    NowToggleListener(SchedulePage optionsPanel)
    {
        this.optionsPanel = optionsPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        String actionCommand = e.getActionCommand();
        // Only the exact command "now" disables the three controls; any other command, including
        // "Now" in a different case, enables them. The comparison is called on the command, so a
        // null command throws.
        if (actionCommand.equals("now"))
        {
            optionsPanel.dateButton.setEnabled(false);
            SchedulePage.getDateField(optionsPanel).setEnabled(false);
            SchedulePage.getTimePicker(optionsPanel).setEnabled(false);
        }
        else
        {
            optionsPanel.dateButton.setEnabled(true);
            SchedulePage.getDateField(optionsPanel).setEnabled(true);
            SchedulePage.getTimePicker(optionsPanel).setEnabled(true);
        }
    }
}
