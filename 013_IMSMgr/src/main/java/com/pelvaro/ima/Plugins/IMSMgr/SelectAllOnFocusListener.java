/*
 * Focus listener that selects the whole year-field text of a CalendarDialog when focus is gained
 * and ignores focus loss.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

class SelectAllOnFocusListener implements java.awt.event.FocusListener {

	private final CalendarDialog panel;

	SelectAllOnFocusListener(CalendarDialog panel) {
		this.panel = panel;
	}

	public void focusGained(java.awt.event.FocusEvent e) {
		panel.yearField.selectAll();
	}

	public void focusLost(java.awt.event.FocusEvent e) {
	}

}
