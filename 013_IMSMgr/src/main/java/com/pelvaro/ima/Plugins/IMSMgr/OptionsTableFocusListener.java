package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class OptionsTableFocusListener implements FocusListener
{
    private final SchedulePanel optionsPanel;

    OptionsTableFocusListener(SchedulePanel optionsPanel)
    {
        this.optionsPanel = optionsPanel;
    }

    public void focusGained(FocusEvent e)
    {
        // Selects the first entry when focus arrives and clears the selection when focus leaves.
        SchedulePanel.getServerTree(optionsPanel).setSelectionInterval(0, 0);
    }

    public void focusLost(FocusEvent e)
    {
        SchedulePanel.getServerTree(optionsPanel).clearSelection();
    }
}
