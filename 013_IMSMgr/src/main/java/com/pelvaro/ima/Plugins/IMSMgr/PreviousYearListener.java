/*
 * Steps the calendar dialog back one year from the year shown in its text field, refreshes the day
 * grid, then focuses and selects the year text so it can be edited.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class PreviousYearListener implements ActionListener
{
	private final CalendarDialog owner;

	PreviousYearListener(CalendarDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ev)
	{
		int year  = Integer.parseInt(owner.yearField.getText());

		--year;

		owner.currentCalendar.set(Calendar.YEAR, year);
		owner.yearField.setText(year + "");

		CalendarDialog.updateDaysOf(owner, owner.currentCalendar);

		owner.yearField.requestFocus();
		owner.yearField.selectAll();
	}
}
