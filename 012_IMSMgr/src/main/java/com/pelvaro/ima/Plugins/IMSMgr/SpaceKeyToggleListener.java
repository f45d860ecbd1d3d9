/*
 * Treats a space key press on a calendar day label like a click, passing whether Ctrl is held; the
 * event source must be a CheckableLabel or the cast fails.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards space key presses on labels on to the calendar.
 */
class SpaceKeyToggleListener extends KeyAdapter
{

    private final CalendarPanel owner;
    SpaceKeyToggleListener(final CalendarPanel owner)
    {
        this.owner = owner;
    }
    
    public void keyPressed(KeyEvent event)
    {
        if (event.getKeyCode() == KeyEvent.VK_SPACE)
        {
            owner.onDayClicked( (CheckableLabel) event.getComponent(), event.isControlDown() );
        }
    }

}
