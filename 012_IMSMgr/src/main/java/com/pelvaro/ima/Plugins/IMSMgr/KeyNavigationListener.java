package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
  *	<p>The down arrow key clicks the previous year button, the up arrow key the next year button.</p>
  */
class KeyNavigationListener implements KeyListener
{
    private final CalendarPanel owner;

    KeyNavigationListener(CalendarPanel calendarpanel)
    {
        owner = calendarpanel;
    }

    public void keyTyped(KeyEvent kevent)
    {
    }

    public void keyPressed(KeyEvent kevent)
    {
        // Key code 40 is VK_DOWN and 38 is VK_UP. doClick runs the buttons' own listeners, so keys
        // and clicks behave alike. Other keys are ignored.
        if(kevent.getKeyCode() == 40)
        {
            owner.prevYearButton.doClick();
            return;
        }
        if(kevent.getKeyCode() == 38)
        {
            owner.nextYearButton.doClick();
            return;
        }
    }

    public void keyReleased(KeyEvent kevent)
    {
    }
}
