/*
 * Selects all text in the owning calendar's year field on focus gain, so typing replaces the year;
 * losing focus does nothing.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class YearFieldFocusListener implements FocusListener
{
    private final CalendarPanel owner;

    YearFieldFocusListener(CalendarPanel calendarpanel)
    {
        owner = calendarpanel;
    }

    public void focusGained(FocusEvent focusevent)
    {
        owner.yearField.selectAll();
    }

    public void focusLost(FocusEvent focusevent)
    {
    }
}
