/*
 * Advances a CalendarDialog by one year, storing the new year in both the calendar and the year
 * field before redrawing the days from that calendar.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Calendar;

class IncrementAction implements java.awt.event.ActionListener {

	private final CalendarDialog panel;

	IncrementAction(CalendarDialog panel) {
		this.panel = panel;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		// Throws NumberFormatException if the field text is not an integer.
		int year = Integer.parseInt(panel.yearField.getText());
		year++;
		panel.currentCalendar.set(Calendar.YEAR, year);
		panel.yearField.setText("" + year);
		CalendarDialog.updateDaysOf(panel, panel.currentCalendar);
		panel.yearField.requestFocus();
		panel.yearField.selectAll();
	}

}
