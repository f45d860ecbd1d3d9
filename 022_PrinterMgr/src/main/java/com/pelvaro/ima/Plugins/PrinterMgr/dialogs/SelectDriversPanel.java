package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.FilteredComboBoxModel;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.PlatformFilter;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.NamedObjectBase;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.model.AutorepEntry;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.model.FolderNode;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ReplicationGroup;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ServerItem;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ButtonStateModel;
import com.pelvaro.ima.Plugins.PrinterMgr.table.BaseRowModel;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

/**
 * A panel for choosing drivers of a platform and replicating them to a server.
 */
public class SelectDriversPanel extends ServerDriverPanel {

	/** The platform for which we will choose drivers. */
	protected Platform platform;
	/** A label describing the selected platform. */
	protected LabelTextArea platformLabel;
	/** Choose the server. */
	protected FilteredComboBoxModel platformChooser;
	/**
	 * Each SelectDriversPanel has its own table; valueChanged reads it directly.
	 * No initializer: createTable may run during the superclass constructor.
	 */
	private SortableTable selectableTable;

	/** Choose whether or not to overwrite the driver. */
	protected JCheckBox overwriteBox;

	/**
	 * Cached Class objects, each resolved by name on first use and then reused.
	 */
	static Class driverRowClass;
	static Class chooserClass;
	static Class commandClass;
	
