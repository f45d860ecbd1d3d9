package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *	<p>Listens for the "Next month" button event.  This event causes the calendar to be increased by 1 month (and updates
  * the status of the combo box).</p>
  */
class NextMonthListener implements ActionListener
{

    private final CalendarPanel owner;

    /**
      * Constructor.
      * @param calendarpanel Owning instance of the {@link CalendarPanel} class.
      */
    NextMonthListener(CalendarPanel calendarpanel)
    {
        owner = calendarpanel;
    }

    /**
      * Invoked when an action occurs.
      */
    public void actionPerformed(ActionEvent paramEvent)
    {
        int npm = owner.monthCombo.getSelectedIndex() + 1;
        // Stepping past December (index 11) wraps to January (0) of the next year. Non-numeric
        // year text throws NumberFormatException.
        if(npm > 11)
        {
            npm = 0;
            int ny = Integer.parseInt(owner.yearField.getText()) + 1;
            owner.currentCalendar.set(1, ny);
            owner.yearField.setText((new StringBuffer()).append("").append(ny).toString());
        }
        // The year changes first and the combo second, so listeners fired by setSelectedIndex read
        // the updated year.
        owner.monthCombo.setSelectedIndex(npm);
        owner.currentCalendar.set(2, npm);
    }
}
