package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.CheckBoxItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.Descriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.FieldDescriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.WidgetBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.Tools.DialogUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.ExtendedDataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.IconSetter;
import com.pelvaro.ima.Ext.Framework.callbacks.ResultStore;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowHandler;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.tabs.ActionHandler;
import com.pelvaro.ima.Plugins.ViewMgr.icons.IconManager;
import com.pelvaro.ima.Plugins.ViewMgr.search.AccountResolver;
import com.pelvaro.ima.Plugins.ViewMgr.search.SearchPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Plug-in that owns the console frame, its view panel, the wait cursor, the icon cache and the
 * menu and tool bar actions. Most panel calls are ignored while no panel has been built by
 * setWindowHandler.
 */
public class ViewManagerPlugin extends EventPlugin implements WindowService, ResultStore {

	/**
	 * Main panel holding the views, the menu bar and the tool bar.
	 */
	private ViewMgrPanel panel;

	/**
	 * Manager of the open view windows of the panel
	 */
	private WindowManager menuModel;

	/**
	 * Localized strings of this plug-in
	 */
	private static ResourceBundle bundle = null;

	/**
	 * The frame this plug-in renders into
	 */
	private WindowHandler frameWrapper = null;

	/**
	 * Cache used to map object ids to icons.
	 */
	private IconManager iconCache;

	/**
	 * Search results panel
	 */
	private SearchPanel resultView;

	/**
	 * Resolver backing the search view
	 */
	private AccountResolver searchModel;

	private static final int WAIT_CURSOR_TYPE = Cursor.WAIT_CURSOR;

	public ViewManagerPlugin() {
		iconCache = new IconManager(this);
	}

	/**
	 * Builds the global admin display structures
	 */
	public void setWindowHandler(WindowHandler owner) {
		frameWrapper = owner;
		owner.getFrame().setIconImage(
				(getImage("Resources/at.gif", "").getImage()));
		frameWrapper.getFrame().addWindowListener(
				new WindowActivationRepaintListener(this));
		if (bundle == null) {
			bundle = getResourceBundle("Resources.bundle");
		}
		owner.setTitle(getString("APPLICATION_TITLE",
				"Citrix Management Console"));

		iconCache.setPrimaryIcon(getImage("Resources/defaultIcon32.gif", ""));
		iconCache.setSecondaryIcon(getImage("Resources/transparent32.gif", ""));
		iconCache.setSecondaryIcon(getImage("Resources/transparent16.gif", ""));
		panel = new ViewMgrPanel(this);
		menuModel = panel.getViewTree();
		settingsListener = new AdminEventListener(this);
	}

	public JFrame getMainFrame() {
		return frameWrapper.getFrame();
	}

	/**
	 * Dialogs are parented to the active view window when there is one, else to the main frame.
	 */
	public Window getOwnerWindow() {
		Window activeWindow = (Window) panel.getViewTree().getActiveWindow();
		if (activeWindow != null) {
			return activeWindow;
		}

		return getMainFrame();
	}

	private PropertyChangeListener settingsListener;

	//id of the last wait cursor request
	private int waitCounter = 0;

	//thread that dumps the pending wait traces
	Thread dumperThread = null;

	private boolean active = true;

	//true while a wait cursor is shown
	public boolean isWaiting() {
		// True from the first beginWait until the matching last endWait.
		return (waitDepth > 0);
	}

	//how many nested wait scopes do we have?
	int waitDepth = 0;

	//tracks wait traces that are outstanding so we can debug hangs
	private ArrayList waitTraces = new ArrayList(10);

	/**
	 * Prints the stack of every wait scope still open, in the order they were opened.
	 */
	private void dumpWaitTraces() {
		if (waitTraces.size() > 0) {
			printDumpHeader();

			for (int loop = 0; loop < waitTraces.size(); loop++) {
				((Exception) (waitTraces.get(loop))).printStackTrace();
				System.out.println();
			}

			printDumpFooter();
		}
	}

	private void printDumpHeader() {
		System.out.println();
		System.out
				.println("Dumping wait cursor debug info. These are not program bugs.");
		System.out.println();

	}

	private void printDumpFooter() {
		System.out.println("Dumping wait cursor debug info finished.");
		System.out.println();

	}

	private Runnable stackDumper = new CacheCleanupTask(this);

	boolean firstRun = true;

	/**
	 * Shows or releases the wait cursor
	 * 
	 * @param newLocked
	 *            true to show the wait cursor, false to release it
	 */
	public synchronized void setWaitCursor(boolean newLocked) {
		if (newLocked) {
			beginWait();
		} else {
			endWait(-1); //release without a trace id
		}
	}

