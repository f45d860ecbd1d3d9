package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

// detect mouse click over rows and pop up context menus when appropriate 
class SelectionMouseListener extends MouseAdapter {
	private final TablePanel owner;

	SelectionMouseListener(TablePanel owner) {
		this.owner = owner;
	}

	public void mousePressed(MouseEvent e) {
		handlePopupTrigger(e);
	}

	/**
	 * A popup trigger is handled as a menu only; otherwise a double click activates the row.
	 * rowAtPoint gives -1 when the click is below the last row.
	 */
	public void mouseClicked(MouseEvent e) {
		// check for double-clicks 
		if (!handlePopupTrigger(e)) {
			if (e.getClickCount() > 1) {
				int row = owner.table.rowAtPoint(new Point(e.getX(), e.getY()));
				owner.activateRow(row);
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
		handlePopupTrigger(e);
	}

	// allow the user to pop up menus over the table 
	public boolean handlePopupTrigger(MouseEvent e) {
		if (e.isPopupTrigger()) {
			int count = owner.table.getSelectedRowCount();
			if (count > 1) {
				int row = owner.table.rowAtPoint(new Point(e.getX(), e.getY()));
				int[] selected = owner.table.getSelectedRows();
				boolean found = false;
				for (int i = 0; i < selected.length; i++) {
					if (selected[i] == row) {
						found = true;
					}
				}
				// don't change selection if the row clicked is selected 
				if (!found) {
					owner.table.changeSelection(row, 0, false, false);
				}
				owner.showPopup(owner.table, e.getX(), e.getY());
			} else {
				int row = owner.table.rowAtPoint(new Point(e.getX(), e.getY()));

				owner.table.changeSelection(row, 0, false, false);
				owner.showPopup(owner.table, e.getX(), e.getY());
			}
			return true;
		}
		return false;
	}
}
