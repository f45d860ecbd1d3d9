/*
 * Passes each action on to SchedulePanel.OnClickOptionButton. The event is ignored, and the panel
 * is fixed at construction.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionButtonListener implements ActionListener
{
    private final SchedulePanel optionsPanel;

    OptionButtonListener(SchedulePanel optionsPanel)
    {
        this.optionsPanel = optionsPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        optionsPanel.OnClickOptionButton();
    }
}