	/**
	 * Starts a nested wait scope and returns its id. Ids count up from 1 and wrap at 1000, so they
	 * stay in 0..999; the 1000th call returns 0. Each call adds one trace, so every id should be
	 * released once through endWait.
	 */
	public synchronized int beginWait() {
		waitCounter++;

		// Wrapping keeps the id small; after a wrap two pending traces can carry the same id.
		if (waitCounter == 1000) {
			waitCounter = 0;
		}

		waitDepth++;
		// The trace is made here so its stack shows who asked for the wait cursor if the cursor
		// stays on.
		waitTraces.add(new Exception("Wait Cursor #" + waitCounter));

		// Only the outermost scope starts the dumper, locks input and sets the cursor. Nested
		// calls just deepen the count.
		if (waitDepth == 1) {
			// A dumper from an earlier scope may still be running if it was not interrupted yet; a
			// second one is started only once it has died.
			if ((dumperThread == null) || (!dumperThread.isAlive())) {
				dumperThread = new Thread(stackDumper,
						"Wait cursor stack dumper");
				dumperThread.start();
			}

			// This runs after waitDepth was raised, so the check in pauseInput passes.
			pauseInput();

			// The main frame and every open view window get the wait cursor; tabbed panes in those
			// windows are disabled.
			getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Cursor wait = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
			applyCursor(menuModel.getWindows(), wait, false);
		}

		return waitCounter;
	}

	/**
	 * Ends one wait scope. An id of -1 releases without looking up a trace. Calling this with no
	 * scope open leaves the depth at 0 and runs the full restore again.
	 */
	public synchronized void endWait(int waitId) {
		if (waitDepth > 0) {
			waitDepth--;
		}

		// Leaving the last scope drops all traces, including any whose ids were never released,
		// and stops the dumper.
		if (waitDepth == 0) {
			waitTraces.clear();
			if ((dumperThread != null) && (dumperThread.isAlive())) {
				dumperThread.interrupt();
			}

			dumperThread = null;
			Cursor normal = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			// Passing true here enables the tabbed panes again that beginWait disabled.
			applyCursor(menuModel.getWindows(), normal, true);

			frameWrapper.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			// Restores the same four things pauseInput turned off. The tool bar is enabled for the
			// current object, not blanket-enabled.
			AdminMgr.setTreeEnabled(true);
			panel.getToolBar().setActionsEnabled(true, getCurrentObject());
			panel.getMenuBar().setMenusEnabled(true);
			panel.setTabsEnabled(true);
		} else {
			//remove the trace that belongs to this id
			if (waitId != -1) {
				// Only the first trace whose message matches is removed. With wrapped, duplicate
				// ids, that may be another caller's trace.
				if (waitTraces.size() > 0) {
					boolean traceFound = false;

					for (int loop = 0; loop < waitTraces.size(); loop++) {
						Exception current = (Exception) waitTraces.get(loop);

						if (current.getMessage().equals(
								"Wait Cursor #" + waitId)) {
							waitTraces.remove(loop);
							traceFound = true;

							break;
						}
					}

					// An unknown id is only reported; the depth has already dropped by one either
					// way.
					if (!traceFound) {
						printDumpHeader();
						System.out.println("Wait Cursor #" + waitId
								+ " not found in the pending list!");
						new Exception().printStackTrace();
						printDumpFooter();
					}
				}
			}
		}
	}

	/**
	 * Turns off menus, the admin tree, tool bar buttons and tabs while a wait scope is open.
	 * endWait turns them back on in the same group.
	 */
	private void pauseInput() {
		if (waitDepth > 0) {
			panel.getMenuBar().setMenusEnabled(false);
			AdminMgr.setTreeEnabled(false);
			panel.getToolBar().setActionsEnabled(false);
			panel.setTabsEnabled(false);
		}
	}

	/**
	 * Sets the cursor on every window in the vector. Tabbed pane contents are enabled when
	 * resetTabbedPanes is true and disabled when it is false.
	 */
	private void applyCursor(Vector windows, Cursor newCursor,
			boolean resetTabbedPanes) {
		Enumeration traverse = windows.elements();

		while (traverse.hasMoreElements()) {
			ViewWindow pane = (ViewWindow) traverse.nextElement();
			JComponent current = pane.getComponent();

			// Tabbed panes are disabled while the wait cursor shows
			if (current instanceof TabbedViewPane) {
				current.setEnabled(resetTabbedPanes);
			}

			pane.setCursor(newCursor);
		}
	}

	/**
	 * Returns the plug-in ID code associated with this plugin.
	 */
	public short GetID() {
		return (16388);
	}

	/**
	 * Returns the priority of this plug-in.
	 */
	public int getPriority() {
		return (0);
	}

	public int getMajorVersion() {
		return (4);
	}

	public int getMinorVersion() {
		return (0);
	}

