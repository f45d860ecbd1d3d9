package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterServerEnumerator;
import com.pelvaro.ima.Plugins.PrinterMgr.core.NetworkServerList;
import com.pelvaro.ima.Plugins.PrinterMgr.model.NetworkServerItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Binding;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.AddServerAction;
import com.pelvaro.ima.Plugins.PrinterMgr.clientedit.PrintServerDialog;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

/**
 * Displays the list of connected network print servers.
 */
public class NetworkServersPanel extends PrinterListPanel  {

	/**
	 * These actions are static and shared by every NetworkServersPanel. Each constructor pushes a
	 * new listener onto them.
	 */
	protected static final ListenerStackAction addServerButton = new ListenerStackAction( "new_nwserver" , "ADD_PRINTSERVER_BUTTON" );
	protected static final ListenerStackAction refreshButton = new ListenerStackAction( "ref_nwserver" , "REFRESH_BUTTON" );
	protected static final ListenerStackAction disconnectButton = new ListenerStackAction( "del_nwserver" , "DISCONNECT" );
	/**
	 * Created on first use by addServer or editServer. After resetServerModel the next use builds
	 * a new one from the current session.
	 */
	protected static Credentials serverModel = null;	

	/**
	 * Owned by this instance. onPostActivate reads its row and selection counts.
	 */
	private SortableTable serverTable;

	static Class serverClass;
	
	/**
	 * Allows clearing of the server model from an outside class.
	 */
	public static void resetServerModel() { serverModel = null; }
	
	/**
	 * Sole constructor.  Sets up the list of servers and the button actions.
	 */
	public NetworkServersPanel( NetworkServerList servers ) {
		
		super( (serverClass == null ? serverClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.table.ServerDateRowModel") : serverClass) );
		init( servers );
		title = PrinterMgrPlugin.getString( "NETWORK_SERVERS" );
		setJatId( "jatNetworkPrinters" );
		
		// the "add" action is enabled when the user is allowed to change the list
		// 
		addServerButton.pushListener( new AddServerAction() );
		addServerButton.setEnabled( isAllowed() );

		// refresh starts disabled until a single server is selected
		//
		refreshButton.pushListener( new RefreshActionListener( this ) );
		refreshButton.setEnabled( false );
		
		// disconnect starts disabled until servers are selected
		disconnectButton.pushListener( new StateRefreshListener( this ) );
		disconnectButton.setEnabled( false );
	}
	
	protected SortableTable createTable() {
		
		if ( serverTable == null )
			serverTable = createDefaultTable();

		return serverTable;
	}


	
	/**
	 * 
	 * Build the panel
	 */
	protected JPanel buildPanel() {
		
		super.buildPanel();
		
		addTextBlock( PrinterMgrPlugin.getString( "NETWORK_SERVERS_DESC" ) , false );
		addStatusBar();
		
		return this;
	}




	/**
	 * The field width used for network servers.
	 */
	protected int getFieldWidth() {
		return 35;
	}

	/**
	 * 
	 * Add a server to the list of connected servers.
	 *
	 */
	public static void addServer() {

		// Built lazily so it uses the UserSalProvider default session current at first use.
		if ( serverModel == null )
			serverModel = new Credentials( UserSalProvider.getDefaultSession() );
			
		new PrintServerDialog( PrinterDialogPanel.printerMgr , serverModel );
	}

	/**
	 * Called when we want to edit a network server.
	 */
	protected void editServer() {
		
		// firstElement throws NoSuchElementException when nothing is selected.
		NetworkServerItem server = (NetworkServerItem)getSelectedObjects().firstElement();
		
		// If the server is already known, then bring up the 
		// enumerator window.  Otherwise, bring up the dialog.
		//
		Binding sitem = PrinterDialogPanel.printerMgr.getTask( server.getName() );
		// An unknown server opens the connect dialog. A known one opens the enumerator using the
		// found full name and icon.
		if ( sitem == null ) {
			
			if ( serverModel == null )
				serverModel = new Credentials( UserSalProvider.getDefaultSession() );
				
			new PrintServerDialog( PrinterDialogPanel.printerMgr , server , serverModel );
		
		}
		else
			new PrinterServerEnumerator( server , sitem.getItem() , sitem.getFlag() );
			
	}

	/**
	 * Disconnect all selected servers.
	 */
	protected void disconnectServers() {

		Vector nodes = getSelectedObjects();
		
		// Put up a warning message
		//
		String title;
		// The title names the server only for exactly one selection. Zero or several selections
		// use the generic text.
		title = nodes.size() == 1 
				? PrinterMgrPlugin.getFormatted( "DISCONNECT_TITLE" , nodes.get(0).toString() ) 
				: PrinterMgrPlugin.getString( "DISCONNECT_MULTIPLE" );
			
		String message = PrinterMgrPlugin.getString( "DELETE_NETSRV_WARN" );
		// Anything but YES cancels, including closing the dialog.
		if ( ImaContext.getService().showConfirm( message , title ,
			JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION )
			return;
		
		// disconnect each selected server
		//
		for( Enumeration e = nodes.elements(); e.hasMoreElements(); )
			((NetworkServerItem)e.nextElement()).connect();		
	}
	
	/**
	 * Update the enabled state of the buttons when the selection changes.
	 */
	public void valueChanged( ListSelectionEvent evt ) {
		
		// A selection change only recomputes button states; the superclass handler is not called.
		onPostActivate();
	}

	/**
	 * Update the enabled state of the buttons.
	 */
	protected void onPostActivate() {

		// The add button depends only on whether changes are allowed
		//
		addServerButton.setEnabled( isAllowed());
		// The table must be non-empty with a selection, changes must be allowed, and the panel
		// must be active.
		boolean alwaysEnabled = isAllowed() 
				&& serverTable.getRowCount() > 0 
				&& serverTable.getSelectedRowCount() > 0 && active ;
			
		// the refresh button is only enabled when a single server is selected.
		//
		refreshButton.setEnabled( alwaysEnabled && serverTable.getSelectedRowCount() == 1 );
		// Disconnect accepts any number of selected servers; refresh needs exactly one.
		disconnectButton.setEnabled( alwaysEnabled );
	}
	
	/**
	 * Return a list of the available actions for this node.
	 * @return a list of the available actions for this panel, empty if not supported.
	 */
	public static Vector availableActions() {

		Vector actions = new Vector( 3 );
				
		// Without capability 35 an empty Vector is returned, never null.
		if ( ! PrinterMgrPlugin.isCapable( 35 ) )
			return actions;

		actions.add( addServerButton );
		actions.add( refreshButton );
		actions.add( disconnectButton );
		return actions;
	}
	
	/**
	 * Get the context items appropriate for this panel.
	 */
	protected Vector getContextItems() {
		
		// The context menu always lists all three actions, with no capability check.
		Vector items = new Vector( 3 );
		items.add( addServerButton );
		items.add( refreshButton );
		items.add( disconnectButton );
		return items;
	}
	
	/**
	 * Action handler which routes commands to the appropriate function
	 * @param event the event we want to handle.
	 */
	public void actionPerformed( ActionEvent event ) {

		// "edit" opens editServer; every other command goes to the superclass.
		if ( event.getActionCommand().equals( "edit" ) )
			editServer();

		else super.actionPerformed( event );
	}

	/** Resolves a class by name for the cached class fields. */
	static Class classForName( String className ) {
		try {
			return Class.forName( className );
		} catch ( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
