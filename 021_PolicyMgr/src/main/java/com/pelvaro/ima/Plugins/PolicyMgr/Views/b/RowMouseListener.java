package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.FilterTable;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * REF: RowMouseListener listens on rows of the FilterTable in SearchPanel,
 *      and handles right mouse clicks, double clicks, and clicks on the
 *      checkbox.
 *
 */
public class RowMouseListener extends MouseAdapter {
	private final FilterTable table;

	//
	// CONSTRUCTOR
	//
	public RowMouseListener(FilterTable table) {
		this.table = table;
	}

	/**
	 * REF: When a row of the table is clicked in some way, this method is
	 *      called. If the mouse click happend on a row, and that row isn't
	 *      currently selected, then mouseReleased() makes it so. Then if
	 *      the click was a popup trigger, this method calls a popup menu 
	 *      on the row. Otherwise, if the click was a double-click, it opens
	 *      the policy info dialog for the row. Otherwise, if the user clicks
	 *      on the checkbox cell, mouseReleased toggles the row's include
	 *      flag.
	 */
	public void mouseReleased(MouseEvent e) {
		Point clickPoint = e.getPoint();
		int row = table.rowAtPoint(clickPoint);
		// A release below the last row clears the selection and does nothing else.
		if (row == -1) {
			table.clearSelection();
			return;
		}
		
		// Selecting first makes the row under the pointer the selected one before any popup or
		// dialog is opened.
		if (!table.isRowSelected(row)) {
			table.setRowSelectionInterval(row, row);
		}

		PolicyRow pRow = (PolicyRow) table.getRow(row);
		if (e.isPopupTrigger()) {
			table.showPopup(pRow, clickPoint);
		} else if (e.getClickCount() == 2) {
			pRow.openPolicyInfo();
		} else if (PolicyPlugin.serverTier > 0) {
			Rectangle rect = table.getCellRect(row, 0, false);
			// These are the centred check box bounds, as in RowKeyListener. For example, a cell 60
			// wide and a box 13 wide give an x offset of 23. A click elsewhere in the cell does
			// not toggle.
			Rectangle cbRect = new Rectangle(
						rect.x+(rect.width -FilterTable.getCheckBoxSize().width)/2,
						rect.y+(rect.height-FilterTable.getCheckBoxSize().height)/2,
						FilterTable.getCheckBoxSize().width,
						FilterTable.getCheckBoxSize().height);
			if (cbRect.contains(clickPoint)) {
				pRow.setInclude(new Boolean(!pRow.isInclude()));
				// Repaint the check box
				table.repaint(cbRect);
			}
		}
	}

} // end class RowMouseListener()
