/*
 * Selects all text in the SchedulePage's date field whenever the field gains focus, so typed input
 * replaces it. Losing focus does nothing.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class TextFieldFocusListener implements FocusListener
{
    private final SchedulePage optionsPanel;

    TextFieldFocusListener(SchedulePage optionsPanel)
    {
        this.optionsPanel = optionsPanel;
    }

    public void focusGained(FocusEvent e)
    {
        SchedulePage.getDateField(optionsPanel).selectAll();
    }

    public void focusLost(FocusEvent e)
    {
    }
}
