/*
 * Turns mouse clicks on calendar day buttons into changes to the owner's date selection, and days
 * before today are ignored. With an editable owner, a control-click toggles one date inside the
 * selection, which is kept in ascending order. Any other click first restores the normal or today
 * style of every previously selected cell in the shown month, then replaces the whole selection
 * with the clicked date. A double click then also presses the OK result on the owner's data model.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;

class CalendarMouseAdapter extends MouseAdapter
{
    private final CalendarDialog owner;

    CalendarMouseAdapter(CalendarDialog thisOne)
    {
        owner = thisOne;
    }
    @Override
    public void mouseClicked(MouseEvent e)
    {
        DayButton button = (DayButton) e.getComponent();
        GregorianCalendar now = new GregorianCalendar();
        GregorianCalendar gcalendar = new GregorianCalendar();
        gcalendar.set(Calendar.YEAR, owner.currentCalendar.get(Calendar.YEAR));
        gcalendar.set(Calendar.MONTH, owner.currentCalendar.get(Calendar.MONTH));
        gcalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(button.getText()));

        // Today is not rejected: gcalendar is created after now, so for the same day its time of
        // day is not earlier.
        if (gcalendar.before(now))
        {
            return;
        }

        // add/remove from list
        if (owner.editable && e.isControlDown())
        {
            int i = 0;
            // checking if button is in list
            boolean isInList = false;
            GregorianCalendar currentDate = null;
            for (Enumeration<?> e1 = owner.selectedDates.elements(); e1.hasMoreElements();)
            {
                currentDate = (GregorianCalendar) e1.nextElement();

                if (currentDate.get(Calendar.MONTH) == gcalendar.get(Calendar.MONTH) && currentDate.get(Calendar.YEAR) == gcalendar.get(Calendar.YEAR))
                {
                    if (currentDate.get(Calendar.DAY_OF_MONTH) == gcalendar.get(Calendar.DAY_OF_MONTH))
                    {
                        isInList = true;
                        break;
                    }
                }
            }

            // An already-selected date is removed only when other dates remain. When it is the
            // sole selection it stays selected and nothing is added.
            if (isInList) // item in list
            {
                if (owner.selectedDates.size() == 1)
                {
                    return;
                }
                // if we have more than one element in list
                // we delete
                button.applyNormalStyle();
                owner.selectedDates.removeElement(currentDate);
                return;
            }
            // insert ordered in vector
            i = 0;
            // i counts the selected dates earlier than the clicked one, so the insertion keeps the
            // vector ascending; for example, selected days 3, 8 and 15 and a click on 10 give i =
            // 2 and the list 3, 8, 10, 15.
            for (Enumeration<?> e1 = owner.selectedDates.elements(); e1.hasMoreElements();)
            {
                currentDate = (GregorianCalendar) e1.nextElement();
                if (gcalendar.after(currentDate))
                {
                    i++;
                }
            }
            owner.selectedDates.insertElementAt(gcalendar, i);
            button.applyDefaultStyle();
            return;
        }

        // if it is not a control click, simple click
        GregorianCalendar dayOfmonth;
        // we restore all days original colors
        for (Enumeration<?> e1 = owner.selectedDates.elements(); e1.hasMoreElements();)
        {
            dayOfmonth = (GregorianCalendar) e1.nextElement();
            if (dayOfmonth.get(Calendar.MONTH) == owner.currentCalendar.get(Calendar.MONTH) && dayOfmonth.get(Calendar.YEAR) == owner.currentCalendar.get(Calendar.YEAR))
            {
                // A clone is used so that moving to day 1 to find the weekday of the month's first
                // day leaves the stored selected date unchanged.
                GregorianCalendar dayAux = (GregorianCalendar) dayOfmonth.clone();
                dayAux.set(Calendar.DAY_OF_MONTH, 1);
                int dayOfWeekStartingFirstDayOfMonth = dayAux.get(Calendar.DAY_OF_WEEK);
                if (dayOfWeekStartingFirstDayOfMonth < owner.firstDayOfWeek)
                {
                    // Adding 7 keeps the offset non-negative when the week starts after the first
                    // day's weekday.
                    dayOfWeekStartingFirstDayOfMonth += 7;
                }
                // daysOffSet is the cell index counted from the grid's top left. With
                // firstDayOfWeek 1 and a month starting on weekday 4, day 10 gives 10 + 4 - 1 - 1
                // = 12, so row 1, column 5. With firstDayOfWeek 2 and a month starting on weekday
                // 1, day 1 gives 1 + 8 - 2 - 1 = 6, so row 0, column 6.
                int daysOffSet = dayOfmonth.get(Calendar.DAY_OF_MONTH) + dayOfWeekStartingFirstDayOfMonth - owner.firstDayOfWeek - 1;

                int row = daysOffSet / 7;
                int col = daysOffSet - row * 7;

                if (CalendarDialog.isTodayOf(owner, dayOfmonth))
                {
                    owner.dayCells[row][col].applyErrorStyle();
                }
                else
                {
                    owner.dayCells[row][col].applyNormalStyle();
                }
            }
        }
        owner.selectedDates.removeAllElements();
        gcalendar = new GregorianCalendar();
        gcalendar.set(Calendar.YEAR, owner.currentCalendar.get(Calendar.YEAR));
        gcalendar.set(Calendar.MONTH, owner.currentCalendar.get(Calendar.MONTH));
        gcalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(button.getText()));
        owner.selectedDates.addElement(gcalendar);
        button.applyDefaultStyle();

        // if it is double click then we have to send the IDOK
        if (e.getClickCount() == 2)
        {
            owner.dataModel.pressButton(16);
        }
    }
}
