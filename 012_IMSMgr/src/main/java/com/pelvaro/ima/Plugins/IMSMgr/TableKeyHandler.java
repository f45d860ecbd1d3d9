/*
 * Turns key presses on an IMSTableView into the same callbacks used by its other input paths.
 * Space reports the selected row and column to the view's event sink with a click count of 2.
 * Delete stores the selected row in the selection listener's AsyncRequest result and calls its
 * handler with a success status. Other keys, and all typed and released events, do nothing.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

class TableKeyHandler implements KeyListener {

	private final IMSTableView table;

	TableKeyHandler(IMSTableView tableView) {
		table = tableView;
	}

	public void keyTyped(KeyEvent obEvent) {
	}

	/**
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent evt) {
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_SPACE:
			ReflectiveTableModel selected = IMSTableView.getTable(table).getSelectedRowObject();
			if (IMSTableView.getEventSink(table) != null) {
				IMSTableView.getEventSink(table).processViewSelection(2, selected,
				        	                           IMSTableView.getTable(table).getSelectedColumn());
			}
			break;
		case KeyEvent.VK_DELETE:
			// Without a selection listener or a handler, Delete does nothing and the event is not
			// consumed; the event is consumed only when it is handled.
			if (null == IMSTableView.getSelectionListener(table))
			    break;
			if (null == IMSTableView.getSelectionListener(table).handler)
			    break;
			evt.consume();
			IMSTableView.getSelectionListener(table).result = IMSTableView.getTable(table).getSelectedRowObject();
			IMSTableView.getSelectionListener(table).handler.processReply(OperationResult.IMA_RESULT_SUCCESS, IMSTableView
					.getSelectionListener(table));
			break;
		}
	}

	public void keyReleased(KeyEvent obEvent) {
	}

}
