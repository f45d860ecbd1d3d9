package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.textlabel.MultiLineLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A panel showing a table of rows, with an optional status line, that can be replaced
 * by an error message.
 */
public abstract class TablePanel extends JPanel {

	private boolean showingMessage = false;

	// the table 
	protected SortableTable table;
	private JScrollPane scrollPane;
	// window status 
	private JLabel statusLabel = new JLabel(" ");
	// the text shown instead of the table by showError 
	private MultiLineLabel messageView = new MultiLineLabel();
	// if any column width changes by user 
	private boolean updating = false;
	// true while column widths are being restored
	protected boolean restoringColumns = false;
	// true when resized and column changes should be detected
	protected boolean columnsDirty = false;
	/**
	 * Constructor flag to show status bar. 
	 */
	public final static boolean SHOW_STATUS = true;
	/**
	 * Constructor flag to hide status bar. 
	 */
	public final static boolean HIDE_STATUS = false;

	private JPanel tablePanel;

	/**
	 * Field initializers run before the constructor body, so the renderers created there see this
	 * font.
	 */
	Font tableFont = UIManager.getFont("Table.font");

	// rows waiting for a delayed refresh 
	private final Set pending = Collections.synchronizedSet(new HashSet());
	private Timer refreshTimer = null;
	/**
	 * Milliseconds; 30000 is 30 seconds.
	 */
	private int refreshDelay = 30000;
	static Class rowClass;
	static Class labelClass;
	static Class stringClass;

	/**
	 * Create a new resource table without showing a status bar.
	 */
	public TablePanel() {
		this(HIDE_STATUS);
	}

	/**
	 * Create a new resource table.
	 * @param showStatus Include a status line at the bottom of the screen
	 */
	public TablePanel(boolean showStatus) {

		// initColumns runs before subclass field initializers and must create table, since
		// everything below uses it.
		initColumns();
		registerRenderers();

		tablePanel = new JPanel(new BorderLayout(5, 5));
		scrollPane = new JScrollPane(table);
		tablePanel.add(scrollPane, BorderLayout.CENTER);
		if (showStatus) {
			tablePanel.add(BorderLayout.SOUTH, statusLabel);
			statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
			statusLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
			statusLabel.setBorder(new TitledBorder(""));
		}
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, tablePanel);

		table.setBackground(SystemColor.window);

		// An opaque viewport in the table color makes the area below the last row match the rows.
		scrollPane.getViewport().setOpaque(true);
		scrollPane.getViewport().setBackground(table.getBackground());

