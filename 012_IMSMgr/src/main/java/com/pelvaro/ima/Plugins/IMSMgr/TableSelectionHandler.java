/*
 * Forwards each list selection change to IMSTableView.onSelection, together with the table view it
 * was built for.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TableSelectionHandler implements ListSelectionListener {

	private final IMSTableView table;

    TableSelectionHandler(IMSTableView tableView) {
    	table= tableView;
    }

	public void valueChanged(ListSelectionEvent evt) {
		IMSTableView.onSelection(table, evt);
	}

}