	/**
	 * Builds or tears down the console depending on the connection state
	 */
	public void onInitialize() {
		if (firstRun) {
			ImaContext.getSettings().getSettings().register(this);
			firstRun = false;
		}

		// The listener added here is removed in the disconnected branch, so each connect should be
		// followed by a disconnect before the next connect.
		if ((context != null) && context.isAdmin()) {
			// Shown first: the menus only rebuild their items while the frame is visible.
			frameWrapper.getFrame().setVisible(true);
			buildToolbarItems();

			String appTitle = getString("APPLICATION_TITLE_FARM_USER",
					"Citrix Management Console - {0}");
			String[] args = { context.getUserName() };
			// The user name fills the {0} slot of the title pattern.
			appTitle = ResourceUtils.formatMessage(appTitle, args);

			frameWrapper.setTitle(appTitle);
			AdminMgr.addPropertyChangeListener(settingsListener);
			SwingUtilities.invokeLater(new StartupTask(this));
		} else {
			panel.reset();
			frameWrapper.setTitle(getString("APPLICATION_TITLE",
					"Citrix Management Console"));
			frameWrapper.getFrame().setVisible(false);
			AdminMgr.removePropertyChangeListener(settingsListener);

			SearchPanel.resetSearch();
		}
	}

	public ResourceTreeNode getCurrentObject() {
		return panel.getCurrentItem();
	}

	public void onStart() {
	}

	/**
	 * Returns a localized string similar to the built-in resource bundle
	 * getString() method (this is a convenience method).
	 */
	public static String getString(String key, String defaultValue) {
		return ResourceUtils.getLocalizedString(bundle, key, defaultValue);
	}

	public static String getStringOrDefault(String key, String defaultValue) {
		return ResourceUtils.getStringOrDefault(bundle, key, defaultValue);
	}

	/**
	 * Returns the plug-in panel to be rendered into the plugin mgr window
	 */
	public JPanel getPanel() {
		return (panel);
	}

	public ViewMgrPanel getPanel2() {
		return (panel);
	}

	public void setPanelSize(Dimension newSize) {
		if (panel != null) {
			panel.fitToSize(newSize);
		}
	}

	public void selectAt(ResourceTreeNode root, int result) {
		if (panel != null) {
			panel.selectItem(root, result);
		}
	}

	public void showPreferences() {
		if (panel != null) {
			panel.showPreferences();
		}
	}

	//gets called when creating the preferences menu item
	boolean hasConfigurableItems() {
		Descriptor[] descriptors = ImaContext.getSettings().getPanels();

		for (int loop = 0; loop < descriptors.length; loop++) {
			DataProvider current = descriptors[loop].getHandler();

			if ((current instanceof ExtendedDataProvider)
					&& ((ExtendedDataProvider) current).isReadOnly()) {
				return (true);
			}
		}

		return (false);
	}

	//registers a result type with the search resolver
	public void addResult(FieldDescriptor data) {
		AccountResolver.registerType(data);
	}

	public FieldDescriptor getResult(int category) {
		return (AccountResolver.findType(category));
	}

	public WidgetBinding getSchema() {
		return resultView.getSelectedItem();
	}

	/**
	 * Opens a single search window, keyed by the localized "Search" title. The resolver and the
	 * panel are linked both ways before the dialog is shown.
	 */
	private void createSearchView(ResourceTreeNode newNode) {
		String searchString = getString("Search", "Search");

		if (panel.getViewTree().showWindow(searchString, null) != null) {
			return; //search window is already open
		}

		searchModel = new AccountResolver(this, newNode);

		resultView = new SearchPanel();
		resultView.setOwner(searchModel);

		ActionHandler typeSelector = new ActionHandler(searchModel, 16);
		ViewLoadListener onLoad = new ViewLoadListener(this);

		ComponentItem newDialog = new ComponentItem(this,
				searchString, resultView, onLoad);
		newDialog.markDirty(false);
		newDialog.setValidator(typeSelector);
		newDialog.setStatus(newDialog.getStatus() | 1 | 8);
		newDialog.setKey("jatSearch");
		resultView.setPendingAction(newDialog);
		searchModel.addFinalView(resultView);

		showDialog(newDialog, null);
	}

	/**
	 * Flattens the short type codes of all registered result types into one int array, in
	 * registration order. For example, types holding {3, 5} and {7} give {3, 5, 7}. Returns null
	 * when no type is registered or all of them are empty.
	 */
	public int[] getSecondaryTypes() {
		Vector results = (AccountResolver.getRegisteredTypes());

		if (results.size() == 0) {
			return (null);
		}

		Vector combined = new Vector(20);
		Enumeration traverse = results.elements();

		while (traverse.hasMoreElements()) {
			FieldDescriptor current = (FieldDescriptor) traverse
					.nextElement();

			combined.addAll(current.getTypes());
		}

		if (combined.size() == 0) {
			return (null);
		}

		int[] args = new int[combined.size()];
		Enumeration traverse2 = combined.elements();

		for (int loop = 0; loop < args.length; loop++) {
			// Each element of getTypes must be a Short, or this cast fails.
			Short current = (Short) traverse2.nextElement();

			args[loop] = current.intValue();
		}

		return (args);
	}

