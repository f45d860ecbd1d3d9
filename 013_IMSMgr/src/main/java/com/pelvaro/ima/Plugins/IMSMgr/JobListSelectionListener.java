/*
 * Forwards each list selection event, together with the table view it was built for, to the static
 * JobsServerTableView.onSelection handler.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class JobListSelectionListener implements ListSelectionListener 
{
	
	JobListSelectionListener(JobsServerTableView panel){
		this.panel = panel;
	}
	
	public void valueChanged(ListSelectionEvent e) {
			JobsServerTableView.onSelection(panel, e);
	}
	
	private final JobsServerTableView panel;
}
