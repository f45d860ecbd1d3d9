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

	/**
	 * Combo indexes 0 to 11 match Calendar.MONTH numbering, where January is 0. The day grid is
	 * then redrawn.
	 */
	public void actionPerformed(ActionEvent ev)
	{
		int index = owner.monthComboBox.getSelectedIndex();

		owner.currentCalendar.set(Calendar.MONTH, index);

		CalendarDialog.updateDaysOf(owner, owner.currentCalendar);
	}
}