	public ActionNode createContextMenu(
			ResourceTreeNode newNode) {
		//only for objects the search supports
		if (!AccountResolver.isSupportedBy(newNode)) {
			return (null);
		}

		//no menu when both the object and its parent have value 23
		if (newNode.hasValue((short) 23)) {
			// A node without a parent still gets the menu.
			ResourceTreeNode parentNode = newNode.getParentNode();

			if ((parentNode != null)
					&& parentNode.hasValue((short) 23)) {
				return (null);
			}
		}

		ActionNode subMenu = new ActionNode(this, null);
		subMenu.addAction(new ViewSwitchAction(this, newNode,
						getString("SearchAction", "&Search...")));

		return (subMenu);
	}

	/**
	 * Loads the given objects into the panel
	 * 
	 * @param newSelection
	 */
	public void selectItems(ResourceTreeNode[] newSelection, int flags) {
		if (panel != null) {
			panel.loadItems(newSelection, flags);
		}
	}

	/**
	 * Sets the component rendered in the left side of the frame.
	 * 
	 * @param newPane The new pane to be rendered in the left side of the frame
	 */
	public void addComponent(JComponent newPane) {
		if (panel != null) {
			panel.setLeftPane(newPane);
		}
	}

	public void showDialog(ComponentItem dialog, ResourceTreeNode marker) {
		if (panel != null) {
			panel.addViewNode(dialog, marker);
		}
	}

	public void showDialogOwned(ComponentItem dialog, ResourceTreeNode owner,
			Window visibleOwner) {
		if (panel != null) {
			panel.addViewNodeIn(dialog, owner, visibleOwner);
		}
	}

	public void showPopup(ItemGroup popup, ResourceTreeNode owner) {
		if (panel != null) {
			panel.addViewItem(popup, owner);
		}
	}

	public void showPopupOwned(ItemGroup popup, ResourceTreeNode owner,
			Window visibleOwner) {
		if (panel != null) {
			panel.addViewItemIn(popup, owner, visibleOwner);
		}
	}

	public void showMessage(String message, ResourceTreeNode owner) {
		if (panel != null) {
			panel.getViewTree().showWindow(message, owner);
		}
	}

	public void closeDialog(ComponentItem marker) {
		if (panel != null) {
			panel.removeViewNode(marker);
		}
	}

	public void closePopup(ItemGroup marker) {
		if (panel != null) {
			panel.removeViewItem(marker);
		}
	}

	/**
	 * Shows the view for a newly selected item.
	 * 
	 * @param newItem The newly selected item
	 */
	public void setContext(ResourceTreeNode newItem) {
		if (panel != null) {
			panel.showViewForItem(newItem);
		}
	}

	/**
	 * Returns the currently selected tab of the panel
	 */
	public int getResultCode() {
		return (panel.getSelectedTab());
	}

	/**
	 * Tells whether the panel has a tab with the given name.
	 */
	public boolean hasProperty(String propertyName) {
		if ((panel != null) && (propertyName != null)) {
			return (panel.hasTab(propertyName));
		}

		return (false);
	}

	/**
	 * Passes the text to the status of the panel
	 * 
	 * @param newName The new status text
	 */
	public void setTitle(String newName) {
		if (panel != null) {
			panel.setStatus(newName);
		}
	}

	public void refresh() {
		if (panel != null) {
			panel.updateView();
		}
	}

	/**
	 * Show a dialog that prompts the user for input
	 * 
	 * @param message A message description to the user
	 * @param title Title of the dialog
	 * @param maxLen Passed on to the input dialog
	 * 
	 * @return The string the user entered
	 */
	public String promptInput(Object message, String title, int maxLen) {
		return (DialogUtils.showTextInput(frameWrapper.getFrame(), message,
				title, maxLen));
	}

	public String promptInputIn(Component parent, Object message, String title,
			int maxLen) {
		return (DialogUtils.showTextInput(parent, message, title, maxLen));
	}

	/**
	 * Custom input box with the main frame as parent
	 * 
	 * @param message Message body
	 * @param title Title of message box
	 * @param optionType Combination of YES/NO/CANCEL flags
	 * 
	 * @return Value of button the user pushed
	 */
	public Object showOptionDialog(Object message, String title, int optionType,
			Icon iconSource, Object[] valueArray, Object initialValue) {
		return (DialogUtils.showInput(frameWrapper.getFrame(),
				message, title, optionType, iconSource, valueArray,
				initialValue));
	}

	/**
	 * Custom input box with the given parent
	 * 
	 * @param message Message body
	 * @param title Title of message box
	 * @param optionType Combination of YES/NO/CANCEL flags
	 * 
	 * @return Value of button the user pushed
	 */
	public Object showOptionDialogIn(Component parent, Object message,
			String title, int optionType, Icon iconSource, Object[] valueArray,
			Object initialValue) {
		return (DialogUtils.showInput(parent, message, title,
				optionType, iconSource, valueArray, initialValue));
	}

