/*
 * Repaints a component each time it gains or loses focus, so painting that checks hasFocus is
 * refreshed in both directions.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class RepaintOnFocusListener implements FocusListener
{
    private final CalendarPanel owner;

    RepaintOnFocusListener(CalendarPanel calendarpanel)
    {
        owner = calendarpanel;
    }

    public void focusGained(FocusEvent focusevent)
    {
        focusevent.getComponent().repaint();
    }

    public void focusLost(FocusEvent focusevent)
    {
        focusevent.getComponent().repaint();
    }
}
