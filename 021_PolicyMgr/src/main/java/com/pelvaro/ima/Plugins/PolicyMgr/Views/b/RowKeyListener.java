/*
 * Keyboard handler for the search results table. With a row selected, Shift+F10 shows the row's
 * popup just below it, Enter opens the policy info, and Space toggles the include flag when
 * serverTier is above 0. Handled keys are consumed; with no selection every key is ignored.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.b;

import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.search.FilterTable;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class RowKeyListener extends KeyAdapter {
	private final FilterTable table;
	public RowKeyListener(FilterTable table) {
		this.table = table;
	}

	public void keyPressed(KeyEvent e) {
		int row = table.getSelectedRow();
		if (row == -1) {
			return;
		}
		
		PolicyRow pRow = (PolicyRow) table.getRow(row);
		// Shift+F10 opens the popup menu below the selected row
		if (e.getKeyCode() == KeyEvent.VK_F10 && e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {
			// The point is relative to the table: row 2 with 16-pixel rows gives y = 48, the
			// bottom edge of that row.
			Point p = new Point(0, table.getRowHeight()*(row+1));
			table.showPopup(pRow, p);
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getModifiersEx() == 0) {
			pRow.openPolicyInfo();
			e.consume();
		} else if (e.getKeyCode() == KeyEvent.VK_SPACE && e.getModifiersEx() == 0) {
			if (PolicyPlugin.serverTier <= 0) {
				return;
			}
			pRow.setInclude(new Boolean(!pRow.isInclude()));
			// Repaint the check box
			Rectangle rect = table.getCellRect(row, 0, false);
			Rectangle cbRect = new Rectangle(
						rect.x+(rect.width -FilterTable.getCheckBoxSize().width)/2,
						rect.y+(rect.height-FilterTable.getCheckBoxSize().height)/2,
						FilterTable.getCheckBoxSize().width,
						FilterTable.getCheckBoxSize().height);
			table.repaint(cbRect);
			e.consume();
		}
	}

}