	/**
	 * Shows an informational popup to the user
	 * 
	 * @param title Title of message box
	 * @param message Message body
	 * @param messageType Type of message to be displayed
	 */
	public void showInfo(Object message, String title, int messageType) {
		DialogUtils.showMessage(frameWrapper.getFrame(),
				message, title, messageType);
	}

	public void showInfoIn(Component parent, Object message, String title,
			int messageType) {
		DialogUtils.showMessage(parent, message, title, messageType);
	}

	/**
	 * Shows a confirmation dialog with a question message
	 * 
	 * @param message Message body
	 * @param title Title of message box
	 * @param optionType Combination of YES/NO/CANCEL flags
	 * 
	 * @return Value of button the user pushed
	 */
	public int showConfirm(Object message, String title, int optionType) {
		return (DialogUtils.showDialogOption(
				frameWrapper.getFrame(), message, title, optionType,
				JOptionPane.QUESTION_MESSAGE));
	}

	public int showConfirmIn(Component parent, Object message, String title,
			int optionType) {
		return (DialogUtils.showDialogOption(parent, message,
				title, optionType, JOptionPane.QUESTION_MESSAGE));
	}

	public int showChoice(Object message, String title, int optionType,
			int messageType) {
		return (DialogUtils.showDialogOption(
				frameWrapper.getFrame(), message, title, optionType,
				messageType));
	}

	public int showChoiceIn(Component parent, Object message, String title,
			int optionType, int messageType) {
		return (DialogUtils.showDialogOption(parent, message,
				title, optionType, messageType));
	}

	public int showTypedDialog(Object message, String title, int optionType,
			int messageType, Icon iconSource, Object[] valueArray,
			Object initialValue) {
		return (DialogUtils.showOptionDialog(
				frameWrapper.getFrame(), message, title, optionType,
				messageType, iconSource, valueArray, initialValue));
	}

	public int showTypedDialogIn(Component parent, Object message,
			String title, int optionType, int messageType, Icon iconSource,
			Object[] valueArray, Object initialValue) {
		return (DialogUtils.showOptionDialog(parent, message,
				title, optionType, messageType, iconSource, valueArray,
				initialValue));
	}

	/**
	 * Shows an error message with the given error code, using the main frame as parent
	 * 
	 * @param propertyName The error text
	 * @param propertyVal The error code, shown in hex
	 */
	public void setIntProperty(String propertyName, int propertyVal) {
		setIntPropertyOn(frameWrapper.getFrame(), propertyName,
				propertyVal);
	}

	/**
	 * Shows an error message with the given error code
	 * 
	 * @param propertyName The error text
	 * @param propertyVal The error code, shown in hex
	 */
	public void setIntPropertyOn(Component parent, String propertyName,
			int propertyVal) {
		int errCode = propertyVal;
		DialogUtils
				.showMessage(
						parent,
						getString("ErrorInstructions", "")
								+ propertyName
								+ "\n"
								+ getString("ErrorCode", "Error*: ")
								+ Integer.toHexString(errCode),
						getString("ErrorTitle",
								"Error*"), JOptionPane.ERROR_MESSAGE);
	}

	public void setArrayProperty(String propertyName, int[] propertyVal) {
		setArrayPropertyOn(frameWrapper.getFrame(), propertyName,
				propertyVal);
	}

	public void setArrayPropertyOn(Component parent, String propertyName,
			int[] propertyVal) {
		int[] errCodes = propertyVal;
		StringBuffer desc = new StringBuffer(
				getString("ErrorCode", "Error*: "));
		String separator = getString("ErrorCodeSeparator", ", ");

		// The separator goes only between codes. For example, {1, 26} gives "1, 1a". An empty
		// array leaves just the "Error*: " prefix.
		for (int loop = 0; loop < errCodes.length; loop++) {
			desc.append(Integer.toHexString(errCodes[loop]));

			if ((loop + 1) < (errCodes.length)) {
				desc.append(separator);
			}
		}

		DialogUtils.showMessage(parent, getString(
				"ErrorInstructions", "") + propertyName + "\n"
				+ desc.toString(), getString("ErrorTitle",
				"Error*"), JOptionPane.ERROR_MESSAGE);
	}

	public void addEntry(ActionGroup newActions) {
		if (panel != null) {
			panel.getToolBar().addLeadingItem(newActions);
		}
	}

	public void deselectItem(ActionNode submenu) {
		if (panel != null) {
			panel.getMenuBar().addOptionsItem(submenu);
		}
	}

	public void toggleItem(ActionNode submenu) {
		if (panel != null) {
			panel.getMenuBar().addHelpItem(submenu);
		}
	}

	public void selectItem(ActionNode submenu) {
		if (panel != null) {
			panel.getMenuBar().addViewItem(submenu);
		}
	}

