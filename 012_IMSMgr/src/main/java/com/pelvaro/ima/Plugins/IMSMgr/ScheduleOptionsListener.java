/*
 * Forwards every action event to OnClickOptionButton on the SchedulePage given at construction;
 * the event itself is not read.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScheduleOptionsListener implements ActionListener {
	
	private final SchedulePage page;
	ScheduleOptionsListener(SchedulePage wizard) {
		page = wizard;
	}
	
	public void actionPerformed(ActionEvent evt) {
		page.OnClickOptionButton();
	}

}
