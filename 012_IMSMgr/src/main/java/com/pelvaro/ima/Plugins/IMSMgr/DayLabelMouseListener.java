/*
 * Builds the clicked date from the owner's shown year and month and the label's day number, and
 * compares it with the current time before acting.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.GregorianCalendar;

/**
  *	<p>Handles clicks on a day label: empty labels and days in the past are ignored; a double click also
  * notifies the change listener.</p>
  */
class DayLabelMouseListener extends MouseAdapter
{

    private final CalendarPanel owner;

    DayLabelMouseListener(CalendarPanel calendarpanel)
    {
        owner = calendarpanel;
    }

    public void mouseClicked(MouseEvent mouseevent)
    {
        CheckableLabel checkablelabel = (CheckableLabel)mouseevent.getComponent();
        if(checkablelabel.getText().equals(""))
            return;
        GregorianCalendar gregoriancalendar = new GregorianCalendar();
        GregorianCalendar gregoriancalendar1 = new GregorianCalendar();
        // Fields 1, 2 and 5 are Calendar YEAR, MONTH and DAY_OF_MONTH. The time of day stays that
        // of creation, a moment after the first calendar, so today's date is not before now and
        // stays clickable.
        gregoriancalendar1.set(1, owner.currentCalendar.get(1));
        gregoriancalendar1.set(2, owner.currentCalendar.get(2));
        gregoriancalendar1.set(5, Integer.parseInt(checkablelabel.getText()));
        if (gregoriancalendar1.before(gregoriancalendar)) {
            return;
        }
        owner.onDayClicked(checkablelabel, mouseevent.isControlDown());
        if(mouseevent.getClickCount() == 2)
            owner.changeListener.matches(16);
    }
}
