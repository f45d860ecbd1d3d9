/*
 * Moves the calendar dialog's month combo box and shared calendar back one month, wrapping January
 * round to December of the previous year.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class PreviousMonthListener implements ActionListener
{
	private final CalendarDialog owner;

	PreviousMonthListener(CalendarDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ev)
	{
		int  index  = owner.monthComboBox.getSelectedIndex();
		int  year;

		if (index == 0)
		{
			index = 11;
			// The year is parsed from the text field before anything is set, so non-numeric text
			// throws NumberFormatException and leaves the calendar unchanged.
			year  = Integer.parseInt(owner.yearField.getText());
			--year;

			owner.currentCalendar.set(Calendar.YEAR, year);
			owner.yearField.setText(year + "");
		}
		else
		{
			--index;
		}

		owner.monthComboBox.setSelectedIndex(index);
		owner.currentCalendar.set(Calendar.MONTH, index);
	}
}