	public void addItem(ActionNode submenu) {
		if (panel != null) {
			panel.getMenuBar().addActionItem(submenu);
		}
	}

	public void addItemAt(ActionNode submenu, int size) {
		if (panel != null) {
			panel.getMenuBar().addActionItemAt(submenu, size);
		}
	}

	public void removeItem(ActionNode submenu) {
		if (panel != null) {
			panel.getMenuBar().addNewItem(submenu);
		}
	}

	public void showSearch() {
		if (panel != null) {
			panel.goBack();
		}
	}

	public void hideSearch() {
		if (panel != null) {
			panel.goForward();
		}
	}

	public void setBooleanProperty(String propType, boolean flagOn) {
		if (panel != null) {
			panel.setTabVisible(propType, flagOn);
		}
	}

	public HexId findObjectFor(ImageIcon mappedIcon) {
		return (iconCache.addIcon(mappedIcon));
	}

	public void setIconFor(HexId id, ImageIcon icon) {
		iconCache.storeIcon(id, icon);
	}

	/**
	 * Small icon for the id, falling back to the primary small icon. It is null only when there is
	 * no icon cache.
	 */
	public ImageIcon getIconOf(HexId id) {
		ImageIcon returnIcon = null;

		if (iconCache != null) {
			returnIcon = iconCache.getSmallIcon(id);

			if (null == returnIcon) {
				returnIcon = iconCache.getPrimarySmallIcon();
			}
		}

		return (returnIcon);
	}

	/**
	 * Looks up the large icon for the id and falls back to the primary large icon.
	 */
	public ImageIcon getSmallIcon(HexId id) {
		ImageIcon returnIcon = null;

		if (iconCache != null) {
			returnIcon = iconCache.getLargeIcon(id);

			if (null == returnIcon) {
				returnIcon = iconCache.getPrimaryLargeIcon();
			}
		}

		return (returnIcon);
	}

	public ImageIcon getOpenIcon() {
		ImageIcon returnIcon = null;

		if (iconCache != null) {
			returnIcon = iconCache.getPrimarySmallIcon();
		}

		return (returnIcon);
	}

	public ImageIcon getCloseIcon() {
		ImageIcon returnIcon = null;

		if (iconCache != null) {
			returnIcon = iconCache.getPrimaryLargeIcon();
		}

		return (returnIcon);
	}

	public ImageIcon getWarningIcon() {
		ImageIcon returnIcon = null;

		if (iconCache != null) {
			returnIcon = iconCache.getSecondarySmallIcon();
		}

		return (returnIcon);
	}

	public ImageIcon getErrorIcon() {
		ImageIcon returnIcon = null;

		if (iconCache != null) {
			returnIcon = iconCache.getSecondaryLargeIcon();
		}

		return (returnIcon);
	}

	public void removeObject(ResourceTreeNode target) {
		if (iconCache != null) {
			iconCache.requestNodeIcon(target);
		}
	}

	public boolean registerObjectHandler(HexId objectID, IconSetter setter) {
		boolean result = false;

		if (iconCache != null) {
			result = iconCache.requestIconIfAbsent(objectID, setter);
		}

		return (result);
	}

	//navigation hints for the tool bar
	boolean forwardEnabled = false;
	boolean backEnabled = false;

	/**
	 * Sets the state of the forward action, as a hint for the tool bar.
	 */
	public void setForwardEnabled(boolean enabled) {
		forwardEnabled = enabled;

		if (waitDepth == 0) {
			forwardAction.setEnabled(forwardAction
					.matches((ResourceTreeNode) null));
		}
	}

	/**
	 * Sets the state of the back action, as a hint for the tool bar.
	 */
	public void setBackEnabled(boolean enabled) {
		backEnabled = enabled;

		if (waitDepth == 0) {
			backAction.setEnabled(backAction.matches((ResourceTreeNode) null));
		}
	}

	/**
	 * Listener that currently owns the properties action.
	 */
	private ActionListener primaryListener;

	// first listener registered; used when no primary listener is set
	private ActionListener fallbackListener = null;

	/**
	 * Registers the first caller as fallback listener and sets the properties
	 * action state while no primary listener is set
	 * 
	 * @param newListener The listener
	 * @param enabled New state of the properties action
	 */
	public void addActionListener(ActionListener newListener, boolean enabled) {
		if (fallbackListener == null) {
			fallbackListener = newListener;
		} else if (fallbackListener != newListener) {
			//only the first listener may change the state
			return;
		}

		if (primaryListener == null) {
			propertiesAction.setEnabled(enabled);
		}
	}

	/**
	 * Makes the listener the primary one and sets the properties action state.
	 * 
	 * @param listener The new primary listener
	 */
	public synchronized void removeActionListener(ActionListener listener, boolean enabled) {
		primaryListener = listener;
		propertiesAction.setEnabled(enabled);
	}

