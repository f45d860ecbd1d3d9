/*
 * Advances the calendar dialog's month combo box and shared calendar by one month, wrapping
 * December round to January of the next year.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

class NextMonthListener implements ActionListener
{
	private final CalendarDialog owner;

	NextMonthListener(CalendarDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ev)
	{
		int  index  = owner.monthComboBox.getSelectedIndex();
		int  year;

		if (index == 11)
		{
			index = 0;
			// The year is parsed from the text field, so non-numeric text throws
			// NumberFormatException; the calendar and the field both receive the incremented year.
			year  = Integer.parseInt(owner.yearField.getText());
			++year;

			owner.currentCalendar.set(Calendar.YEAR, year);
			owner.yearField.setText(year + "");
		}
		else
		{
			++index;
		}

		owner.monthComboBox.setSelectedIndex(index);
		owner.currentCalendar.set(Calendar.MONTH, index);
	}
}