		// notify the subclass when the row selection changes 
		table.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
		// pop up a context menu over the scroll pane 
		scrollPane.addMouseListener(new PopupMouseListener(this));
		// note when the table is resized 
		table.addComponentListener(new ResizeFlagListener(this));
		// if the user resized a column, note the change 
		table.getColumnModel().addColumnModelListener(new ColumnWidthListener(this));
		// double-clicks and context menus over rows 
		table.addMouseListener(new SelectionMouseListener(this));
	}

	/**
	 * Not called in this class; it sets a 400 x 125 preferred size.
	 */
	protected void sizePanel(JPanel panel) {
		panel.setPreferredSize(new Dimension(400, 125));
	}

	public void clearMessage() {
		statusLabel.setIcon(null);
		statusLabel.setText(" ");
	}

	public void showMessage(String s) {
		statusLabel.setIcon(StatusLight.getIcon(2));
		statusLabel.setText(s);
	}

	/**
	 * Forces a re-sort of the data.
	 */
	public void refresh() {
		// save selected rows 
		Object[] selected = getSelectedValues();

		((com.pelvaro.ima.Ext.Widgets.table.TableSorter) table.getModel()).sortRows();

		// reselect the previous selection range, which tries to keep the table visually stable 
		restoreSelection(selected);

		table.repaint();
	}

	/**
	 * Pass a row to the table, keeping the current selection.
	 */
	public void setRows(ReflectiveTableModel results) {
		// save selected rows 
		Object[] selected = getSelectedValues();

		table.addRow(results);

		// reselect the previous selection range, which tries to keep the table visually stable 
		restoreSelection(selected);

		table.repaint();
	}

	/**
	 * Pass rows to the table, if there are any, keeping the current selection. 
	 * @param rows the rows
	 */
	public void setRows(Vector rows) {
		// An empty vector leaves the table and the selection untouched. Unlike the single-row
		// version, this does not repaint.
		if (rows.size() > 0) {
			// save selected rows 
			Object[] selected = getSelectedValues();

			table.addRows(rows);

			// reselect the previous selection range, which tries to keep the table visually stable 
			restoreSelection(selected);
		}
	}

	/**
	 * Remove the rows whose first column is the given object. 
	 * @param owner the first column value of the rows to remove
	 */
	public void removeRowsFor(Object owner) {
		Object row;

		// save selected rows 
		Object[] selected = getSelectedValues();
		// Rows match by identity on column 0, which must hold n instances or the cast throws.
		Vector rows = table.getRows();
		for (int i = 0; i < rows.size(); i++) {
			row = (StatusRow) ((ReflectiveTableModel) rows.elementAt(i)).getValue(0);
			if (row == owner) {
				table.removeRow((ReflectiveTableModel) rows.elementAt(i));
			}
		}

		restoreSelection(selected);
	}

	/**
	 * Remove all rows.
	 */
	public void clearRows() {
		table.clearRows();
	}

	/**
	 * Get selected objects.
	 * @return objects or null if none selected
	 */
	private Object[] getSelectedValues() {
		// save selected rows 
		Object[] selectedValues = null;
		// Returns null, not an empty array, when nothing is selected.
		int[] selected = table.getSelectedRows();
		if (selected.length > 0) {
			selectedValues = new Object[selected.length];
			TableModel model = table.getModel();
			for (int loop = 0; loop < selected.length; loop++) {
				selectedValues[loop] = model.getValueAt(selected[loop], 0);
			}
			return selectedValues;
		} else {
			return selectedValues;
		}
	}

	/**
	 * Restore previously selected rows after table contents are changed
	 * @param selectedValues objects to select (first column values)
	 */
	private void restoreSelection(Object[] selectedValues) {
		// Each value selects the first row holding that same object. Values no longer present are
		// dropped, and null input leaves the selection as it is. Either way, the view scrolls to
		// the lead selected cell.
		if (selectedValues != null && selectedValues.length > 0) {
			TableModel model = table.getModel();
			int count = model.getRowCount();
			table.clearSelection();
			for (int loop = 0; loop < selectedValues.length; loop++) {
				for (int i = 0; i < count; i++) {
					Object rowObject = model.getValueAt(i, 0);
					if (selectedValues[loop] == rowObject) {
						table.addRowSelectionInterval(i, i);
						break;
					}
				}
			}
		}
		table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true));
	}

	/**
	 * Get an array of selected rows. 
	 * @return array of rows
	 */
	public StatusRow[] getSelectedNodes() {
		int[] selected = table.getSelectedRows();
		StatusRow[] selections = new StatusRow[selected.length];
		for (int loop = 0; loop < selections.length; loop++) {
			selections[loop] = (StatusRow) table.getModel().getValueAt(selected[loop], 0);
		}
		return selections;
	}

	public int[] getColumnWidths() {
		// Indexed by view position, so after column moves the order follows the screen.
		int[] result = new int[table.getColumnCount()];
		for (int loop = 0; loop < result.length; loop++) {
			result[loop] = table.getColumnModel().getColumn(loop).getWidth();
		}
		return result;
	}

	/**
	 * See if columns have been updated and need to be saved.
	 * @return true if updated.
	 */
	protected boolean isUpdating() {
		return updating;
	}

	/**
	 * Record if columns are being changed through a restore.
	 * @param restoring true if initial value is being set.
	 */
	protected void setRestoring(boolean restoring) {
		this.restoringColumns = restoring;
	}

	/**
	 * Restore column widths from previously saved state.
	 */
	public void setColumnWidths(int[] widths) {
		// The restoring flag keeps ColumnWidthListener from marking these changes as user edits.
		setRestoring(true);
		table.setColumnWidths(widths);
		setRestoring(false);
	}

	/**
	 * Replace column widths from previously saved state. 
	 */
	public void applyColumnWidths(int[] widths) {
		setRestoring(true);
		int columnCount = table.getColumnCount();
		// Extra widths are ignored, and columns without a width keep theirs. The preferred width
		// is clamped to the max, so a saved 900 in a 450-wide viewport becomes 450.
		for (int loop = 0; loop < widths.length && loop < columnCount; loop++) {
			TableColumn column = table.getColumnModel().getColumn(loop);
			column.setMinWidth(0);
			column.setMaxWidth(table.getPreferredScrollableViewportSize().width);
			column.setPreferredWidth(widths[loop]);
		}
		setRestoring(false);
	}

	abstract protected void initColumns();

	/**
	 * Renderers are looked up by column class, which falls back to superclasses. Classes resolve
	 * lazily into static caches, and a missing class surfaces as NoClassDefFoundError.
	 */
	protected void registerRenderers() {
		table.setDefaultRenderer(rowClass == null ? (rowClass = loadClass("com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow")) : rowClass, new OwnerRowRenderer(this));
		table.setDefaultRenderer(labelClass == null ? (labelClass = loadClass("com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.NameLabel")) : labelClass, new FolderRenderer(this));
		table.setDefaultRenderer(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass, new StringRenderer(this, SwingConstants.CENTER));
	}

	/**
	 * Swaps the table panel for the icon and message; restoreContent puts it back. validate is
	 * needed because children change at runtime.
	 */
	public void showError(String text) {
		showingMessage = true;

		JLabel icon = new JLabel();
		icon.setBackground(SystemColor.control);
		icon.setForeground(SystemColor.controlText);
		icon.setOpaque(true);
		icon.setIcon(RmPlugin.getInstance().getImage("Resources/exclamation.gif", ""));
		icon.setHorizontalAlignment(SwingConstants.CENTER);
		icon.setHorizontalTextPosition(SwingConstants.TRAILING);

		messageView.setLines(text);
		JPanel group = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		group.add(icon);
		group.add(messageView);

		WrapFlowLayout layout = new WrapFlowLayout();
		layout.setAlignment(FlowLayout.CENTER);
		JPanel centeredMessage = new JPanel(layout);
		centeredMessage.add(group);

		remove(tablePanel);
		add(centeredMessage);
		validate();
		repaint();
	}

	public boolean isShowingMessage() {
		return showingMessage;
	}

	public void restoreContent() {
		showingMessage = false;
		// removeAll also drops any message panel added by showError.
		removeAll();
		add(tablePanel);
		validate();
		repaint();
	}

	public SortableTable getTable() {
		return table;
	}

	/**
	 * Set the delay before rows queued for a refresh are refreshed.  
	 * @param refreshDelay Number of milliseconds delay 
	 */
	public void setRefreshDelay(int refreshDelay) {
		// Zero or negative values are ignored. The delay applies to timers created later, not to
		// one already running.
		if (refreshDelay > 0) {
			this.refreshDelay = refreshDelay;
		}
	}

	public void clearPending() {
		// The timer is not stopped; if it still fires, it finds only rows queued after this call.
		synchronized (pending) {
			refreshTimer = null;
			pending.clear();
		}
	}

	/**
	 * Queue changed resources, and begin a timeout before making the changes visible.
	 * @param changed The row being updated.
	 */
	public void queueRefresh(DataRow changed) {
		// Each queued row restarts the countdown, so nothing refreshes until updates pause for the
		// full delay. With the 30000 default, a row every 20 seconds postpones all refreshes.
		synchronized (pending) {
			pending.add(changed);
			if (refreshTimer == null) {
				refreshTimer = new Timer(refreshDelay, new PendingRefreshAction(this));
				refreshTimer.setRepeats(false);
				refreshTimer.start();
			} else {
				refreshTimer.restart();
			}
		}
	}

	protected abstract void activateRow(int row);

	protected abstract void showPopup(Component invoker, int x, int y);

	protected abstract void selectionChanged();

	public abstract void reloadData();

	static JScrollPane getScrollPane(TablePanel panel) {
		return panel.scrollPane;
	}

	/**
	 * Returns the value passed in, so it can be used inside an expression.
	 */
	static boolean setUpdating(TablePanel panel, boolean updating) {
		panel.updating = updating;
		return updating;
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Set getPending(TablePanel panel) {
		return panel.pending;
	}

	static Timer setRefreshTimer(TablePanel panel, Timer timer) {
		panel.refreshTimer = timer;
		return timer;
	}
}
