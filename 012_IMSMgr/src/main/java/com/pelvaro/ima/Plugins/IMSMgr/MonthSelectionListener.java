package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *	<p>Listens for the event raised when the currently selected month has been changed.  When the month is changed, the combo
  * box sets the month of the calendar to the new month, and the display is refreshed accordingly.</p>
  */
class MonthSelectionListener implements ActionListener
{

    private final CalendarPanel owner;

    MonthSelectionListener(CalendarPanel calendarpanel)
    {
        owner = calendarpanel;
    }

    /**
      * Invoked when an action occurs.
      */
    public void actionPerformed(ActionEvent paramEvent)
    {
        int nNewMonth = owner.monthCombo.getSelectedIndex();
        // Field 2 is Calendar.MONTH. A day too large for the new month rolls over, so Jan 31 set
        // to month 1 reads back as March 3.
        owner.currentCalendar.set(2, nNewMonth);
        // Setting the month a second time after such a rollover gives the chosen month, e.g.
        // February 3.
        if(nNewMonth != owner.currentCalendar.get(2))
            owner.currentCalendar.set(2, nNewMonth);
        CalendarPanel.refreshCalendar(owner, owner.currentCalendar);
    }
}
