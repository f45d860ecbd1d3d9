package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseAssignment;
import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseInfo;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseMenuBuilder;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseViewListener;
import com.pelvaro.ima.Plugins.LicenseMgr.model.SelectedServerRow;
import com.pelvaro.ima.Plugins.LicenseMgr.dialogs.ChangeAssignmentDialog;
import com.pelvaro.ima.Plugins.LicenseMgr.dialogs.LicenseDialog;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseBaseDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.ServerDoc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tab listing licenses for a server document. updateButtons here reads active, so the order of
 * setting active and calling updateButtons in onEnter and onExit matters. setLicenseManager must
 * be called before construction.
 */
final public class LicensesPubTab
	extends BaseTabbedView
	implements LicenseInfo,
		LicenseViewListener,
		Runnable, ListSelectionListener {

	SortableTable licenseTable;
	FocusFreeScrollPane scrollPane;
	JPanel tablePanel;

    JLabel usedByServerLabel;  // text display

	GridBagConstraints topConstraints = new GridBagConstraints();
	GridBagConstraints middleConstraints = new GridBagConstraints();
	GridBagConstraints labelConstraints = new GridBagConstraints();
	GridBagConstraints valueConstraints = new GridBagConstraints();
	GridBagLayout layout = new GridBagLayout();


	boolean selectionEmpty = true; // no servers to select licenses from
	boolean busy = false; // busy operation pending


	BaseAction[] leftButtons;
	BaseAction[] middleButtons;
	BaseAction[] rightButtons;
	/**
	 * Selection saved while the document had no data. It is reapplied on the next show that finds
	 * data.
	 */
	List pendingSelection;
	boolean active = false;

	public LicensesPubTab() {
		super(2, false, false);

		setLayout(layout);
		topConstraints.fill = GridBagConstraints.BOTH;
		topConstraints.weightx = 1; // Allow resizes
		topConstraints.weighty = 0; // no resize
		topConstraints.gridwidth = GridBagConstraints.REMAINDER;
		topConstraints.gridheight = 1;
		topConstraints.insets = new Insets(10, 10, 10, 10);

		middleConstraints.fill = GridBagConstraints.BOTH;
		middleConstraints.weightx = 1; // Allow resizes
		middleConstraints.weighty = 1; // allow resize
		middleConstraints.gridwidth = GridBagConstraints.REMAINDER;
		middleConstraints.gridheight = 1;

		labelConstraints.weightx = 0; // no resize
		labelConstraints.weighty = 0; // no resize
		labelConstraints.gridwidth = 1; // 1 column
		// gridheight 0 is REMAINDER. Label width 1 followed by value width REMAINDER places label
		// and value side by side in the last row.
		labelConstraints.gridheight = 0; // Rest of rows
		// Shares one Insets object with topConstraints, so changing its fields changes both.
		labelConstraints.insets = topConstraints.insets;

		valueConstraints.anchor = GridBagConstraints.WEST; // left justify value
		valueConstraints.weightx = 1; // Allow resizes
		valueConstraints.weighty = 0; // no resize
		valueConstraints.gridwidth = GridBagConstraints.REMAINDER; // last column
		valueConstraints.gridheight = 0; // Rest of rows
		// No left inset, so the value sits directly after the label's 10-pixel right padding.
		valueConstraints.insets = new Insets(10, 0, 10, 10); // pad top and bottom

		String labelText = licenseManager.getResourceString("DoubleClickLicenseLabel");
		FocusLabel topHeader = new FocusLabel(labelText);

		licenseTable = new SortableTable(
                nodeClass == null
                	? (nodeClass = loadClass("com.pelvaro.ima.Plugins.LicenseMgr.model.SelectedServerRow"))
                	: nodeClass,
                SelectedServerRow.getColumnWidths());

      licenseTable.getSelectionModel().addListSelectionListener(this);

 		scrollPane = new FocusFreeScrollPane( licenseTable); // scrollPane around licenseTable
		scrollPane.getViewport().setOpaque(true); // ensure opaque beneath tbl header
		scrollPane.getViewport().setBackground( licenseTable.getBackground()); // use table background
		tablePanel = new JPanel( new BorderLayout());
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		tablePanel.setBackground( licenseTable.getBackground()); // same background, even when mouse outside table

		String licenseFinishesLabelText =
			licenseManager.getResourceString("TotalInUseByServerLabel");

		JLabel licenseFinishesLabel = new JLabel(licenseFinishesLabelText);
		usedByServerLabel = new JLabel();

		// The arrays must be set before updateButtons below, which indexes them up to 5 in
		// leftButtons and rightButtons and 1 in middleButtons.
		leftButtons = tabSource.getDropPopupItems();
		middleButtons = tabSource.getChangeAssignmentItems();
		rightButtons = tabSource.getRemoveItems();

        CachingPopupMenu drop = tabSource.getDropPopup();

		TableMouseHandler listener = new TableMouseHandler( drop,  this); // initialize

		licenseTable.addMouseListener(listener);
		scrollPane.addMouseListener(listener);

		tablePanel.addMouseListener(listener);

		updateButtons();

		layout.setConstraints(topHeader, topConstraints);
		layout.setConstraints(tablePanel, middleConstraints);
		layout.setConstraints(licenseFinishesLabel, labelConstraints);
		layout.setConstraints(usedByServerLabel, valueConstraints);
		add(topHeader);
		add(tablePanel);
		add(licenseFinishesLabel);
		add(usedByServerLabel);

		setMinimumSize(new Dimension(100, 100));
	}

	/**
	 * Makes the view visible or invisible
	 * @param show If true makes the view visible.  If false, makes it invisible.
	 */
	public void setActive2(boolean show) {
		if((show == true) && (getOwner() != null)) {

			ServerDoc doc = (ServerDoc)getOwner();

			if( doc.isLoaded()) { // if previous update

				selectionEmpty = doc.updateTable( licenseTable, false); // update table
				// The saved selection is reapplied whether or not the tab is active, then cleared.
				if( pendingSelection != null) {
					LicenseBaseDoc.setSelectedItems( licenseTable, pendingSelection);
					pendingSelection = null;
				}
			} else {
				// Only the first capture is kept across repeated shows without data.
				if( pendingSelection == null) {
					pendingSelection = LicenseBaseDoc.getSelectedItems( licenseTable);
				}
				selectionEmpty = doc.updateTable( licenseTable, false); // update table
			}

			// The total is refreshed on every show, even before the document has data.
			int total = doc.getTotalInUse();

			usedByServerLabel.setText( LicensePlugin.formatNumber( (long) total)); // update label
		}
	}

	/**
	 * Asks if it is ok to navigate away from the view
	 * @return <code>true</code> if it is okay to navigate away or <code>false</code>
	 * otherwise.
	 */
	public boolean setExpanded(boolean close) {
		return (true);
	}

	/**
	 * Gives input focus to the view when the user switches to it via a tab
	 * or via a shortcut.
	 */
	public void onFocus() {
		if (licenseTable != null) {
			licenseTable.requestFocus();
		}
	}

	/**
	 * Called when the view is entered by the user
	 */
	public void onTabClosed(String tree, ResourceTreeNode node) { // User made this tab active
		// active must be true before updateButtons, because every group depends on it.
		active = true;
		updateButtons();
		super.onTabClosed( tree, node);
	}

	/**
	 * Called when the user leaves the view.
	 */
	public boolean canCloseTab(String tree, ResourceTreeNode node) {

		// With active false, updateButtons turns every group off before leaving.
		active = false;
		updateButtons();
		return super.canCloseTab( tree, node);
	}

	/**
	 * Called when the view is leaving.
	 */
	public void onTabSelected(String tree, ResourceTreeNode node) {
		// Leaves button state unchanged; only onExit disables the buttons.
		active = false;
		super.onTabSelected( tree, node);
	}

	/**
	 * This is invoked for a double click on a row.
	 */
	public void run() {

		// Acts only on exactly one selected row, and only when the last update had data.
		if( selectionEmpty || licenseTable.getSelectedRowCount() != 1)
			return;

		SelectedServerRow row = (SelectedServerRow)licenseTable.getSelectedRowObject();

		// show details for the selected license
		LicenseGroupPubTab.showLicenseDetails( ImaContext.getService().getCurrentObject(), row.getGroup());
	}

	// ListSelectionListener
	public void valueChanged( ListSelectionEvent e) {
		updateButtons();
	}


	public void updateButtons() {

		// The first group needs only active, and the second needs exactly one selected row.
		// assignOn needs a single row with nonzero flags and available plus assigned above 0: 0
		// available with 2 assigned enables it, 0 and 0 does not. releaseOn needs some selected
		// row with assignments and no busy operation.
		boolean enabled = active && !selectionEmpty && licenseTable.getSelectedRowCount() > 0;
		boolean singleSelected = enabled && licenseTable.getSelectedRowCount() == 1;
		boolean assignOn = false, releaseOn = false;

		if( singleSelected) {
			SelectedServerRow row = (SelectedServerRow)licenseTable.getSelectedRowObject();
			assignOn = row.getFlags() != 0
				&& row.getAvailableCount() + row.getAssignedCount() > 0;
		}

		if( enabled && !busy) { // enable selected table stuff
			int rows[] = licenseTable.getSelectedRows();
			// Stops at the first row with assignments, since one is enough.
			for( int i = 0; i < rows.length; i++) {
				SelectedServerRow r = (SelectedServerRow)licenseTable.getRow( rows[ i]);
				if( r.getAssignedCount() > 0) {
					releaseOn = true;
					break;
				}
			}
		}

		setFirstGroupEnabled( active); // active server view

		setSecondGroupEnabled( singleSelected);
		setThirdGroupEnabled( assignOn);
		setFourthGroupEnabled( releaseOn);
	}

	/**
	 * Enables the first group of alternate buttons.
	 *
	 * @param enabled new status
	 */
	private void setFirstGroupEnabled(boolean enabled) {
		rightButtons[1].setEnabled(enabled);
		rightButtons[3].setEnabled(enabled);
	}

	/**
	 * Enables the second group of alternate and popup buttons.
	 *
	 * @param enabled new status
	 */
	private void setSecondGroupEnabled(boolean enabled) {
		rightButtons[0].setEnabled(enabled);
		leftButtons[1].setEnabled(enabled);
	}

	/**
	 * Enables the third group of tooltip, alternate, and popup buttons.
	 *
	 * @param enabled new status
	 */
	private void setThirdGroupEnabled(boolean enabled) {
		rightButtons[4].setEnabled(enabled);
		middleButtons[1].setEnabled(enabled);
		leftButtons[4].setEnabled(enabled);
	}

	private void setFourthGroupEnabled(boolean enabled) {
		rightButtons[5].setEnabled(enabled);
		leftButtons[5].setEnabled(enabled);
	}

	// LicenseInfo /////////////////////////////////////////////////////////
	/**
	 * Gets the count state of the current selection if
	 * only one row is selected.
	 *
	 * @return <code>4</code> if the row count is <code>-1</code>,
	 *		   <code>0</code> if the available count is not <code>0</code>,
	 *		   <code>3</code> if some licenses are assigned,
	 *		   <code>2</code> otherwise,
	 *		   <code>1</code> if there is no single selection
	 */
	public int getCount() {
		if (!selectionEmpty && licenseTable.getSelectedRowCount() == 1) {
			SelectedServerRow row =
					 (SelectedServerRow)licenseTable.getSelectedRowObject();
			// Order matters. A count of -1 returns 4 even when licenses are available, and any
			// nonzero available count, negative included, returns 0 before assignments are
			// checked.
			if (row.getCount() == -1) {
				return 4;
			} else if (row.getAvailableCount() != 0) {
				return 0;
			} else if (row.getAssignedCount() > 0) {
				return 3;
			} else {
				return 2;
			}
		}

		return 1;
	}

	/**
	 * This and getType dereference the selected item without a null check, so call them only with
	 * a row selected.
	 */
	public long getExpiry() {
		SelectedServerRow row =
				 (SelectedServerRow)licenseTable.getSelectedRowObject();
		return row.getSerialNumber();
	}

	public byte getType() {
		SelectedServerRow row =
				 (SelectedServerRow)licenseTable.getSelectedRowObject();
		return row.getFlags();
	}

	/**
	 * Display the assignment editor box so the user can update the
	 * license assignments and allocations.
	 */
	public void refresh2() { // *Change Assignment*
		ChangeAssignmentDialog dialog;

		SelectedServerRow row = (SelectedServerRow)licenseTable.getSelectedRowObject(); // could be null
		ResourceTreeNode node = ImaContext.getService().getCurrentObject();

		if( node != null && row != null) {
			dialog = new ChangeAssignmentDialog( licenseManager,
											node, row, node.getName());
			dialog.showDialog();
		} else { // no node or no selected row
			// With no node or no selected item, shows error code 702 instead of the dialog.
			licenseManager.showErrorCode( this, 702);
		}
	}

	/**
	 * Action for removing the selected licenses
	 */
	public void clear() {

		int count = licenseTable.getSelectedRowCount();
		int[] rows = licenseTable.getSelectedRows();
		ResourceTreeNode node = ImaContext.getService().getCurrentObject();

		// A missing node returns before the selection is used, so nothing is queued.
		if( node == null)
			return;

		String nodeKey = node.getName();

		if (count == 0) return;

		// Gather the selected licenses
		Vector licenses = new Vector(count);

		// Each selected row becomes one assignment carrying its serial number, this node's key and
		// clientNode 0.
		for (int i = 0; i < count; i++) {
			SelectedServerRow row = (SelectedServerRow)licenseTable.getRow(rows[i]);
			LicenseAssignment lic = new LicenseAssignment();
			lic.license = row.getSerialNumber(); // serLickey
			lic.server = nodeKey; // locationKey
			lic.count = 0; // clientNode

			licenses.addElement(lic);
		}

		// Run the assignment task
		AssignLicensesTask action = new AssignLicensesTask(this, licenses);
		// The task's run() is called directly, not handed to a new Thread.
		action.run();
	}

	public void setBusy(boolean busyState) {
		// Recomputes every group, though only releaseOn reads busy.
		busy = busyState;
		updateButtons();
	}


	/**
	 * Returns a readable name instead of the default class-based one.
	 */
	public String toString() {
		return ("LicensesPubTab");
	}

	private static LicensePlugin licenseManager;
	private static LicenseMenuBuilder tabSource;

	/**
	 * Must be called before any instance is constructed.
	 */
	public static void setLicenseManager(LicensePlugin manager) {
		licenseManager = manager;
		tabSource = licenseManager.getHelper();
	}

	static Class nodeClass;
	/*
	 * loads the given class, used to load the row class
	 * of the license table.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
