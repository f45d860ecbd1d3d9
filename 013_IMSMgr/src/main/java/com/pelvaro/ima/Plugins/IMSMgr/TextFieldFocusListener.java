package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TextFieldFocusListener implements FocusListener
{
    private final SchedulePanel optionsPanel;

    TextFieldFocusListener(SchedulePanel optionsPanel)
    {
        this.optionsPanel = optionsPanel;
    }

    public void focusGained(FocusEvent e)
    {
        // Selects all the text on focus so typing replaces the whole date.
        SchedulePanel.getDateField(optionsPanel).selectAll();
    }

    public void focusLost(FocusEvent e)
    {
    }
}