	/**
	 * Sole constructor.  Loads the driver info for the platform and sets
	 * the jat id of this panel.
	 * @param platform the platform in question
	 * @param pdc the cache for entities associated with this table
	 */
	public SelectDriversPanel(Platform platform, TypedPrinterCache pdc) {
		// The row class is resolved on the first construction only. The superclass constructor
		// runs before setPlatform below.
		super(pdc, (driverRowClass == null ? driverRowClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.table.DriverOnlyRowModel") : driverRowClass));

		// setPlatform dereferences platformLabel and platformChooser, so both must already be set
		// when the constructor reaches this call.
		setPlatform( platform );
		setJatId("jatSelectDrivers");
		title = PrinterMgrPlugin.getString( "SELECT_DRIVERS" );
	}

	/**
	 * Gets the default table.
	 * @return the default table for this panel.
	 */
	protected SortableTable createTable() {

		// Created lazily on the first call and then reused by this instance.
		if ( selectableTable == null )
			selectableTable = createDefaultTable();
		
		return selectableTable;
	}
	
	/** Create the GUI for this panel. */
	protected JPanel buildPanel() {

		// The superclass lays out its components first. The overwrite box is then added to the
		// same grid.
		super.buildPanel();

		// initOverwriteBox also creates host. valueChanged and actionPerformed dereference host,
		// so this must run before either of them.
		initOverwriteBox();
		
		// choose the server
		FolderNode anyItem = new FolderNode( new ConnectionItem(PrinterMgrPlugin.getString( "ANY" ), new HexId( 0L ) ) );
		
		// The extra entry has HexId 0. actionPerformed treats a server id of 0 as
		// replicate-to-all, which needs confirmation.
		EditableListPanel serverChooser = new EditableListPanel(
				(NamedObjectBase)Context.current().findChildOf((chooserClass == null ? chooserClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterListPanel") : chooserClass)) , anyItem );
		platformChooser = serverChooser;
		serverChooser.attachTo( serverCombo );
		// The "any" entry starts selected, so the default is replication to every server.
		serverCombo.setSelectedItem( anyItem );
		
		// The label starts with BaseRowModel.widestPlatform. setPlatform replaces it with the
		// actual platform text.
		platformLabel = addTextBlock( PrinterMgrPlugin.getString( "PLATFORM_COLON" ) + " " +
			BaseRowModel.widestPlatform , true );
		
		return this;
	}

	
	/**
	 * Sets the platform for the objects being chosen.
	 * @param platform the new platform
	 */	
	protected void setPlatform( Platform platform ) {
		
		this.platform = platform;
		platformLabel.setText( PrinterMgrPlugin.getString( "PLATFORM_COLON" )
				+ " " + this.platform );
		platformChooser.addFilter( new PlatformFilter( platform ) );
	}

	/** Adds the overwrite checkbox to this panel. */
	public void initOverwriteBox() {

		String overwrite = PrinterMgrPlugin.getLocalized( "OVERWRITE_DESC" );

		// The caption is shown without its mnemonic marker, and the mnemonic is applied separately
		// below.
		overwriteBox = new JCheckBox( MnemonicUtil.stripMnemonics(overwrite) , false );
		MnemonicUtil.setHotKey( overwriteBox , overwrite );

		GridBagConstraints gbc = new GridBagConstraints();
		// A fixed cell in the GridBag grid the superclass populates. Moving it may collide with
		// other components.
		gbc.gridy = 15;
                
                gbc.gridx = 5;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(5,5,5,5);

		add( overwriteBox, gbc );
		overwriteBox.setEnabled( true );

		host = new ButtonStateModel(this);
	}

	/** Updates the button state based on the selection. */
	public void valueChanged(ListSelectionEvent evt) {
		
		super.valueChanged( evt );
		// Buttons are enabled only while at least one row of the shared table is selected.
		host.setEnabledState( selectableTable.getSelectedRowCount() > 0 );
	}
	
	/** A refresh of the drivers reselects the selected rows: OK follows them, not the base's pending state. */
	public void DataUpdated() {

		super.DataUpdated();
		if ( host != null )
			host.setEnabledState( selectableTable.getSelectedRowCount() > 0 );
	}

	/** This panel has no context items. */
	protected Vector getContextItems() {
		
		// Returns null, not an empty Vector, so callers must handle null.
		return null;
	}

	/** Post initial activation update. */
	protected void onPostActivate() {
	}
	
	/** Should we accept a particular display item. */
	protected boolean accepts ( DisplayItem item ) {
		
		return item.accepts( platform );
	}

	/** Route the actions. */
	public void actionPerformed(ActionEvent ae) {

		if ( ae.getActionCommand().equals( "ok" )) {

			// The command stops before touching anything if the host refuses operation 16.
			if ( ! host.isButtonEnabled( 16 ) )
				return;

			// get the selected items
			//
			PrinterDataCache apc = Context.current().findChildOf((commandClass == null ? commandClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.core.AutoReplicatePrinterCache") : commandClass));
			ServerItem server = ((FolderNode)serverCombo.getSelectedItem()).getFolder();
			Vector driverList = getSelectedObjects();
	
			// Sized to the selection, one ReplicationGroup per selected driver.
			Vector replicates = new Vector(driverList.size());
			
			// replicating to every server needs the user's confirmation
			if ( server.getId().value == 0 
					&& ! ReplicationGroup.isAnyReplicate( PrinterMgrPlugin.getFormatted( "REPLICATE" , 
						(driverList.size() == 1 ? driverList.get( 0 ).toString() : PrinterMgrPlugin.getString( "MULTIPLE" ) )))) {
				
				// If the user declines replication to every server, nothing is removed or queued.
				return;
			}
			
			// For each selected driver, establish a replication
			//
			for( Enumeration e = driverList.elements(); e.hasMoreElements(); ) {

				// construct the replication object
				//
				ReplicationGroup repgrp = new ReplicationGroup( server , (Driver)e.nextElement() );
				repgrp.setOverwrite( overwriteBox.isSelected() );
				// Every replication built here gets useAll set to true and the overwrite flag from
				// the checkbox.
				repgrp.setUseAll( true );
				
				replicates.add( repgrp );
			}
			
			// see if there are any existing replications that conflict with any of these
			//
			Vector dups = ReplicationGroup.findConflicts( replicates );
			// A null result aborts with no changes. An empty Vector proceeds, and the removal
			// below does nothing.
			if ( dups == null )
				return;
			
			// remove these from the cache
			//
			apc.removePrinters( dups );
			
			// queue a pending entry for each replication
			//
			for( Enumeration e = replicates.elements(); e.hasMoreElements(); ) {
				
				// Conflicting entries were removed first, so each new entry replaces rather than
				// duplicates them.
				apc.addPendingPrinter( new AutorepEntry( (ReplicationGroup)e.nextElement() ) );
			}
			
			// reload the data and finish
			//
	    	getDataCache().refresh();
			notifyDone();
			return;
		}
		
		if ( ae.getActionCommand().equals( "edit" ) ) {
			
			// "edit" is swallowed here and never reaches the superclass.
			return;
		}

		if (ae.getActionCommand().equals( "cancel" ) ) {
		        // Cancel reports the dialog closed under helpTopic and does not fall through to
		        // the superclass.
		        ImaContext.getService().closeDialog(helpTopic);
		        return;
		}

		
		// All other commands go to the superclass.
		super.actionPerformed( ae );
	}

	/** Resolves a class by name for the cached class fields. */
	static Class classForName( String className ) {
		try {
			return Class.forName( className );
		} catch ( ClassNotFoundException e ) {
			// Converts the checked exception into an Error, so calls inside constructor super(...)
			// arguments need no throws clause.
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
