package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.RowCountLabel;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterRegistry;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.FilteredComboBoxModel;
import com.pelvaro.ima.Plugins.PrinterMgr.table.BaseRowModel;

/**
 * Base class for all dialogs that display a list of items.
 * Lists will consist of: 
 * A combo for selecting a platform, 
 * a scrolling table containing the actual items
 * add, edit, and delete buttons,
 * and a status bar.
 */
public abstract class PrinterListPanel extends PrinterDialogPanel
		implements ListSelectionListener, MouseListener, KeyListener{

	/** Debug flag. */
	protected static final boolean enableDebug = false;

	/** The row model class, used to build the table and its rows. */
	protected Class tableClass;

	/** The table displaying the list items. */
	private SortableTable table;

	/** A completion request was deferred. */
	protected boolean deferredRefresh = false;

	/** Objects that were selected before an update. */
	protected Vector savedSelection;

	/** The platform combo box. */
	protected JComboBox platformCombo;

	/** The 'add' button. */
	protected JButton addButton;

	/** The 'edit' button. */
	protected JButton editButton;

	/** The 'delete' button. */
	protected JButton deleteButton;

	/** The next row to put a component in. */
	protected int nextRow = 0;

	protected JLabel messageLabel;

	/** Wrapped message text still awaiting mnemonic formatting. */
	protected String pendingMessage;

	/** Is the table currently handling an edit message? */
	private boolean handlingEdit = false;
	
	static Class controllerClass;
	
	public PrinterListPanel(Class tableClass) {
		
		super(tableClass);
	}
	/**
	 * Stores the row model class and creates the table before the
	 * superclass initialization.
	 * 
	 * @param tableName
	 *            The row model class.
	 */
	protected void init(Object tableName) {
		
		// tableClass is set first because createDefaultTable reads it. The table exists before
		// super.init runs.
		tableClass = (Class) tableName;
		table = createTable();
		super.init(tableName);
	}
	
	abstract protected SortableTable createTable();

	/**
	 * Removes listeners in preparation for removal of the dialog.
	 */
	public void commit() {
		
		table.clearRows();
		table.getSelectionModel().removeListSelectionListener(this);
		table.removeMouseListener(this);
		table.removeKeyListener(this);
		if (table.getParent() != null)
			table.getParent().remove(table);
		if (getDataCache() != null)
			getDataCache().removeDataListener(this);
		PrinterRegistry.getInstance().removeDataListener(this);
		Vector controllers = getControllers();
		// Each controller found by reflection gets its listener cleared.
		for (int i = 0; i < controllers.size(); i++)
			((ListenerStackAction) controllers.get(i)).pushListener(null);
	}

	/**
	 * Default table creation operation. Creates a SortableTable for the type
	 * given to the constructor.
	 * 
	 * @return the new table.
	 */
	protected SortableTable createDefaultTable() {

		try {
			// columnWidths is called as a static, no-argument method on the row model class. Any
			// failure gives a null table.
			Method m = tableClass.getMethod("columnWidths", null);
			SortableTable out = new SortableTable(tableClass, (String[]) m
					.invoke(null, null));
			
			out.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			return out;
		} catch (Exception e) {
			System.out.println("Exception creating table for " + tableClass);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Gets the platform currently selected in the combo box.
	 * 
	 * @return The selected platform.
	 */
	public Platform getSelectedPlatform() {

		return (Platform) platformCombo.getSelectedItem();
	}

	public DisplayItem getSelectedObject() {
		
		return ((BaseRowModel) table.getSelectedRowObject()).getSource();
	}

	/**
	 * Returns the objects currently selected in the table.
	 * 
	 * @return The selected objects.
	 */
	public Vector getSelectedObjects() {

		int[] rows = table.getSelectedRows();
		Vector out = new Vector(rows.length);
		for (int i = 0; i < rows.length; i++)
			out.add(((BaseRowModel) table.getRow(rows[i])).getSource());
		return out;
	}

	/**
	 * Creates a new row model object.
	 * 
	 * @param source
	 *            The source object for the row model.
	 * @return The row model object.
	 */
	public BaseRowModel createRow(Object source) {

		try {
			Object[] cArgs = new Object[] { source };
			// The constructor is looked up by the exact runtime class of source. A constructor
			// declared for a supertype is not found, and the row is null. A null source also ends
			// in null.
			Class[] types = new Class[] { source.getClass() };
			return (BaseRowModel) tableClass.getConstructor(types)
					.newInstance(cArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Adds a row to the table for an object.
	 * 
	 * @param object
	 *            The row's object.
	 */
	public void addRow(Object object) {

		table.addRow(createRow(object));
	}

	/**
	 * Sets the list of objects in the table. Set all objects in the table to
	 * the ones in elements, and resets the selection if previously-selected objects
	 * are removed.
	 * 
	 * @param elements
	 *            An enumeration containing the objects.
	 */
	public void populate(Enumeration elements) {

		// The selection is saved only while the table holds rows. When the table is empty, an
		// earlier saved selection is kept so it survives an empty intermediate populate.
		if (table.getRowCount() != 0)
			savedSelection = getSelectedObjects();
		else if (savedSelection == null)
			savedSelection = new Vector();
		table.clearSelection();
		table.clearRows();

		List rows = new LinkedList();

		while (elements.hasMoreElements()) {
			DisplayItem item = (DisplayItem) elements.nextElement();
			if (accepts(item))
				rows.add(createRow(item));
		}
		table.addRows(rows);
		// Try to reselect, if there's anything to reselect.
		
		if (table.getRowCount() != 0) {
			// Rows are reselected by source object using equals, not by index, so the selection
			// follows items whose positions changed.
			for (int i = 0; i < table.getRowCount(); i++) {
				if (savedSelection.contains(((BaseRowModel) table.getRow(i))
						.getSource()))
					table.addRowSelectionInterval(i, i);
			}
			// The saved selection is dropped only once a populate produced rows.
			savedSelection = null;
		}
	}

	/**
	 * Determines if the dialog should add the item to the table. By default,
	 * returns true.
	 * 
	 * @param item
	 *            The item to check.
	 * @return Whether the object should be added.
	 */
	protected boolean accepts(DisplayItem item) {

		return true;
	}

	/**
	 * Builds the panel to be added to the dialog.
	 */
	protected JPanel buildPanel() {

		addTable();
		return this;
	}

	/**
	 * Adds the platform selector at top.
	 */
	protected void addPlatformSelector() {

		// Adding the group
		JPanel pSelect = new JPanel();
		pSelect.setLayout(new FlowLayout());
		PrinterRegistry registry = PrinterRegistry.getInstance();
		// This registration is undone by removeDataListener in commit.
		registry.addDataListener(this);
		platformCombo = new PopupAwareComboBox();
		new FilteredComboBoxModel(registry).bindComponent(platformCombo);
		String platformText = getPlatformLabel();
		JLabel pLabel = new JLabel(MnemonicUtil.stripMnemonics(platformText));
		MnemonicUtil.setHotKey(pLabel, platformText);
		pLabel.setLabelFor(platformCombo);

		pSelect.add(pLabel);
		platformCombo.setEditable(false);
		platformCombo.setActionCommand("platform");
		platformCombo.addActionListener(this);
		pSelect.add(platformCombo);
		GridBagConstraints pSConstraints = new GridBagConstraints();
		pSConstraints.gridx = 5;
		pSConstraints.gridy = 5;
		pSConstraints.gridwidth = 2;
		pSConstraints.insets = new Insets(5, 5, 5, 5);
		pSConstraints.anchor = GridBagConstraints.WEST;
		add(pSelect, pSConstraints);
	}

	/**
	 * Returns the text of the platform selector's label.
	 */
	protected String getPlatformLabel() {

		return PrinterMgrPlugin.getLocalized("PLATFORM_SELECT");
	}

	/**
	 * Adds the table to the dialog.
	 */
	protected JComponent addTable() {
		JScrollPane tPane = new FocusFreeScrollPane(null);

		table.getSelectionModel().addListSelectionListener(this);
		table.addMouseListener(this);
		table.addKeyListener(this);
		tPane.setBorder(BorderFactory.createEtchedBorder());
		tPane.getViewport().add(table, null);
		tPane.getViewport().setOpaque(true);
		// The viewport takes the table's background, so the area below the last row matches the
		// rows.
		tPane.getViewport().setBackground(table.getBackground());
		tPane.addMouseListener(this);
		GridBagConstraints tConstraints = new GridBagConstraints();
		tConstraints.gridx = 4;
		tConstraints.gridy = 10;
		tConstraints.gridheight = 3;
		tConstraints.gridwidth = 2;
		tConstraints.weightx = 1.0;
		tConstraints.weighty = 1.0;
		tConstraints.fill = GridBagConstraints.BOTH;
		tConstraints.insets = new Insets(5, 5, 5, 5);
		add(tPane, tConstraints);
		// Initialize the table.
		DataUpdated();
		return tPane;
	}

	/**
	 * Adds the add, edit, and delete buttons to the display.
	 */
	protected void addButtons() {
		// Adding the group
		JPanel bGroup = new JPanel();
		bGroup.setLayout(new GridLayout(3, 1, 0, 20));
		String addText = PrinterMgrPlugin.getLocalized("ADD");
		JButton aButton = new JButton(MnemonicUtil.stripMnemonics(addText));
		MnemonicUtil.setHotKey(aButton, addText);
		bGroup.add(aButton);
		addButton = aButton;
		aButton.addActionListener(this);
		aButton.setActionCommand("add");
		String editText = PrinterMgrPlugin.getLocalized("EDIT");
		JButton eButton = new JButton(MnemonicUtil.stripMnemonics(editText));

		MnemonicUtil.setHotKey(eButton, editText);
		bGroup.add(eButton);
		editButton = eButton;
		eButton.addActionListener(this);
		eButton.setActionCommand("edit");
		String deleteText = PrinterMgrPlugin.getLocalized("DELETE");
		JButton dButton = new JButton(MnemonicUtil.stripMnemonics(deleteText));
		MnemonicUtil.setHotKey(dButton, deleteText);
		bGroup.add(dButton);
		deleteButton = dButton;
		dButton.addActionListener(this);
		dButton.setActionCommand("delete");
		updateButtonStates();
		GridBagConstraints bConstraints = new GridBagConstraints();
		bConstraints.gridx = 6;
		bConstraints.gridy = 10;
		bConstraints.gridheight = 3;
		bConstraints.insets = new Insets(5, 5, 5, 5);
		// The buttons are always created and wired, but they are shown only when allowed.
		if (isAllowed())
			add(bGroup, bConstraints);
	}

	/**
	 * Enables/disables the add, delete and edit buttons according to the
	 * current selection of the table.
	 */
	protected void updateButtonStates() {

		try {
			addButton.setEnabled(isAllowed());
			// Edit needs exactly one selected row, while delete accepts one or more.
			editButton.setEnabled(isAllowed() && table.getRowCount() > 0
					&& table.getSelectedRowCount() == 1);
			deleteButton.setEnabled(isAllowed() && table.getRowCount() > 0
					&& table.getSelectedRowCount() > 0);
		} catch (NullPointerException npe) {
			// The buttons may not have been created.
		}
	}

	protected LabelTextArea addTextBlock(String message, boolean autosize) {

		GridBagConstraints ts = new GridBagConstraints();
		ts.gridy = nextRow;
		ts.gridx = 0;
		ts.gridwidth = 10;
		ts.anchor = GridBagConstraints.WEST;
		ts.insets = new Insets(5, 10, 5, 5);
		ts.fill = GridBagConstraints.HORIZONTAL;
		LabelTextArea l = new LabelTextArea(message);
		if (autosize)
			l.setMinimumSize(l.getPreferredSize());
		add(l, ts);
		nextRow++;
		return l;
	}

	protected JLabel addLabel(String message) {
		GridBagConstraints ls = new GridBagConstraints();
		ls.gridy = nextRow;
		ls.gridx = 0;
		ls.gridwidth = 10;
		ls.anchor = GridBagConstraints.WEST;
		ls.insets = new Insets(5, 5, 5, 5);
		ls.fill = GridBagConstraints.HORIZONTAL;
		pendingMessage = LabelTextArea.wrapToWidth(message, 340);
		boolean isMnemonicEnabled = PrinterMgrPlugin.isMnemonicEnabled();
		messageLabel = new JLabel(LabelTextArea.toHtmlWithMnemonic(pendingMessage,
				isMnemonicEnabled));
		MnemonicUtil.setHotKey(messageLabel, message);
		messageLabel.setLabelFor(table);
		// Count the lines of the wrapped message.
		int lines = 0;
		// Counts the lines of the wrapped text: one more than the number of newlines found after
		// position 0. For example, "ab\ncd" gives 2, and text with no newline gives 1.
		for (int index = 0; index != -1; index = pendingMessage.indexOf('\n',
				index + 1), lines++)
			;
		Dimension dim = messageLabel.getMinimumSize();
		// The single-line minimum height is scaled by the line count, and the width is fixed at 20
		// below MAX_SIZE.width, so the label never shrinks below the whole wrapped message.
		dim.height *= lines;
		dim.width = MAX_SIZE.width - 20;
		messageLabel.setMinimumSize(dim);

		add(messageLabel, ls);
		nextRow++;
		return messageLabel;
	}

	public void paint(Graphics p) {
		
		// The mnemonic-formatted text is applied here, on the first paint where mnemonics are
		// enabled. Clearing pendingMessage first makes this happen only once.
		if (pendingMessage != null && PrinterMgrPlugin.isMnemonicEnabled()) {
			String s = pendingMessage;
			pendingMessage = null;
			messageLabel.setText(LabelTextArea.toHtmlWithMnemonic(s, true));
		}
		super.paint(p);
	}

	/**
	 * Adds the status display.
	 */
	protected JComponent addStatusBar() {
		GridBagConstraints sConstraints = new GridBagConstraints();
		sConstraints.gridx = 0;
		sConstraints.gridy = 13;
		sConstraints.gridwidth = 10;
		sConstraints.anchor = GridBagConstraints.WEST;
		sConstraints.insets = new Insets(5, 10, 5, 5);
		sConstraints.fill = GridBagConstraints.HORIZONTAL;
		RowCountLabel stat = new RowCountLabel(table);
		add(stat, sConstraints);
		return stat;
	}

	public void onActivated(boolean activate) {

		if (activate)
			DataUpdated();
	}

	public void DataUpdated(){

		if (table == null || getDataCache() == null)
			return;
		// A completion was deferred while the panel's state was set. The first update that finds
		// the cache idle finishes it and skips repopulating.
		if (deferredRefresh && !getDataCache().isBusy()) {
			deferredRefresh = false;
			super.notifyDone();
			return;
		}
		// Without a platform combo every element is listed. Otherwise only the printers of the
		// selected platform are listed.
		if (platformCombo == null)
			populate(getDataCache().elements());
		else
			populate(getDataCache()
					.getPrintersOfType(getSelectedPlatform()));
		setBusy(getDataCache().isBusy());
		onPostActivate();
		
		updateButtonStates();
		if (host != null)
			host.setEnabledState(getState());
	}

	protected void notifyDone() {
		
		// While getState() is true, completion waits for DataUpdated to see the cache idle.
		if (getState()) {
			deferredRefresh = true;
		} else
			super.notifyDone();
	}

	public void onRefresh() {

		DataUpdated();
	}

	public boolean canClose(boolean force) {

		return true;
	}

	public void onHidden() {

	}

	/**
	 * Collects the values of the static controller fields declared in this
	 * class and its superclasses within the same package.
	 */
	private Vector getControllers() {

		Vector out = new Vector();
		Class cls = getClass();
		Package pack = cls.getPackage();
		// Walks from the concrete class upward and stops at the first superclass outside this
		// package. The concrete class is always scanned.
		do {
			Field[] fields = cls.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (Modifier.isStatic(fields[i].getModifiers())
						&& (controllerClass == null?(controllerClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction")):controllerClass)
								.isAssignableFrom(fields[i].getType())) {
					try {
						// Only static fields are collected, so the instance argument is ignored.
						// Fields whose value cannot be read are reported and skipped.
						out.add(fields[i].get(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			cls = cls.getSuperclass();
		} while (pack.equals(cls.getPackage()));
		return out;
	}

	public void actionPerformed(ActionEvent e) {
		
		// "ok" commits the cache before a completion that may be deferred. "cancel" completes at
		// once through the superclass.
		if (e.getActionCommand().equals("platform"))
			DataUpdated();
		else if (e.getActionCommand().equals("delete"))
			deleteSelected();
		else if (e.getActionCommand().equals("ok")) {
			getDataCache().requestUpdate();
			notifyDone();
		}
		else if (e.getActionCommand().equals("cancel"))
			super.notifyDone();
	}

	/**
	 * Moves the selection next to the selected rows and removes the selected
	 * objects from the data cache.
	 */
	protected void deleteSelected() {

		Vector selected = getSelectedObjects();
		// The row after the highest selected index is chosen, or the row before the lowest
		// selected index when the highest is the last. For example, with 5 rows and rows 3-4
		// selected, row 2 is chosen. With nothing selected on a non-empty table, row 0 is chosen.
		int[] rows = table.getSelectedRows();
		int rowindx = rows.length == 0 ? -1 : rows[rows.length - 1];
		if (rowindx == (table.getRowCount() - 1)) {
			rowindx = (rows.length == 0 ? 0 : rows[0]) - 1;
		} else {
			rowindx++;
		}

		table.clearSelection();
		// The bound keeps the choice inside the current rows. The
		// choice is made by object before removal, so populate's saved selection carries that
		// neighbour across a repopulation.
		if (rowindx >= 0 && rowindx < table.getRowCount()) {
			table.addRowSelectionInterval(rowindx, rowindx);
		}
		getDataCache().removePrinters(selected);
	}

	/*
	 * Event listener functions.
	 */
	public void valueChanged(ListSelectionEvent e) {

		updateButtonStates();

	}

	public void keyPressed(KeyEvent e) {

		if ((e.getModifiersEx() & KeyEvent.SHIFT_DOWN_MASK) == KeyEvent.SHIFT_DOWN_MASK) {

			// Shift+F10 opens the context menu from the keyboard at the selected row's top edge.
			// For example, row 3 with a row height of 16 gives y = 48.
			if (e.getKeyCode() == KeyEvent.VK_F10) {
				int row = table.getSelectedRow();
				if (row == -1)
					return;
				int y = row * table.getRowHeight();

				if (y < 0) {
					y = 0;
				}

				showContextMenu(row, new Point(10, y));
				e.consume();
			}
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
		
		handleClick(e);
		// A double-click edits the row under the pointer.
		if (e.getClickCount() == 2)
			editRow(table.rowAtPoint(new Point(e.getX(), e.getY())));
	}

	public void mousePressed(MouseEvent e) {

		handleClick(e);
	}

	public void mouseReleased(MouseEvent e) {

		handleClick(e);
	}

	public void mouseEntered(MouseEvent e) {

		// empty stub
	}

	public void mouseExited(MouseEvent e) {

		// empty stub
	}

	protected void handleClick(MouseEvent e) {
		
		// The popup trigger is checked on press, release and click because platforms report it on
		// different events.
		if (e.isPopupTrigger()) {
			Point p = new Point(e.getX(), e.getY());
			showContextMenu(table.rowAtPoint(p), p);
		}
	}

	protected void editRow (int row)
	{
		// handlingEdit stops a nested edit while the "edit" action is still being processed. A
		// click outside any row (-1) is ignored.
		if (!handlingEdit && (row != -1) && canEdit()) {
			handlingEdit = true;
			table.setRowSelectionInterval(row, row);
			actionPerformed(new ActionEvent(table,
					ActionEvent.ACTION_PERFORMED, "edit"));
			handlingEdit = false;
		}
	}
	
	protected boolean canEdit ()
	{
		return isAllowed();
	}
	
	protected abstract Vector getContextItems ();
	
	protected void showContextMenu(int row, Point p) {

		if (row == -1) {
			table.clearSelection();
		}

		else {
			// Right-clicking an unselected row replaces the selection. Clicking an already
			// selected row keeps a multiple selection.
			if (!table.isRowSelected(row))
				table.setRowSelectionInterval(row, row);
		}
		Vector contextItems = getContextItems();
		if (contextItems == null)
			return;

		boolean hasItems = false;
		CachingPopupMenu menu = new CachingPopupMenu();
		// Without permission, the panel's own actions are left out. hasItems is then set so that
		// no leading separator is added.
		if (isAllowed()) {
			for (Enumeration e = contextItems.elements(); e.hasMoreElements();)
				menu.add((BaseAction) e.nextElement());

		} else {
			hasItems = true;
		}
		// Append the application's own menu entries when the panel is not hosted.
		if (this.host == null && helpTopic == null) {
			ActionNode menuDefinition = printerMgr
					.getPopupMenu(ImaContext.getService().getCurrentObject());
			if (menuDefinition != null) {
				Vector extraItems = menuDefinition.getItems();
				if (extraItems != null && extraItems.size() != 0) {
					for (Enumeration e = extraItems.elements(); e.hasMoreElements();) {
						Object o = e.nextElement();
						if (o instanceof BaseAction) {
							// Entries the panel already listed are not repeated. A separator goes
							// before the first extra action only when the panel's own actions are
							// present.
							if (!contextItems.contains((BaseAction) o)) {
								if (!hasItems) {
									hasItems = true;
									menu.addSeparator();
								}
								menu.add((BaseAction) o);
							}
						} else {
							// Any non-action entry is shown as a separator.
							hasItems = true;
							menu.addSeparator();
						}

					}
				}
			}
		}

		// An empty menu is never shown.
		if (menu.getComponentCount() == 0)
			return;
		menu.show(table, p.x, p.y);
	}

	public String toString() {

		String out = getClass().toString();
		// Keeps only the simple name. For example, "class a.b.Foo" gives "Foo".
		return out.substring(out.lastIndexOf(".") + 1, out.length());
	}
	
	static Class loadClass (String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is rethrown as an error, so callers need no checked handling.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
