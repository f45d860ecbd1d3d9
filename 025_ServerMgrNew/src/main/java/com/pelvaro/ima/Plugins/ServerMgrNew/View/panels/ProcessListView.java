/*
 * Shows the owner document's processes as table rows and connects the terminate and sort actions
 * to them. Each update callback leads into onThirteenthUpdate, which rebuilds every row and keeps
 * the user's selection. A selection change decides which actions are enabled, and handleAction
 * routes the chosen one.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.event.ActionEvent;
import java.util.NoSuchElementException;
import java.util.Vector;

import com.pelvaro.ima.Plugins.ServerMgrNew.k;
import com.pelvaro.ima.Plugins.ServerMgrNew.ActionHandler;
import com.pelvaro.ima.Plugins.ServerMgrNew.ListenerList;
import com.pelvaro.ima.Plugins.ServerMgrNew.MenuActionItem;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.ProcessTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ProcessInfo;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

public class ProcessListView extends BaseListView implements ActionHandler {
	/**
	 * Scratch reference shared by the refill loop and handleAction; after a refill it holds the
	 * last row built, and after an action it holds the selected row or null.
	 */
	private ProcessTableModel currentItem;

	/**
	 * ProcessListView constructor
	 *
	 */
	public ProcessListView(Class rowType, int[] initialColumns) {
		super(rowType, initialColumns);
	}

	/**
	 * onThirteenthUpdate
	 *
	 */
	protected void onThirteenthUpdate() {
		// fill the table from the Server document
		Vector cachedSelection = getCachedSelection();

		// If reading or wrapping the processes throws one of the two caught exceptions, the table
		// is left unchanged or cleared, and the method still restores the selection and the
		// refresh label.
		try {
			Vector info = ((ServerDocument) getOwner()).getProcesses2();

			super.getTable().clearRows();
			Vector proc = new Vector();
			for (int i = 0, count = info.size(); i < count; i++) {
				ProcessInfo process = (ProcessInfo) info.elementAt(i);
				currentItem = new ProcessTableModel(process);
				proc.addElement(currentItem);
			}
			super.getTable().addRows(proc);
		}
		catch(NoSuchElementException | ArrayIndexOutOfBoundsException ex) { }
		super.setSelectedItems(cachedSelection);
		super.updateRefreshLabel();
	}

	/**
	 * onSelectionChanged
	 *
	 */
	public void onSelectionChanged(Vector modelIds, boolean is) {
		ListenerList listeners = new ListenerList(2);

		// Terminate is offered only when at least one row is selected, while sort stays available
		// even with nothing selected.
		if (modelIds.size() > 0)
			listeners.register(k.getTerminateAction(),this);
		listeners.register(k.getSortTableAction(),this);

		k.setActionsEnabled(listeners);
	}

	/**
	 * Builds the items of the context popup menu.
	 */
	public ListenerList getPopupMenuItems() {
		ListenerList contextPopupList = new ListenerList();

		MenuActionItem sortAction = k.getSortTableAction();
		MenuActionItem emptyAction = k.getEmptyAction();

		// Terminate Group 
		contextPopupList.register(k.getTerminateAction(),this);
		// The empty action is added without a handler and divides the terminate group from the
		// sort entry.
		contextPopupList.add(emptyAction);

		if (sortAction != null)
			contextPopupList.register(sortAction,this);

		return contextPopupList;
	}

	/**
	 * onAction
	 *
	 */
	public void handleAction(ActionEvent e, MenuActionItem action) {
		// With no row selected, currentItem is null and process stays null.
		currentItem = (ProcessTableModel) super.getTable().getSelectedRowObject();
		ProcessInfo process = currentItem != null ? (ProcessInfo) currentItem.getModel() : null;

		// Actions are matched by identity, so only the exact instances returned by k are handled;
		// any other action does nothing.
		if (action == k.getTerminateAction()) {
			terminateSelected();
		}
		else if (action == k.getSortTableAction()) {
			editSettings();
		}
	}

	public void onTenthUpdate() {
		// Update display when tenth thread calls us back
		onThirteenthUpdate();
	}

	public void onEleventhUpdate() {
		// Update display when eleventh thread calls us back
		onThirteenthUpdate();
	}

}