	/**
	 * Clears the primary listener if it is the given one
	 */
	public synchronized void addClickListener(ActionListener listener) {
		if (listener == primaryListener) {
			primaryListener = null;
			propertiesAction.setEnabled(false);
		}
	}

	/**
	 * Forwards the action event to the primary listener, or else to the fallback listener.
	 * 
	 * @param newEvent The action event that caused this dispatch to be invoked
	 */
	private void fireActionEvent(ActionEvent newEvent) {
		if (primaryListener != null) {
			primaryListener.actionPerformed(newEvent);
		} else if (fallbackListener != null) {
			fallbackListener.actionPerformed(newEvent);
		}
	}

	/**
	 * Repaints the tree pane
	 */
	public void show() {
		panel.repaintTreePane();
	}

	/**
	 * Refreshes the list pane
	 */
	public void closeAll() {
		panel.refreshListPane();
	}

	// Menu and tool bar actions
	BaseAction exitAction;

	/**
	 * The "About" action.
	 */
	BaseAction aboutAction;

	/**
	 * The "Contents and Index" help action.
	 */
	BaseAction helpContentsAction;

	/**
	 * The "Back" navigation action.
	 */
	BaseAction backAction;

	/**
	 * The "Forward" navigation action.
	 */
	BaseAction forwardAction;

	BaseAction contextHelpAction;

	/**
	 * The "Properties" action.
	 */
	BaseAction propertiesAction;

	/**
	 * The "Preferences" action.
	 */
	BaseAction preferencesAction;

	/**
	 * The "Search" action.
	 */
	BaseAction searchAction;

	/**
	 * Action for showing/hiding the toolbar.
	 */
	CheckBoxItem toolbarAction;

