/*
 * Handles a double click on the configured-server list by moving the clicked entry into the server
 * manager's items. The entry is appended to a copy of the manager's items, removed from the list
 * model, and the copy is handed back through setItems. Afterwards the selection is cleared and the
 * remove button disabled, since no entry stays selected.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import com.pelvaro.ima.Ext.LMS.LicenseItem;

class ListDoubleClickHandler extends MouseAdapter {
	private final EvaluatorConfigPanel owner;

	ListDoubleClickHandler(EvaluatorConfigPanel owner) {
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		if (EvaluatorConfigPanel.getConfigServerList(owner) != null) {
		    if (e.getClickCount() == 2) {
			int index = EvaluatorConfigPanel.getConfigServerList(owner).locationToIndex(e.getPoint());
			// JList.locationToIndex returns -1 only for an empty list; a click below the last row
			// still gives the nearest index.
			if (index != -1) {
			    Vector evalServers = (Vector) EvaluatorConfigPanel.getServerManager(owner).getItems().clone();
			    evalServers.addElement((LicenseItem)EvaluatorConfigPanel.getConfigServersModel(owner).elementAt(index));
			    EvaluatorConfigPanel.getConfigServersModel(owner).removeElementAt(index);
			    EvaluatorConfigPanel.getServerManager(owner).setItems(evalServers);
			    EvaluatorConfigPanel.getServerSelection(owner).clearSelection();
			    EvaluatorConfigPanel.getRemoveButton(owner).setEnabled(false);
			}
			e.consume();
		    }
		}
	}
}
