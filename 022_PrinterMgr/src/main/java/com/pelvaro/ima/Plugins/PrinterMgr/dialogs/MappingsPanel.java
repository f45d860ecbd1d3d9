package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.MappingList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PortMapping;
import com.pelvaro.ima.Plugins.PrinterMgr.clientedit.MappingDialog;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Displays a tabular list of print mappings
 *
 */
public class MappingsPanel extends PrinterListPanel {


	/**
	 * Owned by this instance. The edit handler reads the selected row from it.
	 */
	private SortableTable mappingTable;

	static Class mappingClass;

	
	/**
	 * 
	 * Sole constructor.
	 * Creates a printer list panel, sets the title and sets the jat id.
	 * @param mappings the set of mappings we'll be editing
	 */
	public MappingsPanel( MappingList mappings ) {
		
		super( (mappingClass == null ? mappingClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.table.RangeRowModel") : mappingClass) );
		init( mappings );
		
		title = PrinterMgrPlugin.getString( "MAPPINGS" );
		setJatId( "jatMapping" );
	}
	
	protected SortableTable createTable() {
		
		if ( mappingTable == null )
			mappingTable = createDefaultTable();

		return mappingTable;
	}


	
	/**
	 * 
	 * Build the panel
	 */
	public JPanel buildPanel() {
		
		super.buildPanel();
		
		addTextBlock( PrinterMgrPlugin.getString( "MAPPING_DESC" ) , false );
		addPlatformSelector();
		addButtons();
		addStatusBar();
		
		return this;
	}
	
	/**
	 * Get the context items appropriate for this panel.
	 */
	protected Vector getContextItems() {
		
		// Sized for the three actions added below.
		Vector items = new Vector( 3 );

		items.add( new PortAddAction( this , PrinterMgrPlugin.getString( "ADD" ))  );

		String edlab = PrinterMgrPlugin.getLocalized( "EDIT" );
		BaseAction edi = new PortEditAction( this , MnemonicUtil.stripMnemonics( edlab ) );
		MnemonicUtil.setHotKey( edi , edlab );
		edi.setEnabled( editButton.isEnabled() );	// reflect current button state in menu state
		items.add( edi );

		String dellab = PrinterMgrPlugin.getLocalized( "DELETE" );
		BaseAction del = new PortDeleteAction( this , MnemonicUtil.stripMnemonics( dellab ) );
		MnemonicUtil.setHotKey( del , dellab );
		// Like Edit, Delete mirrors the current button state.
		del.setEnabled( deleteButton.isEnabled() );
		items.add( del );
		
		return items;
	}
	
	/**
	 * The field width used for mappings.
	 */
	protected int getFieldWidth() {
		return 33;
	}
	
	
	
	/**
	 * Handles the add and edit commands.
	 */
	public void actionPerformed( ActionEvent ae ) {

		// add/edit actions set up the dialog and store the result in the data cache
		// 
		if ( ae.getActionCommand().equals( "add" ) ) {

			// Each handler opens a context and closes it once the dialog returns, whether or not
			// anything changed.
			ContextFactory.createAddMapping();
			
			// a valid new mapping is added to the printer cache
			PortMapping mapping = new PortMapping( (Platform)platformCombo.getSelectedItem() );
			
			// A null or invalid dialog result leaves the data cache untouched.
			mapping = new MappingDialog( PrinterMgrPlugin.getString( "NEW_MAPPING" ) , mapping ).showDialog();
			if ( mapping != null && mapping.isValid() )
				getDataCache().addPendingPrinter( mapping );
			
			Context.current().close();
			return;
		}
		
		if ( ae.getActionCommand().equals( "edit" ) ) {

			ContextFactory.createAddMapping();
			
			// a valid edited mapping replaces the old one in the printer cache
			PortMapping mapping = (PortMapping)((com.pelvaro.ima.Plugins.PrinterMgr.table.RangeRowModel)mappingTable.getSelectedRowObject()).getSource();
			// The dialog is given the selected mapping itself. The cache receives a new
			// PortMapping copied from the result.
			PortMapping newMapping =  new MappingDialog( 
					PrinterMgrPlugin.getFormatted( "EDIT_MAPPING" , mapping.getFrom() )
					 , mapping ).showDialog();
			// The old mapping is removed before the copy is added, so the cache never holds both.
			if ( newMapping != null && newMapping.isValid() ) {
				
				getDataCache().removePrinter( mapping );
				getDataCache().addPendingPrinter( new PortMapping( newMapping ) );
				// Only the edit path calls DataUpdated; the add path does not.
				DataUpdated();
			}
			
			Context.current().close();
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
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
