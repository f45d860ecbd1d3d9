package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  *	<p>Listens for the "Previous month" button event.  This event causes the calendar to be reduced so as it represents
  * 1 month earlier (and updates the status of the combo box).</p>
  */
class PreviousMonthListener implements ActionListener
{
    private final CalendarPanel owner;

    /**
      * Constructor.
      * @param owner Owning instance of the {@link CalendarPanel} class.
      */
    PreviousMonthListener(CalendarPanel owner)
    {
        this.owner = owner;
    }

    /**
      * Invoked when an action occurs.
      */
    public void actionPerformed(ActionEvent paramEvent)
    {
        int npm = owner.monthCombo.getSelectedIndex() - 1;
        // Stepping back from January (index 0) wraps to December (11) and lowers the year. The
        // year text must parse as an int.
        if(npm < 0)
        {
            npm = 11;
            int ny = Integer.parseInt(owner.yearField.getText()) - 1;
            owner.currentCalendar.set(1, ny);
            owner.yearField.setText((new StringBuffer()).append("").append(ny).toString());
        }
        // The year is updated before the combo changes, so any action listener fired by
        // setSelectedIndex sees the new year.
        owner.monthCombo.setSelectedIndex(npm);
        owner.currentCalendar.set(2, npm);
    }
}