	/**
	 * Creates the menu and tool bar actions and adds them to the panel
	 */
	public void buildToolbarItems() {
		if (this.exitAction == null) {
			String exitText = getStringOrDefault("EXIT", "Exit");
			this.exitAction = new ExitAction(this,
					MnemonicUtil.stripMnemonics(exitText));
			this.exitAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F4,
					KeyEvent.ALT_MASK));
			MnemonicUtil.setHotKey(this.exitAction, exitText);
			this.exitAction.setShortDescriptionText(getString("EXIT_TOOLTIP",
					"Exit"));
		}

		if (this.toolbarAction == null) {
			String viewText = getStringOrDefault("TOOLBAR", "Toolbar");
			this.toolbarAction = new ToggleOptionItem(this,
					MnemonicUtil.stripMnemonics(viewText));
			MnemonicUtil.setHotKey(this.toolbarAction, viewText);
			this.toolbarAction.setShortDescriptionText(getString("TOOLBAR_TOOLTIP",
					"Toolbar"));
			// The check state comes from the "showToolbar" profile setting, which is true when
			// absent.
			this.toolbarAction.setChecked(ImaContext.getProfile().getBoolean("ima",
					"Application Settings", "showToolbar", true));
		}

		if (this.aboutAction == null) {
			String aboutText = getStringOrDefault("ABOUT", "About*");
			this.aboutAction = new AboutAction(this,
					MnemonicUtil.stripMnemonics(aboutText));
			MnemonicUtil.setHotKey(aboutAction, aboutText);
			this.aboutAction.setShortDescriptionText(getString("ABOUT_TOOLTIP",
					"About"));
		}

		if (this.helpContentsAction == null) {
			String helpText = getStringOrDefault("HelpContentsAndIndex",
					"Contents and Index*");
			this.helpContentsAction = new WelcomeHelpAction(this,
					MnemonicUtil.stripMnemonics(helpText));
			MnemonicUtil.setHotKey(this.helpContentsAction, helpText);
			this.helpContentsAction.setShortDescriptionText(getString(
					"HelpContentsAndIndex", "Contents and Index*"));
		}

		if (this.backAction == null) {
			String backText = getString("Back", "Back");
			this.backAction = new LaunchAction(this, backText,
					ResourceUtils
							.adjustForDarkBackground(getImage(
									"Resources/back.gif", backText)));
			// Back and forward are enabled through their filters; see setBackEnabled and
			// setForwardEnabled.
			this.backAction.setEnableInterface(new VisibilityFilter(this));
			this.backAction.setShortDescriptionText(backText);
		}

		if (this.forwardAction == null) {
			String forwardText = getString("Forward", "Forward");
			this.forwardAction = new ViewMenuAction(this, forwardText,
					ResourceUtils
							.adjustForDarkBackground(getImage(
									"Resources/forward.gif", forwardText)));
			this.forwardAction.setEnableInterface(new ActiveViewFilter(this));
			this.forwardAction.setShortDescriptionText(forwardText);
		}

		if (this.propertiesAction == null) {
			String propertiesText = getStringOrDefault("CONFIGURE_BUTTON",
					"Properties");
			this.propertiesAction = new ViewButtonAction(this,
					MnemonicUtil.stripMnemonics(propertiesText),
					getImage("Resources/properties.gif", propertiesText));
			MnemonicUtil.setHotKey(this.propertiesAction, propertiesText);
			this.propertiesAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,
					KeyEvent.ALT_MASK));
			this.propertiesAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(propertiesText));
		}

		//disable until selection is provided
		this.propertiesAction.setEnabled(false);

		// Checked on every call, so the search entries follow the types available at that time
		// even though the action itself is kept.
		boolean searchSupported = !AccountResolver
				.getAvailableTypes().isEmpty();

		if (this.searchAction == null) {
			String searchText = getStringOrDefault("SearchAction", "Search");
			this.searchAction = new ClearSelectionAction(this,
					MnemonicUtil.stripMnemonics(searchText),
					ResourceUtils
							.adjustForDarkBackground(getImage(
									"Resources/search.gif", searchText)));
			MnemonicUtil.setHotKey(this.searchAction, searchText);
			this.searchAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3,
					0));
			searchAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(searchText));
		}

		// Once created, the preferences action stays even if a later call would find no
		// configurable items.
		if ((this.preferencesAction == null) && hasConfigurableItems()) {
			String preferences = getStringOrDefault("PREFERENCES_BUTTON",
					"Preferences*");
			this.preferencesAction = new PreferencesAction(this,
					MnemonicUtil.stripMnemonics(preferences));
			MnemonicUtil.setHotKey(this.preferencesAction, preferences);
			this.preferencesAction.setShortDescriptionText(MnemonicUtil.stripMnemonics(preferences));

			this.preferencesAction.setEnabled(true);
		}

		if (this.contextHelpAction == null) {
			String contextHelpText = getString("HELP_BUTTON", "Help*");
			this.contextHelpAction = new ContextHelpAction(this,
					contextHelpText,
					getImage("Resources/cshelp.gif", contextHelpText));
			this.contextHelpAction.setShortDescriptionText(getString(
					"ContextHelpToolTip", "Click for Help*"));
		}

		// The search action comes before the properties action in this menu group. The positions
		// below set where each group lands in its menu.
		ActionNode searchNode = new ActionNode(null, null);

		if (searchSupported) {
			searchNode.addAction(this.searchAction);
		}

		searchNode.addAction(this.propertiesAction);

		ActionNode exitNode = new ActionNode(null, null);
		exitNode.addAction(this.exitAction);

		ActionNode toolbarNode = new ActionNode(null, null);
		toolbarNode.addAction(this.toolbarAction);

		ActionNode preferencesNode = new ActionNode(null, null);

		if (preferencesAction != null) {
			preferencesNode.addAction(this.preferencesAction);
		}

		ActionNode aboutNode = new ActionNode(null, null);
		aboutNode.addAction(this.aboutAction);

		ActionNode helpNode = new ActionNode(null, null);
		helpNode.addAction(this.helpContentsAction);

		this.panel.getMenuBar().addActionItem(searchNode);
		this.panel.getMenuBar().addActionItemAt(exitNode, 2);

		this.panel.getMenuBar().addViewItemAt(toolbarNode, 1);
		this.panel.getMenuBar().addViewItemAt(preferencesNode, 2);

		this.panel.getMenuBar().addHelpItemAt(helpNode, 1);
		this.panel.getMenuBar().addHelpItemAt(aboutNode, 2);

		ActionGroup toolActions = new ActionGroup(
				this);
		ActionGroup helpActions = new ActionGroup(
				this);

		toolActions.addAction(this.backAction);
		toolActions.addAction(this.forwardAction);
		toolActions.addSeparator();

		toolActions.addAction(this.propertiesAction);

		if (searchSupported) {
			toolActions.addSeparator();
			toolActions.addAction(this.searchAction);
		}

		// Context help is kept apart in a trailing group, at the far end of the tool bar.
		helpActions.addAction(this.contextHelpAction);

		this.panel.getToolBar().addLeadingItem(toolActions);
		this.panel.getToolBar().addTrailingItem(helpActions);
	}

	/**
	 * Package-level access for the helper classes of this plug-in.
	 */
	static void switchView(ViewManagerPlugin owner, ResourceTreeNode node) {
		owner.createSearchView(node);
	}

	static void performButtonAction(ViewManagerPlugin owner, ActionEvent evt) {
		owner.fireActionEvent(evt);
	}

	static void setSearchPanel(ViewManagerPlugin owner, SearchPanel view) {
		owner.resultView = view;
	}

	static void setAccountResolver(ViewManagerPlugin owner, AccountResolver model) {
		owner.searchModel = model;
	}

	static void resetCache(ViewManagerPlugin owner) {
		owner.dumpWaitTraces();
	}

	static ArrayList getCache(ViewManagerPlugin owner) {
		return owner.waitTraces;
	}
}
