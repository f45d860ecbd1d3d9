/*
 * Runs once when the panel's one-shot refresh timer fires, and settles each queued row that is
 * still at level 6. It then empties the queue and drops the timer, so the next queueRefresh starts
 * a new one.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

/**
 * Timer action that refreshes the rows queued for a delayed refresh.
 */
class PendingRefreshAction implements ActionListener {
	private final TablePanel owner;

	PendingRefreshAction(TablePanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent evt) {
		boolean changed = false;
		synchronized (TablePanel.getPending(owner)) {
			for (Iterator it = TablePanel.getPending(owner).iterator(); it.hasNext(); ) {
				DataRow row = (DataRow) it.next();
				if (row.getLevel() == 6) {
					changed = true;
					// An active row with a zero count moves to level 9. Any other row returns to
					// the level saved by attach.
					if (row.isActive() && row.getCount() == 0) {
						row.setOrder(9);
					} else {
						row.refresh();
					}
				}
			}
		}
		TablePanel.getPending(owner).clear();
		TablePanel.setRefreshTimer(owner, null);
		if (changed) {
			owner.repaint();
		}
	}
}
