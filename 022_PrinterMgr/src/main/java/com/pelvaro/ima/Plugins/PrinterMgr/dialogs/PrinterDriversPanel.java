package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ReplicatePrintersNode;

import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Lists printer drivers for the current replicate-printers task. Unlike SelectDriversPanel it has
 * no server selector.
 */
public class PrinterDriversPanel extends ServerDriverPanel {

	/** The action whose state this panel tracks. */
	protected ListenerStackAction driverInfo;
	/** A listener watching the driver info and the driver row platform. */
	protected PropertyChangeListener driverListener;


	/**
	 * Each PrinterDriversPanel has its own table.
	 */
	private SortableTable driversTable;

	static Class driverRowClass;

	/** 
	 * Sole constructor.  Loads the driver info and sets the jat id of this panel.
	 * @param pdc the cache for entities associated with this table
	 * @param driverInfo the action used to determine when we have driver selected.
	 */
	public PrinterDriversPanel( TypedPrinterCache pdc , ListenerStackAction driverInfo ) {
		super( pdc , (driverRowClass == null ? driverRowClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.table.DriverOnlyRowModel") : driverRowClass) );

		setJatId("jatSPrinterDrivers");
		title = PrinterMgrPlugin.getString( "PRINTER_DRIVERS" );
		this.driverInfo = driverInfo;

		/**
		 * handle update of the driver info;
		 */
		replicateAction.pushListener( driverInfo.getListener() );
		// One listener is registered on both replicateAction and driverInfo. commit removes it
		// from both.
		driverListener = new NodeButtonListener( this , replicateAction , driverInfo );
		
		/**
		 * Handle update of the driver rows.
		 */
		replicateAction.addPropertyChangeListener( driverListener );
		driverInfo.addPropertyChangeListener( driverListener );
	}

	public void commit () {

		super.commit();
		// super.commit pops the listener pushed last; this pops the one ServerDriverPanel pushed.
		replicateAction.pushListener( null );

		// Removal mirrors the two addPropertyChangeListener calls in the constructor.
		driverInfo.removePropertyChangeListener( driverListener );
		replicateAction.removePropertyChangeListener( driverListener );
	}


	/**
	 * Gets the default table.
	 * @return the default table for this panel.
	 */
	protected SortableTable createTable() {

		if ( driversTable == null )
			driversTable = createDefaultTable();
		
		return driversTable;
	}
	
	/** the GUI for this panel. */
	protected JPanel buildPanel() {

		super.buildPanel();
		
		// the current task is the replicate printers node
		//
		ReplicatePrintersNode repnode = (ReplicatePrintersNode)PrinterDialogPanel.printerMgr.getCurrentTask();
		LabelTextArea desc = addTextBlock( repnode.getDescription() , false );;
		// The block is created with the description, but its text is set to the title. The
		// listener below keeps it in step with the task's server.
		desc.setText( repnode.getTitle() );
		repnode.getServer().addListener( new LabelTextUpdater (this , desc , repnode ) );
		
		return this;
	}

	/**
	 * This panel has no server selector.
	 */
	protected void buildServerSelector() {}
	
	/**
	 * @return a new vector of size 1
	 */
	public static Vector newDriverList() {
		
		// Initial capacity 1; the Vector still grows on demand.
		return new Vector( 1 );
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
