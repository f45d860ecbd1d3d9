/*
 * Handles the schedule calendar dialog. OK passes the calendar's selected dates to the page and
 * hides the dialog. Cancel restores the calendar to the page's saved scheduleDates, hides the
 * dialog and resets the calendar to today.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class ScheduleDatesButtonHandler extends InputBinding
{
    private final SchedulePage owner;

    private final CalendarPanel calendar;

    ScheduleDatesButtonHandler(final SchedulePage owner, final CalendarPanel calendar, int button)
    {
        super(button);
        this.owner = owner;
        this.calendar = calendar;
    }

    public boolean matches(int result)
    {
        switch (result)
        {
            case 16 : // OK button
                this.owner.OnSetScheduleDates(this.calendar.getSelectedDates());
                SchedulePage.getCalendarDialog(owner).setVisible(false);
                break;
            case 4 : // Cancel button
                // Restoring first means a later reopening shows the page's saved dates rather than
                // the discarded picks.
                this.calendar.setSelectedDates(this.owner.scheduleDates);
                SchedulePage.getCalendarDialog(owner).setVisible(false);
                this.calendar.resetToToday();
                break;
            default :
                break;
        }
        return true;
    }
}
