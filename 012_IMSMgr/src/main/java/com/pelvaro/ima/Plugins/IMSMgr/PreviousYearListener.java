package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *	<p>Listens for the "Previous year" button event.  This event causes the calendar to be reduced (1 year before), and
  * then refreshes the display of the dayboxes.</p>
  */
class PreviousYearListener implements ActionListener
{

    private final CalendarPanel owner;

    /**
      * Constructor.
      * @param calendarpanel Owning instance of the {@link CalendarPanel} class.
      */
    PreviousYearListener(CalendarPanel calendarpanel)
    {
        owner = calendarpanel;
    }

    /**
      * Invoked when an action occurs.
      */
    public void actionPerformed(ActionEvent paramEvent)
    {
        // Field 1 is Calendar.YEAR. The text must parse as an int and is rewritten from the
        // result, so "0099" becomes "98".
        int ny = Integer.parseInt(owner.yearField.getText()) - 1;
        owner.currentCalendar.set(1, ny);
        owner.yearField.setText((new StringBuffer()).append("").append(ny).toString());
        // The refresh runs last so the day boxes are built for the new year.
        CalendarPanel.refreshCalendar(owner, owner.currentCalendar);
    }
}
