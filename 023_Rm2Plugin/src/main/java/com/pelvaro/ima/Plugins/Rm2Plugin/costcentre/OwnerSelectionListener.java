package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener for cost centre selection events.<br>
 * On selection change the owner is notified.
 */
class OwnerSelectionListener implements ListSelectionListener {
	private final CostCentreListPanel owner;

	/**
	 * Creates a listener for changes in the selected items.<br>
	 * The owner is notified when the selected items change.
	 * @param owner the CostCentreListPanel to be notified on changes.
	 */
	OwnerSelectionListener(CostCentreListPanel owner) {
		this.owner = owner;
	}

	/**
	 * Notifies the owner that the list of selected cost centres has changed.
	 * @param  e The listener event associated with the list change.
	 */
	public void valueChanged(ListSelectionEvent e) {
		// Fires on every selection event, including ones received while the selection is still
		// adjusting.
		CostCentreListPanel.notifySelectionChanged(this.owner);
	}
}
