/*
 * Moves the dialog's shared calendar to the month chosen in the combo box, keeping the day where
 * possible, then refreshes the day grid.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class MonthSelectedListener implements ActionListener
{
	private final CalendarDialog owner;

	MonthSelectedListener(CalendarDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ev)
	{
		int index = owner.monthComboBox.getSelectedIndex();

		int day = owner.currentCalendar.get(Calendar.DAY_OF_MONTH);
		// Setting day 1 first stops a day such as 31 from spilling into the following month when
		// the month changes; the old day is then clamped to the new month's last day.
		owner.currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
		owner.currentCalendar.set(Calendar.MONTH, index);
		owner.currentCalendar.set(Calendar.DAY_OF_MONTH,
				Math.min(day, owner.currentCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));

		CalendarDialog.updateDaysOf(owner, owner.currentCalendar);
	}
}
