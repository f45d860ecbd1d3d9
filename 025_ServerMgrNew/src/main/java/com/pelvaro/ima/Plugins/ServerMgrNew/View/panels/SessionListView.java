/*
 * Lists the owner document's sessions in a table, marks the viewer's own session, and decides
 * which session actions the current selection allows. All numbered update callbacks lead into
 * onThirteenthUpdate, which rebuilds the rows and restores the previous selection.
 * onSelectionChanged starts from a full set of actions, strips actions by selection size and by
 * each session's state, then hands what is left to k. getPopupMenuItems builds the grouped context
 * menu, and handleAction and onDoubleClick act on the single selected row.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.ServerMgrNew.k;
import com.pelvaro.ima.Plugins.ServerMgrNew.ActionHandler;
import com.pelvaro.ima.Plugins.ServerMgrNew.ListenerList;
import com.pelvaro.ima.Plugins.ServerMgrNew.MenuActionItem;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.SessionTableModel;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

public class SessionListView extends BaseListView implements ActionHandler {
	/**
	 * Reused scratch reference: during a refill it holds the row being built, and in handleAction
	 * or onDoubleClick it holds the selected row.
	 */
	private SessionTableModel currentItem;

	/**
	 * SessionListView constructor
	 *
	 */
	public SessionListView(Class rowType, int[] initialColumns) {
		super(rowType, initialColumns);
	}

	/**
	 * createTable
	 *
	 */
	protected SortableTable createTable(int[] selectAxes) {
		// 3 is the table's selection mode
		return new SortableTable(rowType, selectAxes, 3);
	}

	/**
	 * onThirteenthUpdate
	 *
	 */
	protected void onThirteenthUpdate() {
		ServerDocument serverDoc = (ServerDocument) getOwner();
		Vector sessions = serverDoc.getSessions();
		Vector cachedSelection = getCachedSelection();
		super.getTable().clearRows();

		// The viewer's own session is found by matching both the logon id and the computer name;
		// for example, with logon id 5 on computer SRV1, only a session with id 5 and user domain
		// SRV1 is marked selected.
		int mySession = getServerMgr().getLogonId();
		String myDomain = getServerMgr().getComputerName();

		Vector list = new Vector(sessions.size());
		for (int i = 0, count = sessions.size(); i < count; i++) {
			SessionInfo session = (SessionInfo) sessions.elementAt(i);
			currentItem = new SessionTableModel(session);

			// if we find our connection, select it so that the user
			// can easily return to it
			if ( ( session.getSessionId().intValue() == mySession ) &&
				 ( session.getUserDomain().equals(myDomain) )
				) {
				currentItem.setSelected(true);
			}
			list.addElement(currentItem);
		}
		super.getTable().addRows(list);
		// Unlike the process view, nothing here catches exceptions, so a failure while building
		// rows leaves the table cleared and skips both the selection restore and the refresh
		// label.
		super.setSelectedItems(cachedSelection);
		super.updateRefreshLabel();
	}

	/**
	 * onFirstUpdate
	 *
	 */
	protected void onFirstUpdate() {
		// Update display when first thread calls us back
		onThirteenthUpdate();
	}

	/**
	 * onSecondUpdate
	 *
	 */
	protected void onSecondUpdate() {
		// Update display when second thread calls us back
		onThirteenthUpdate();
	}

	/**
	 * onSeventhUpdate
	 *
	 */
	protected void onSeventhUpdate() {
		// Update display when seventh thread calls us back
		onThirteenthUpdate();
	}

	/**
	 * onThirdUpdate
	 *
	 */
	protected void onThirdUpdate() {
		// Update display when third thread calls us back
		onThirteenthUpdate();
	}

	/**
	 * onFourthUpdate
	 *
	 */
	protected void onFourthUpdate() {
		// Update display when fourth thread calls us back
		onThirteenthUpdate();
	}

	/**
	 * onFifthUpdate
	 *
	 */
	protected void onFifthUpdate() {
		// Update display when fifth thread calls us back
		onThirteenthUpdate();
	}

	/**
	 * onSixthUpdate
	 *
	 */
	protected void onSixthUpdate() {
		// Update display when sixth thread calls us back
		onThirteenthUpdate();
	}

	/**
	 * onEighthUpdate
	 */
	protected void onEighthUpdate() {
		// Update display when eighth thread calls us back
		onThirteenthUpdate();
	}

	/**
	 * onNinthUpdate
	 */
	protected void onNinthUpdate() {
		// Update display when ninth thread calls us back
		onThirteenthUpdate();
	}

	/**
	 * onSelectionChanged
	 *
	 */
	public void onSelectionChanged(Vector selections, boolean changeSelected) {
		ListenerList listeners = new ListenerList(9);

		listeners.register(k.getSortTableAction(),this);

		// Sort is the only action offered with an empty selection; a non-empty one starts with all
		// eight session actions, and the later checks can only remove them.
		if (selections.size() != 0) {
			listeners.register(k.getShadowAction(),this);
			listeners.register(k.getStatusAction(),this);
			listeners.register(k.getSessionInformationAction(),this);
			listeners.register(k.getConnectAction(),this);
			listeners.register(k.getSendMessageAction(),this);
			listeners.register(k.getResetAction(),this);
			listeners.register(k.getLogoffAction(),this);
			listeners.register(k.getDisconnectAction(),this);

			// check for multiple selections
			if (selections.size() > 1) {
				listeners.unregister(k.getConnectAction());
				listeners.unregister(k.getShadowAction());
				listeners.unregister(k.getStatusAction());
				listeners.unregister(k.getSessionInformationAction());
			}

			// Each session can only remove actions, so one unsuitable session disables an action
			// for the whole selection; for example, selecting an active session and a Disconnected
			// one leaves only reset, log off and sort, provided neither fails another check.
			for (Enumeration e = selections.elements(); e.hasMoreElements();) {
				SessionInfo session = (SessionInfo) e.nextElement();
				if (!session.canLogoff(getServerMgr())) {
					listeners.unregister(k.getConnectAction());
				}

				if (session.isAnonymous()) {
					listeners.unregister(k.getDisconnectAction());
				}

				// Shadow needs both the server-wide shadow setting and a session that passes
				// canDisconnect.
				ServerDocument serverDoc = (ServerDocument) getOwner();
				if (!((ServerDocument) getOwner()).isShadowAllowed() || 
					!session.canDisconnect(getServerMgr())) {
					listeners.unregister(k.getShadowAction());
				}

				// A services session keeps only send message, plus shadow when
				// isFtaEnabledOnServer is true and the earlier shadow check passed.
				if (session.isServicesSession()) {
					if(!serverDoc.isFtaEnabledOnServer())
						listeners.unregister(k.getShadowAction());
					listeners.unregister(k.getStatusAction());
					listeners.unregister(k.getSessionInformationAction());
					listeners.unregister(k.getConnectAction());
					listeners.unregister(k.getResetAction());
					listeners.unregister(k.getLogoffAction());
					listeners.unregister(k.getDisconnectAction());
				}

				// States are compared with localized text, so getState must return the same
				// localized strings; in these five states reset is the only session action that
				// survives.
				if (session.getState().equals(ServerMgrPlugin.localize("Listen")) || 
					session.getState().equals(ServerMgrPlugin.localize("Idle")) || 
					session.getState().equals(ServerMgrPlugin.localize("Down")) ||
					session.getState().equals(ServerMgrPlugin.localize("ConnectQuery")) ||
					session.getState().equals(ServerMgrPlugin.localize("Init"))) {

					listeners.unregister(k.getStatusAction());
					listeners.unregister(k.getSessionInformationAction());
					listeners.unregister(k.getConnectAction());
					listeners.unregister(k.getShadowAction());
					listeners.unregister(k.getLogoffAction());
					listeners.unregister(k.getDisconnectAction());
					listeners.unregister(k.getSendMessageAction());
				}
				else if(session.getState().equals(ServerMgrPlugin.localize("Disconnected"))) {
					listeners.unregister(k.getStatusAction());
					listeners.unregister(k.getSessionInformationAction());
					listeners.unregister(k.getDisconnectAction());
					listeners.unregister(k.getSendMessageAction());
				}
			}
		}

		k.setActionsEnabled(listeners);
	}

	/**
	 * onDoubleClick
	 *
	 */
	public void onDoubleClick() {
		currentItem = (SessionTableModel) super.getTable().getSelectedRowObject();

		// The action is applied only for an active session, but the base double-click handling
		// runs either way.
		if(isSessionActive( (SessionInfo) currentItem.getModel()))
			applyAction();
		super.onDoubleClick();
	}

	/**
	 * Builds the items of the context popup menu.
	 */
	public ListenerList getPopupMenuItems() {
		ListenerList contextPopupList = new ListenerList();

		MenuActionItem connectMenu = k.getConnectAction();
		MenuActionItem disconnectMenu = k.getDisconnectAction();
		MenuActionItem sendMessageMenu = k.getSendMessageAction();
		MenuActionItem shadowMenu = k.getShadowAction();
		MenuActionItem resetMenu = k.getResetAction();
		MenuActionItem statusMenu = k.getStatusAction();
		MenuActionItem emptyAction = k.getEmptyAction();
		MenuActionItem logoffMenu = k.getLogoffAction();
		MenuActionItem sessionInformationMenu = k.getSessionInformationAction();
		MenuActionItem sortAction = k.getSortTableAction();

		// Session Group
		boolean addThisGroup = false;

		// The six session entries are registered together whenever at least one of them exists.
		if((connectMenu != null) || (disconnectMenu != null) || 
			(sendMessageMenu != null) || (shadowMenu != null) || 
			(resetMenu != null) || (statusMenu != null)) {
			contextPopupList.register(connectMenu, this);
			contextPopupList.register(disconnectMenu, this);
			contextPopupList.register(sendMessageMenu, this);
			contextPopupList.register(shadowMenu, this);
			contextPopupList.register(resetMenu, this);
			contextPopupList.register(statusMenu, this);
			addThisGroup = true;
		}

		// The empty action is added only after a group that was filled, so a missing group adds no
		// divider and the sort entry is never followed by one.
		if ( addThisGroup )
			contextPopupList.add(emptyAction);

		// Logoff Group
		addThisGroup = false;
		if ( logoffMenu != null ) {
			contextPopupList.register(logoffMenu,this);
			addThisGroup = true;
		}

		if ( addThisGroup ) 
			contextPopupList.add(emptyAction);

		// SessionInfo Group
		addThisGroup = false;
		if ( sessionInformationMenu != null ) {
			contextPopupList.register(sessionInformationMenu,this); 
			addThisGroup = true;
		}

		if ( addThisGroup )
			contextPopupList.add(emptyAction);

		if ( sortAction != null ) {
			contextPopupList.register(sortAction,this);
		}

		return contextPopupList;
	}

	/**
	 * onAction
	 *
	 */
	public void handleAction(ActionEvent e, MenuActionItem action) {
		// Uses the single row from getSelectedItem(); with no row selected, session stays null.
		currentItem = (SessionTableModel) super.getTable().getSelectedRowObject();
		SessionInfo session = currentItem != null ? (SessionInfo) currentItem.getModel() : null;

		// Actions are matched by identity against the instances from k; session information and
		// send message are ignored for Listen and Idle sessions, and session information is also
		// ignored for services sessions.
		if ( action == k.getSessionInformationAction() ) {
			if (!(session.getState().equals(ServerMgrPlugin.localize("Listen")) ||
				  session.getState().equals(ServerMgrPlugin.localize("Idle"))
				)) {
				if (!session.isServicesSession())
					applyAction();
			}
		}
		else if ( action == k.getSendMessageAction() ) {
			if (!(session.getState().equals(ServerMgrPlugin.localize("Listen")) ||
				  session.getState().equals(ServerMgrPlugin.localize("Idle"))
				)) {
				sendSelection();
			}
		}
		else if ( action == k.getConnectAction() ) {
			connectWithCredentials();
		}
		else if ( action == k.getDisconnectAction() ) {
			disconnectSelected();
		}
		else if ( action == k.getResetAction() ) {
			resetSelected();
		}
		else if ( action == k.getShadowAction() ) {
			refreshSessionState();
		}
		else if ( action == k.getStatusAction()) {
			connectSession();
		}
		else if ( action == k.getLogoffAction() ) {
			logoffSelected();
		}
		else if ( action == k.getSortTableAction() ) {
			editSettings();
		}
	}
}
