package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *	<p>Listens for the "Next year" button event.  This event causes the calendar to be increased (1 year later),
  * and then refreshes the display of the dayboxes.</p>
  */
class NextYearListener implements ActionListener
{

    private final CalendarPanel owner;

    /**
      * Constructor.
      * @param calendarpanel Owning instance of the {@link CalendarPanel} class.
      */
    NextYearListener(CalendarPanel calendarpanel)
    {
        owner = calendarpanel;
    }

    /**
      * Invoked when an action occurs.
      */
    public void actionPerformed(ActionEvent paramEvent)
    {
        // Non-numeric text throws NumberFormatException. The field is rewritten in plain form, so
        // "0099" becomes "100".
        int ny = Integer.parseInt(owner.yearField.getText()) + 1;
        owner.currentCalendar.set(1, ny);
        owner.yearField.setText((new StringBuffer()).append("").append(ny).toString());
        // The calendar is set before the refresh, which reads it.
        CalendarPanel.refreshCalendar(owner, owner.currentCalendar);
    }
}
