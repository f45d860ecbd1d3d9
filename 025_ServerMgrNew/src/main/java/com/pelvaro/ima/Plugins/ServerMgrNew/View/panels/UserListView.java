/*
 * Shows the server's user sessions in a sortable table and works out which session actions are
 * offered for them. Every numbered update hook calls onThirteenthUpdate, which rebuilds all rows
 * from the owning ServerDocument and keeps the user's selection. onSelectionChanged then
 * recomputes which actions from k are enabled. getPopupMenuItems builds the context menu from
 * those same action objects, and handleAction sends a chosen action to the matching method, such
 * as applyAction or logoffSelected. The m_selectedRow field is written both by the rebuild and by
 * double-click handling.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.ServerMgrNew.k;
import com.pelvaro.ima.Plugins.ServerMgrNew.ActionHandler;
import com.pelvaro.ima.Plugins.ServerMgrNew.ListenerList;
import com.pelvaro.ima.Plugins.ServerMgrNew.MenuActionItem;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.tables.SessionTableModelBasic;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

public class UserListView extends BaseListView implements ActionHandler {	
	/**
	 * Used as scratch: onThirteenthUpdate leaves it on the last row it built, and onDoubleClick
	 * overwrites it with the table's selected row before reading it.
	 */
	private SessionTableModelBasic m_selectedRow;
	
	public UserListView(Class entityComparator, int [] selectableColumns) {
		super(entityComparator, selectableColumns);
	}
	
	/**
	 * Farm version 2 or later gets a SortableTable built straight from rowType and the given
	 * columns; earlier farms fall back to the base class's table.
	 */
	protected SortableTable createTable(int [] selectableColumns) {		
		if (ServerMgrPlugin.getFarmVersion() >= 2) {
			SortableTable ctab = new SortableTable(
					rowType, selectableColumns);

			int columnsToHideIfPossible[] = {
					0,
					3,
					4,
					5 };
			

			return ctab;
		} else {
			return super.createTable(selectableColumns);			
		}
	}
    
    /**
     * Rebuilds every row from the owner's current session list. The selection is cached before
     * clearRows and reapplied after addRows, so a refresh keeps what the user had picked. Sessions
     * with a null or empty user name get no row; for example, three sessions of which one has an
     * empty name give two rows.
     */
    protected void onThirteenthUpdate() {	
		Vector sessList;
		SessionInfo sinfo;
		Vector  selectedSessions;
		
		ServerDocument serverDoc = (ServerDocument) getOwner();
		// get sessions for server
		sessList = serverDoc.getSessions();

		selectedSessions = this.getCachedSelection();
		
		/**
		 * Clear the table before adding the current sessions
		 */
		getTable().clearRows();
		// A row is marked as the viewer's own session only when its session id equals this logon
		// id and its user domain equals this computer's name.
		int sessionId = this.getServerMgr().getLogonId();
		String serverName = this.getServerMgr().getComputerName();
		
		// Rows are collected first and handed to the table in a single addRows call.
		Vector enititiesToAdd = new Vector();
		
		for (int i=0; i < sessList.size(); i++) {
			sinfo = (SessionInfo)sessList.elementAt(i);
			if((null == sinfo.getUserName()) || (sinfo.getUserName().length() == 0))
				continue;
			
			m_selectedRow = new SessionTableModelBasic(sinfo);
		
			//If this is the current Session, select it
			if((sinfo.getSessionId().intValue() == sessionId) && (sinfo.getUserDomain().equals(serverName))){
				m_selectedRow.setSelected(true);
			}
			
			enititiesToAdd.add(m_selectedRow);
		}
		getTable().addRows(enititiesToAdd);
		
		setSelectedItems(selectedSessions);
		
		updateRefreshLabel();

    }

    
    /**
     * Each update hook from onFirstUpdate to onNinthUpdate does the same full rebuild.
     */
    protected void onFirstUpdate() {	
    	onThirteenthUpdate();
    }
    
    protected void onSecondUpdate() {	
		onThirteenthUpdate();
    }
    
    protected void onSeventhUpdate() {	
		onThirteenthUpdate();
    }
    
    protected void onThirdUpdate() {	
		onThirteenthUpdate();
    }
    protected void onFourthUpdate() {
		onThirteenthUpdate();
    }
    
    protected void onFifthUpdate() {	
		onThirteenthUpdate();
    }
    
    protected void onSixthUpdate() {	
		onThirteenthUpdate();
    }
   
    protected void onEighthUpdate() {	
		onThirteenthUpdate();
    }
    
    protected void onNinthUpdate() {	
		onThirteenthUpdate();
    }

    /**
     *  Selection changed - so update enabled state of actions (menu items 
     *  and toolbar) that depend on selection.
     */
    public void onSelectionChanged(Vector selectedRows, boolean singleClick) {
    	// Built as a list of actions to enable: sort and filter always, the session actions only
    	// when something is selected, and each unregister below removes one.
    	ListenerList actions = new ListenerList(10);
    	
    	actions.register(k.getSortTableAction(), this);
    	actions.register(k.getFilterTableAction(), this);
       	
		// With an empty selection only sort and filter remain in the list.
		if (selectedRows.size() != 0) {					  
			
		    //enable actions that apply to a user session
			actions.register(k.getShadowAction(), this);		
      		actions.register(k.getStatusAction(), this);
      		actions.register(k.getSessionInformationAction(), this);
      		actions.register(k.getConnectAction(), this);
			actions.register(k.getSendMessageAction(), this);		
			actions.register(k.getResetAction(), this);		
			actions.register(k.getLogoffAction(), this);		
			actions.register(k.getDisconnectAction(), this);
 
			// if multiple selections, disable actions that don't apply
			if (selectedRows.size() > 1) {
				actions.unregister(k.getConnectAction());
				actions.unregister(k.getShadowAction());
				actions.unregister(k.getStatusAction());
				actions.unregister(k.getSessionInformationAction());				
			}
			
			//go through any selected sessions, disable/enable actions accordingly
			Enumeration en = selectedRows.elements();
			// The checks add up: if any one selected session rules an action out, it stays removed
			// for the whole selection, because nothing in the loop registers an action again.
			while (en.hasMoreElements()) {
				SessionInfo sel = (SessionInfo)en.nextElement();

				// disable Connect if the session can't be logged off
				if (!sel.canLogoff(getServerMgr())) {
					actions.unregister(k.getConnectAction());
				}				
				if (sel.isAnonymous()) {
					actions.unregister(k.getDisconnectAction());
				}
				

                // Shadow is dropped when the server disallows shadowing or the session fails
                // canDisconnect; a Services session also drops it when FTA is off on the server.
                ServerDocument serverDoc = (ServerDocument) getOwner();
				//disable shadow if required (shadow not allowed for serv, or for session)
				if ((!((ServerDocument)getOwner()).isShadowAllowed() || !sel.canDisconnect(getServerMgr())))
					actions.unregister(k.getShadowAction());
				
				//disable stuff if for Services session
				if (sel.isServicesSession()) {
					// disable shadow on services session unless FTA is enabled
			        if (!serverDoc.isFtaEnabledOnServer())
						actions.unregister(k.getShadowAction());
					   
					actions.unregister(k.getStatusAction());
					actions.unregister(k.getSessionInformationAction());
					actions.unregister(k.getConnectAction());		
					actions.unregister(k.getResetAction());		
					actions.unregister(k.getLogoffAction());		
					actions.unregister(k.getDisconnectAction());
				}

				
				//disable most actions if the session has no active user connection
				if (sel.getState().equals(ServerMgrPlugin.localize("Listen")) || 
						sel.getState().equals(ServerMgrPlugin.localize("Idle"))	||
						sel.getState().equals(ServerMgrPlugin.localize("Down")) || 
						sel.getState().equals(ServerMgrPlugin.localize("ConnectQuery")) || 
						sel.getState().equals(ServerMgrPlugin.localize("Init"))) {			
					// States are compared with localized names, so a match needs getState to
					// return that same localized text. A session in one of these five states loses
					// every session action except Reset; continue skips the Disconnected check,
					// which could only remove actions already removed here.
					actions.unregister(k.getStatusAction());
					actions.unregister(k.getSessionInformationAction());		
					actions.unregister(k.getConnectAction());		
					actions.unregister(k.getShadowAction());		
					actions.unregister(k.getLogoffAction());		
					actions.unregister(k.getDisconnectAction());
					actions.unregister(k.getSendMessageAction());
					continue;
				}
				
				//disable status, information, disconnect and send message if the session is disconnected
				if (sel.getState().equals(ServerMgrPlugin.localize("Disconnected"))) {
					// A disconnected session still keeps Connect, Shadow, Reset and Logoff, unless
					// a check above removed them.
					actions.unregister(k.getStatusAction());
					actions.unregister(k.getSessionInformationAction());
					actions.unregister(k.getDisconnectAction());	
					actions.unregister(k.getSendMessageAction());											
				}
			}
		}
		
		//enable/disable actions with updated list of enabled actions
		k.setActionsEnabled(actions);		
    }
        
    
    
    public void onDoubleClick() {
		// The action runs only for an active session, but the base class's double-click handling
		// runs either way.
		m_selectedRow = (SessionTableModelBasic)getTable().getSelectedRowObject();
		if (isSessionActive((SessionInfo)m_selectedRow.getModel())) {	    
			applyAction();
		}		
	    
		super.onDoubleClick();
    }
   

    public ListenerList getPopupMenuItems() {
		// Items go in three groups, each followed by a separator only if it added something, then
		// sort and filter with no separator after them. For example, with logoff null the menu is
		// the six session actions, separator, info, separator, sort, filter.
		ListenerList vect = new ListenerList();
		
		
		MenuActionItem connect = k.getConnectAction();
		MenuActionItem disconnect = k.getDisconnectAction();
		MenuActionItem send = k.getSendMessageAction();
		MenuActionItem shadow = k.getShadowAction();
		MenuActionItem reset = k.getResetAction();
		MenuActionItem status = k.getStatusAction();
		MenuActionItem separator = k.getEmptyAction();
		MenuActionItem logoff = k.getLogoffAction();
        MenuActionItem info = k.getSessionInformationAction();
		MenuActionItem sort = k.getSortTableAction();
		MenuActionItem filter = k.getFilterTableAction();
		
    
		boolean sep = false;
		if((connect != null) || (disconnect != null) || (send != null) || 
				(shadow != null) || (reset != null) || (status != null)){
			vect.register(connect, this);
			vect.register(disconnect, this);
			vect.register(send, this);
			vect.register(shadow, this);
			vect.register(reset, this);
			vect.register(status, this);
			sep = true;
		}		
		if (sep) 
			vect.add(separator);
		
		sep = false;
		if(logoff != null){
			vect.register(logoff, this);
			sep = true;
		}
		if (sep) 
			vect.add(separator);
		
		sep = false;
		if (info != null) {
			vect.register(info, this);
			sep = true;
		}
		if (sep) 
			vect.add(separator);
		
		if (sort != null || filter != null ) {			
			vect.register(sort, this);
			vect.register(filter, this);
		}
		

        return vect;
    }
    

    public void handleAction(ActionEvent ae, MenuActionItem action) {
		// Actions are matched by identity against the objects k returns, so the same instances
		// must be used when registering; the first match wins and an unknown action does nothing.
		if (action == k.getSessionInformationAction()) 
		    applyAction();
		else if (action == k.getSendMessageAction()) 
		    sendSelection();
		else if (action == k.getConnectAction())
			connectWithCredentials();
		else if (action == k.getDisconnectAction())
			disconnectSelected();
		else if (action == k.getResetAction())
			resetSelected();	
		else if (action == k.getShadowAction())
      		refreshSessionState();
      	else if (action == k.getStatusAction())
      		connectSession();
		else if (action == k.getLogoffAction())
			logoffSelected();
		else if (action == k.getSortTableAction())
			editSettings();
		else if (action == k.getFilterTableAction())
			editSettingsDetailed();
    }
    
}
