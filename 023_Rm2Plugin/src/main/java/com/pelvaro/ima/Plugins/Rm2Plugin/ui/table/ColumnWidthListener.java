/*
 * Marks the owning TablePanel's column widths as updated when Swing reports a column margin
 * change. It reacts to no other column model event, so adds, moves, removals and column selection
 * changes leave the flag alone.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

// the user resized a column 
class ColumnWidthListener implements TableColumnModelListener {
	private final TablePanel owner;

	ColumnWidthListener(TablePanel owner) {
		this.owner = owner;
	}

	public void columnMarginChanged(ChangeEvent e) {
		// Changes count only after a table resize has set columnsDirty, and not while
		// setColumnWidths or applyColumnWidths restore saved widths with restoringColumns set.
		if (owner.columnsDirty && !owner.restoringColumns) {
			TablePanel.setUpdating(owner, true);
		}
	}

	public void columnAdded(TableColumnModelEvent e) {
	}

	public void columnMoved(TableColumnModelEvent e) {
	}

	public void columnRemoved(TableColumnModelEvent e) {
	}

	public void columnSelectionChanged(ListSelectionEvent e) {
	}
}
