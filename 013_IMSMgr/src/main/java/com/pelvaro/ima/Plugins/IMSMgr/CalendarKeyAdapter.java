/*
 * A typed key on a day label selects that single day. The label is checked, the owner's selection
 * is replaced by a calendar for that day in the shown month and year, and the panel is redrawn.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;

class CalendarKeyAdapter extends KeyAdapter
{
    private final CalendarPanel owner;

    CalendarKeyAdapter(CalendarPanel thisOne)
    {
        owner = thisOne;
    }
    /* (non-Javadoc)
     * @see java.awt.event.KeyAdapter#keyTyped(java.awt.event.KeyEvent)
     */
    @Override
    public void keyTyped(KeyEvent e)
    {
        CheckableLabel newSelectedButton = (CheckableLabel) e.getComponent();
        newSelectedButton.setChecked(true);
        owner.selectedDates.removeAllElements();
        GregorianCalendar gcalendar = new GregorianCalendar();
        gcalendar.set(Calendar.YEAR, owner.currentCalendar.get(Calendar.YEAR));
        gcalendar.set(Calendar.MONTH, owner.currentCalendar.get(Calendar.MONTH));
        // The label text must be a plain day number, or Integer.parseInt throws
        // NumberFormatException.
        gcalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(newSelectedButton.getText()));
        owner.selectedDates.addElement(gcalendar);
        CalendarPanel.refreshCalendar(owner, owner.currentCalendar);
    }
}
