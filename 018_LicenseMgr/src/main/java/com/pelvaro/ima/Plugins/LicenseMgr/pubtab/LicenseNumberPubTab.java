package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseActions;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseMenuBuilder;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;
import com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseStringRow;
import com.pelvaro.ima.Plugins.LicenseMgr.dialogs.ActivateLicenseDialog;
import com.pelvaro.ima.Plugins.LicenseMgr.dialogs.LicenseDialog;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.GroupStringDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseBaseDoc;
import com.pelvaro.ima.Plugins.LicenseMgr.docs.LicenseDoc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.StringSelection;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Tab listing license numbers in a table. Its popup, tooltip and alternate buttons are enabled
 * according to the table selection. setLicenseManager must be called before the first instance is
 * built, because the constructor reads licenseManager and tabSource.
 */
final public class LicenseNumberPubTab
	extends BaseTabbedView
	implements LicenseActions,
		ListSelectionListener,
		Runnable {

	SortableTable licenseTable;
	FocusFreeScrollPane scrollPane;
	JPanel panel;
	GridBagConstraints topConstraints = new GridBagConstraints();
	GridBagConstraints bottomConstraints = new GridBagConstraints();
	GridBagLayout layout = new GridBagLayout();

	BaseAction[] leftButtons;
	BaseAction[] middleButtons;
	BaseAction[] rightButtons;
	/**
	 * Holds the result of the last updateTable call. While it is true, double-click, select and
	 * every selection-dependent button stay off, whatever the table shows as selected.
	 */
	boolean selectionEmpty = true;
	boolean active = false;
	boolean busy = false;
	/**
	 * Selection saved while the document had no data. It is reapplied on the next show that finds
	 * data, and is null when nothing is saved.
	 */
	List pendingSelection;

	public LicenseNumberPubTab() {
		super(2, false, false);

		setLayout(layout);
		topConstraints.fill = GridBagConstraints.BOTH;
		topConstraints.weightx = 1; // Allow resizes
		topConstraints.weighty = 0; // no resizes
		topConstraints.gridwidth = GridBagConstraints.REMAINDER; // Last component in row
		topConstraints.gridheight = 1; // 1 visible row
		topConstraints.insets = new Insets(10, 10, 10, 10); // padding

		bottomConstraints.fill = GridBagConstraints.BOTH;
		bottomConstraints.weightx = 1; // Allow resizes
		bottomConstraints.weighty = 1; // allow resizes
		bottomConstraints.gridwidth = GridBagConstraints.REMAINDER; // last component in row
		bottomConstraints.gridheight = 0; // Rest of rows

		String labelText = licenseManager.getResourceString("DoubleClickStringLabel");
		FocusLabel label = new FocusLabel(labelText);

		// The class is loaded once and cached in the static nodeClass, which all instances of this
		// tab share.
		licenseTable = new SortableTable(
							nodeClass == null
								? (nodeClass = loadClass("com.pelvaro.ima.Plugins.LicenseMgr.model.LicenseStringRow"))
								: nodeClass,
							LicenseStringRow.getColumnWidths()); // make new table

      licenseTable.getSelectionModel().addListSelectionListener(this);

		// disallow sorting by these columns

		int[] nolist =
				{
					0,
					3 };

		licenseTable.setColumnsUnsortable( nolist, true);

		scrollPane = new FocusFreeScrollPane( licenseTable); // make scrollPane around table
		scrollPane.getViewport().setOpaque(true); // ensure opaque beneath tbl header
		scrollPane.getViewport().setBackground( licenseTable.getBackground()); // use table background
		panel = new JPanel( new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.setBackground( licenseTable.getBackground()); // same background, even if mouse outside of table

		// Must run after the table, scroll pane and panel exist, because it attaches the mouse
		// handler to all three.
		initSubcomponents();

		layout.setConstraints(label, topConstraints);
		layout.setConstraints(panel, bottomConstraints);
		add(label);
		add(panel);

		setMinimumSize(new Dimension(100, 100));
	}

	/**
	 * Creates and initializes the components in the private view.
	 */
	private void initSubcomponents() {
		// The group methods index these arrays directly, up to 5 in leftButtons and rightButtons
		// and 2 in middleButtons. Shorter arrays throw on the first updateButtons.
		leftButtons = tabSource.getAssignmentPopupItems();
		middleButtons = tabSource.getTooltipItems();
		rightButtons = tabSource.getLicenseItems();

		CachingPopupMenu popup = tabSource.getAssignmentPopup();
		// One handler covers the table, its scroll pane and the surrounding panel, so clicks below
		// the last row also reach the popup.
		TableMouseHandler listener = new TableMouseHandler(popup, this);
		licenseTable.addMouseListener(listener);
		scrollPane.addMouseListener(listener);
		panel.addMouseListener(listener);
		updateButtons();
	}

	/**
	 * Makes the view visible or invisible
	 * @param show If true makes the view visible.  If false, makes it invisible.
	 */
	public void setActive2(boolean show) {
		if((show == true) && (getOwner() != null)) {
			LicenseDoc doc = (LicenseDoc)getOwner();

			if( doc.isLoaded()) { // if doc has some data

				selectionEmpty = doc.updateTable( licenseTable, false); // update table

				// The saved selection is reapplied only while the tab is active. It is cleared
				// either way, so a selection saved while inactive is lost.
				if( active && pendingSelection != null)
					LicenseBaseDoc.setSelectedItems( licenseTable, pendingSelection);
         
				pendingSelection = null;
			} else {
				// Only the first capture is kept. A second show without data would otherwise
				// overwrite it with whatever the table holds by then.
				if( pendingSelection == null) {
					pendingSelection = LicenseBaseDoc.getSelectedItems( licenseTable);
				}
				selectionEmpty = doc.updateTable( licenseTable, false);
			}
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
		super.onTabClosed(tree, node); // did baseclass, now do additional stuff
		updateButtons();
		active = true;
	}

  /**
   * Turns off every group before leaving, including groups that updateButtons would enable.
   * onEnter recomputes them.
   */
  public boolean canCloseTab(String tree, ResourceTreeNode node) {
    active = false;
    setFirstGroupEnabled(false);
		setSecondGroupEnabled(false);
		setThirdGroupEnabled(false);
        setFourthGroupEnabled(false);
		return super.canCloseTab(tree, node);
  }

  public void onTabSelected(String tree, ResourceTreeNode node) {
    active = false;
  }

	/**
	 * This is invoked for a double click on a row.
	 */
	public void run() {

		// Acts only on exactly one selected row, in an active tab whose last update had data. A
		// multiple selection is ignored.
		if( !active || selectionEmpty
				|| licenseTable.getSelectedRowCount() != 1)
			return;

		LicenseStringRow row = (LicenseStringRow)licenseTable.getSelectedRowObject();

		// Execute double click action
		ResourceTreeNode node = ((getOwner() == null) ? null : getOwner().getDataSource());
		// Just handle this one, no multiple selections
		openContributions(node,
						  row.getLicenseNumber(),
						  row.getDescription());
	}

	/**
	 * Opens the contributions window.
	 */
	public static void openContributions(ResourceTreeNode node,
										 String key,
										 String name) {
		String title = licenseManager.getResourceString("ContributionsWindowName");
		BaseDocument document = new GroupStringDoc(node, key, name);
		ContributionsPrivView view = new ContributionsPrivView();
		// The view is attached to its document before its menu bar is read and before the window
		// is built around it.
		document.addFinalView(view);
		ComponentItem window =
			   	new ComponentItem(licenseManager,
							 title, view);
		window.setValidator(view.getContributions()); // get menubar from view
		window.setStatus(window.getStatus()|
						1| // extra window style flags
						8);
		window.setKey("jatContributions");
		window.setVisible(true); // Allow duplicate contributions windows
		ImaContext.getService().showDialog(window, node);
	}

	// ListSelectionListener
	public void valueChanged( ListSelectionEvent e) {
		updateButtons();
	}

	/**
	 * Sets the state of the buttons
	 */
	public void updateButtons() {
        // enabled means data is present and at least one row is selected. singleSelection means
        // exactly one row is selected. importable also needs that single row's type to be 2 or 1.
        boolean enabled = !selectionEmpty && licenseTable.getSelectedRowCount() > 0,
                      singleSelection = enabled && licenseTable.getSelectedRowCount() == 1;
        LicenseStringRow row = null;
                if( singleSelection)
                        row = (LicenseStringRow)licenseTable.getSelectedRowObject();
        boolean importable = row != null && (row.getType() == 2
                                                || row.getType() == 1);
        // always disabled here
        rightButtons[0].setEnabled(false);
		setFirstGroupEnabled(importable);
		// busy disables only this group. setEnabledState applies the same condition whenever busy
		// changes.
		setSecondGroupEnabled(enabled && !busy);
		setThirdGroupEnabled(enabled);
        setFourthGroupEnabled(singleSelection);
	}

	/**
	 * Enables the first group of tooltip, alternate, and popup buttons.
	 *
	 * @param enabled new status
	 */
	private void setFirstGroupEnabled(boolean enabled) {
		middleButtons[1].setEnabled(enabled);
		rightButtons[3].setEnabled(enabled);
		leftButtons[3].setEnabled(enabled);
	}

	/**
	 * Enables the second group of tooltip, alternate, and popup buttons.
	 *
	 * @param enabled new status
	 */
	private void setSecondGroupEnabled(boolean enabled) {
		middleButtons[2].setEnabled(enabled);
		rightButtons[4].setEnabled(enabled);
		leftButtons[4].setEnabled(enabled);
	}

	/**
	 * Enables the third group of alternate and popup buttons.
	 *
	 * @param enabled new status
	 */
	private void setThirdGroupEnabled(boolean enabled) {
		rightButtons[5].setEnabled(enabled);
		leftButtons[5].setEnabled(enabled);
	}

	private void setFourthGroupEnabled(boolean enabled) {
		rightButtons[1].setEnabled(enabled);
		leftButtons[1].setEnabled(enabled);
	}

	/**
	 * Opens the activation dialog for the selected license number.
	 */
	public void open() {

        LicenseStringRow row = (LicenseStringRow)licenseTable.getSelectedRowObject();
		if( row != null) {

			LicenseDialog dialog =
					 new ActivateLicenseDialog(
							 licenseManager,
							 ImaContext.getService().getCurrentObject(), row.getLicenseNumber());

			dialog.showDialog();
		}
	}

	/**
	 * Action for removing the selected licenses
	 */
	public void close() {
		int count = licenseTable.getSelectedRowCount();
		int[] rows = licenseTable.getSelectedRows();

		// With no row selected, nothing is gathered and no task runs.
		if (count == 0) return;

		// Gather the selected licenses
		Vector serials = new Vector(count);

		for (int i = 0; i < count; i++) {
			serials.addElement(((LicenseStringRow)licenseTable.getRow(rows[i])).getLicenseNumber());
		}

		// Run the remove licenses task
		RemoveLicensesTask action = new RemoveLicensesTask(this, serials);
		// The task's run() is called directly, not handed to a new Thread.
		action.run();
	}

	/**
	 * Copies the selected license numbers to the system clipboard.
	 */
	public void refreshView() {

		// A separator follows each number only when more than one row is selected. One row gives
		// "N1"; three give "N1", eln, "N2", eln, "N3", eln, with a trailing separator. An empty
		// selection still replaces the clipboard contents with an empty string.
		StringBuffer text = new StringBuffer();
		String eln = System.getProperty("line.separator", "\n");
		int count = licenseTable.getSelectedRowCount();
		int[] rows = licenseTable.getSelectedRows();

		for( int i = 0; i < count; i++) {
			text.append(((LicenseStringRow)licenseTable.getRow(rows[i])).getLicenseNumber());
			if ((count > 1)) text.append(eln); // has multiple licenses
		}

		// Put in string selection object, a Transferable.
		StringSelection selection = new StringSelection(new String(text));
		// Set it in the system clipboard
		getToolkit().getSystemClipboard().setContents(selection, null);
	}

	/**
	 * Updates the view according to whether there is a busy, or long, operation
	 * pending in the model.
	 * @param nowShowing whether a busy operation is pending
	 */
	public void setEnabledState(boolean nowShowing) {
		// Recomputes only the second group, using the same condition updateButtons uses for it.
		busy = nowShowing;
		setSecondGroupEnabled(!selectionEmpty && !busy && (licenseTable.getSelectedRowCount() > 0));
	}


	/**
	 * Selects the row whose license number equals key and drops any other selection. Rows are
	 * scanned from last to first, so with duplicate numbers the highest-index row wins. A null
	 * key, no data, or no match leaves the selection unchanged.
	 */
	public void select( String key) {

		if( key == null || selectionEmpty)  // if no data from last update...
			return; // nothing to select

        // Find the matching row.
        LicenseStringRow row;
        int index, count = licenseTable.getRowCount();
        for (index = count - 1; index >=0; --index) {
            // Get the license from the row.
            row = (LicenseStringRow)licenseTable.getRow(index);

            // Select it if it matches.
            if( key.equals( row.getLicenseNumber())) {
				licenseTable.clearSelection(); // clear other selected rows, if any
				licenseTable.addRowSelectionInterval( index, index); // select this row

                return;
            }
        }
    } 

	/**
	 * Returns a readable name instead of the default class-based one.
	 */
	public String toString() {
		return ("LicenseNumberPubTab");
	}

	private static LicensePlugin licenseManager;
	private static LicenseMenuBuilder tabSource;

	/**
	 * Must be called before any instance is constructed. It also fixes tabSource to the manager's
	 * helper for all later instances.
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
