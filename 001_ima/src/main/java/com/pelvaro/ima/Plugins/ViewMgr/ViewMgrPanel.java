package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.UiItem;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.ExtendedDataProvider;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.CheckboxItem;
import com.pelvaro.ima.Ext.Widgets.list2.ItemTreeModel;
import com.pelvaro.ima.Ext.Widgets.list2.ListCheckboxModel;
import com.pelvaro.ima.Ext.Widgets.list2.BasePanel;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Ext.Widgets.list2.TreeCheckboxModel;
import com.pelvaro.ima.Plugins.ViewMgr.menu.MainMenuBar;
import com.pelvaro.ima.Plugins.ViewMgr.history.HistoryEntry;
import com.pelvaro.ima.Plugins.ViewMgr.history.NavigationHistory;
import com.pelvaro.ima.Plugins.ViewMgr.toolbar.CommandToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The ViewMgrPanel is the main panel of the view manager.
 * It holds the tool bar, a splitpane with the tree on the left and the tabs
 * on the right, and the status label.
 */
public class ViewMgrPanel extends JPanel {
	
	protected ViewManagerPlugin host;
	private WindowManager treeView;
	private CommandToolBar toolBar;
	private MainMenuBar menuBar;
	private JLabel statusLabel;
	private JSplitPane splitPane;
	private TabContainer tabPanel;
	private LabelTextArea messagePanel;
	private JPanel emptyPanel;
	private JPanel contentPanel;
	private String emptyMessage;
	private boolean tabsVisible = true;
	private ViewWindow treePane;
	private ViewWindow listPane;
	private NavigationHistory history;
	private ResourceTreeNode currentItem;
	private ViewBuilder loader;

	/**
	 * The constructor for the ViewMgrPanel.
	 * It initialises and sets up the called panel by building and initialising various objects.
	 */
	public ViewMgrPanel(ViewManagerPlugin pHost) {
		super();

		host = pHost;
		currentItem = null;
		history = new NavigationHistory();
		treeView = new WindowManager(this, host.getMainFrame());
		tabPanel = new TabContainer();
		// Shown in place of the tabs when an item yields no tabs and its provider gives no label
		// of its own.
		emptyMessage = ViewManagerPlugin.getString("NO_TABS", "No data to display*");
		messagePanel = new LabelTextArea(emptyMessage);
		messagePanel.setMinimumSize(new Dimension(12, 12));
		emptyPanel = new JPanel(new BorderLayout());
		emptyPanel.add(messagePanel, BorderLayout.CENTER);
		emptyPanel.add(Box.createVerticalStrut(12), BorderLayout.NORTH);
		emptyPanel.add(Box.createVerticalStrut(12), BorderLayout.SOUTH);
		emptyPanel.add(Box.createHorizontalStrut(12), BorderLayout.EAST);
		emptyPanel.add(Box.createHorizontalStrut(12), BorderLayout.WEST);
		// The tool bar, menu bar and status label must exist before they are laid out and before
		// the saved visibility settings are applied below.
		createToolBar();
		createMenuBar();
		createStatusLabel();

		// Key bindings go on the main frame's root pane, so the host frame must already exist when
		// this panel is built.
		this.bindKeys();

		this.setLayout(new BorderLayout());
		// The menu bar belongs to the main frame, not to this panel.
		host.getMainFrame().setJMenuBar(this.menuBar);
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(tabPanel, BorderLayout.CENTER);
		// The empty left panel is a placeholder until setLeftPane installs the real component;
		// WindowHandler gives focus to whatever sits there when the frame opens.
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JPanel(), contentPanel);
		splitPane.setDividerLocation(210);

		this.host.getMainFrame().addWindowListener(new WindowHandler(this));
		// F8 is mapped to an action name with no action, so the split pane's own F8 handling no
		// longer fires.
		SwingUtilities.getUIInputMap(splitPane, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("F8"), "none");

		add(this.toolBar, BorderLayout.NORTH);
		add(this.splitPane, BorderLayout.CENTER);
		add(this.statusLabel, BorderLayout.SOUTH);

		// The tool bar is shown and the status bar hidden unless a saved setting says otherwise;
		// setToolBarVisible and setStatusBarVisible write these same keys.
		boolean displayBar = ImaContext.getProfile().getBoolean("ima", "Application Settings", "showToolbar", true);
		boolean displayStatus = ImaContext.getProfile().getBoolean("ima", "Application Settings", "showStatusBar", false);
		this.toolBar.setVisible(displayBar);
		this.statusLabel.setVisible(displayStatus);

		// The preferred size is 3/4 of the screen width and 13/20 of its height, at least 800x600
		// but never past the screen less fixed margins. On 1280x1024 this gives 960x665. On
		// 800x600 the limit wins: 760x525.
		Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();
		int maxWidth = resolution.width - 32 - 8;
		int maxHeight = resolution.height - 40 - 28 - 7;
		int width = (resolution.width * 3) / 4;
		int height = (resolution.height * 13) / 20;
		width = Math.min(maxWidth, Math.max(width, 800));
		height = Math.min(maxHeight, Math.max(height, 600));

		setPreferredSize(new Dimension(width, height));
		validate();
	}

	/**
	 * Binds F1 to the help action and Ctrl+Alt+G to a forced garbage collection.
	 */
	private void bindKeys() {
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the root pane makes these keys work wherever focus
		// is inside the main frame.
		InputMap inputMap = host.getMainFrame().getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = host.getMainFrame().getRootPane().getActionMap();

		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "HelpPressed");
		actionMap.put("HelpPressed", new HelpPressedAction(this));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_G, InputEvent.CTRL_MASK | InputEvent.ALT_MASK), "GarbageCollectionForce");
		actionMap.put("GarbageCollectionForce", new GarbageCollectAction(this));
	}

	public void showHelp() {
		// The help topic is the help tag of the selected tab.
		IMAHelpMgr.showHelp(tabPanel.getSelectedName());
	}

	/**
	 * This module creates the status label object.
	 */
	private void createStatusLabel() {
		// Non-empty text keeps the label's height when no status is set; setStatus keeps the same
		// two-space indent.
		statusLabel = new JLabel("  ");
	}

	/**
	 * This module sets the status label.
	 */
	public void setStatus(String status) {
		statusLabel.setText("  " + status);
		statusLabel.repaint();
	}

	/**
	 * This module clear the status label.
	 */
	public void clearStatus() {
		setStatus("");
		statusLabel.repaint();
	}

	/**
	 * Brings the main window up to date after a change: the open view is laid out and painted
	 * again with its current contents, and the tool bar's and menus' enabled state is worked out
	 * again for the current item, as at the end of a wait (ViewManagerPlugin.endWait), though not
	 * while a wait is still in progress. The selection, the tabs and open windows stay as they are.
	 */
	public void updateView() {
		revalidate();
		repaint();
		if (!host.isWaiting())
			toolBar.setActionsEnabled(true, currentItem);
		menuBar.updateMenus();
	}

	/**
	 * This module creates the menu bar object.
	 */
	private void createMenuBar() {
		menuBar = new MainMenuBar(host.getMainFrame());
		menuBar.setAlignmentX(JComponent.LEFT_ALIGNMENT);
	}

	/**
	 * This module creates the tool bar object.
	 */
	private void createToolBar() {
		toolBar = new CommandToolBar();
		toolBar.setAlignmentX(JComponent.LEFT_ALIGNMENT);
	}

	/**
	 * This module resizes the panel to fill the desired size.
	 */
	public void fitToSize(Dimension size) {
		// The panel must already have a parent, or getParent() fails.
		super.reshape(0, 0, size.width, size.height);
		getParent().doLayout();
	}

	/**
	 * This module returns the tree container object.
	 * @return WindowManager pointer.
	 */
	public WindowManager getViewTree() {
		return treeView;
	}

	/**
	 * This module returns the toolbar container object.
	 * @return CommandToolBar pointer.
	 */
	public CommandToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * This module sets the toolbar visibility to the required value.
	 */
	public void setToolBarVisible(boolean display) {
		toolBar.setVisible(display);
		// Saved at once so the next session starts with the same choice.
		ImaContext.getProfile().putEntry("ima", "Application Settings", "showToolbar", String.valueOf(display), true);
		ImaContext.getProfile().save();
		doLayout();
		repaint();
	}

	/**
	 * This module sets the status bar visibility to the required value.
	 */
	public void setStatusBarVisible(boolean display) {
		statusLabel.setVisible(display);
		ImaContext.getProfile().putEntry("ima", "Application Settings", "showStatusBar", String.valueOf(display), true);
		ImaContext.getProfile().save();
		doLayout();
		repaint();
	}

	/**
	 * This module determines whether to show or hide the tab associated with the name.
	 */
	public void setTabVisible(String name, boolean show) {
		if (tabPanel != null)
			tabPanel.setTabSelected(name, show);
	}

	/**
	 * This module returns the menubar container object.
	 * @return MainMenuBar pointer.
	 */
	public MainMenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * Passes the node to the navigation history and refreshes the back and forward state.
	 */
	public void setCurrentItem(ResourceTreeNode treeNode) {
		history.removeEntriesFor(treeNode);

		refreshNavigation();
	}

	/**
	 * This module refreshes navigation in the history.
	 */
	public void refreshNavigation() {
		// Enables the host's back and forward controls from the history state.
		host.setBackEnabled(history.canGoBack());
		host.setForwardEnabled(history.canGoForward());
	}

	/**
	 * This module returns the item node that is currently selected in the tree view.
	 * @return TreeNode pointer.
	 */
	public ResourceTreeNode getCurrentItem() {
		return currentItem;
	}

	/**
	 * Hands the node to the admin manager.
	 */
	public synchronized void openItem(ResourceTreeNode treeNode) {
		AdminMgr.showNode(treeNode);
	}

	/**
	 * Steps back in the navigation history and selects that entry.
	 */
	public void goBack() {
		HistoryEntry entry = history.goBack();
		if (entry != null) {
			AdminMgr.showNode(entry.node);

			selectItem(entry.node, entry.row);
		}
		refreshNavigation();
	}

	/**
	 * Steps forward in the navigation history and selects that entry.
	 */
	public void goForward() {
		HistoryEntry entry = history.goForward();
		if (entry != null) {
			AdminMgr.showNode(entry.node);

			selectItem(entry.node, entry.row);
		}
		refreshNavigation();
	}

	/**
	 * Starts loading the configuration views of the node.
	 */
	public void showItemView(ResourceTreeNode treeNode) {
		// The wait cursor stays on while views load. buildItemView and loadViews turn it off on
		// success; it is turned off here only when loading throws, and the error is rethrown.
		host.setWaitCursor(true);
		try {
			treeView.resetCascade();
			// View type 2 is sent by collectItems to buildItemView.
			ViewBuilder realLoader = new ViewBuilder(treeNode, 2, this);
			realLoader.register(1);
			realLoader.resolveViews();

		} catch (Error error) {
			host.setWaitCursor(false);
			throw error;
		} catch (RuntimeException exception) {
			host.setWaitCursor(false);
			throw exception;
		}
	}

	/**
	 * This module is used by the loader class to build the item view.
	 */
	private void buildItemView(Vector list, ResourceTreeNode item) {
		host.setWaitCursor(false);

		String title = null;
		// A provider that supports it gives the title; otherwise the title is "<node>
		// Configuration".
		DataProvider pro = ImaContext.getSettings().getSettings().lookup(item);
		if (pro instanceof ExtendedDataProvider)
			title = ((ExtendedDataProvider) pro).getDisplayLabel(item, 2);
		if (title == null)
			title = ResourceUtils.formatMessage(ViewManagerPlugin.getString("OBJECT_CONFIGURATION_TITLE", "{0} Configuration"),
					new String[] { item.toString()});
		// Must run before populateViews: it appends the NestedViewItem that populateViews puts
		// into the tree pane, while the raw TreeItems are skipped there.
		buildViewNodes(list);
		populateViews(list, title, item, 2);
	}

	/**
	 * This module shows the preferences pane.
	 */
	public void showPreferences() {
		// The items are fetched directly here, so finally always clears the wait cursor. A null node
		// means no item owns these views.
		host.setWaitCursor(true);
		Vector list;
		try {
			treeView.resetCascade();
			ViewBuilder realLoader = new ViewBuilder((ResourceTreeNode) null, 2, this);
			list = realLoader.getFlattenedItems();
		} finally {
			host.setWaitCursor(false);
		}

		String title = ViewManagerPlugin.getString("PREFERENCES_TITLE", "Preferences*");
		buildViewNodes(list);
		populateViews(list, title, null, 2);
	}

	/**
	 * The populateViews() method creates view windows for the loaded items.
	 * All model items share one window, all nested view items share another,
	 * and every other UI item gets a window of its own.
	 */
	private void populateViews(Vector list, String caption, ResourceTreeNode root, int type) {
		// These fields hold the shared windows only while this method runs, so repaintTreePane and
		// refreshListPane can reach them. Both are reset to null once the windows are registered.
		listPane = null;
		treePane = null;
		ViewWindow view;

		if (list != null) {
			Enumeration items = list.elements();
			while (items != null && items.hasMoreElements()) {
				Object child = items.nextElement();
				if (child instanceof TreeItem)
					continue;

				if (child instanceof ModelItem) {
					if (listPane == null) {
						// One window is created, on the first model item, and every later model
						// item is added to it.
						listPane = treeView.getOrCreateWindow(caption, root, true);
						// small screens get style 2
						int targetStyle = 1;
						Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();

						if (resolution.width <= 800 || resolution.height <= 600)
							targetStyle = 2;

						listPane.showViewAt(root, type, false, targetStyle);
					}
					listPane.setViewInfo((ModelItem) child);
					continue;

				} else if (child instanceof NestedViewItem) {
					NestedViewItem navigator = (NestedViewItem) child;

					if (treePane == null) {
						// The first nested view item supplies the window's content widget; later
						// ones only add their nested views.
						treePane = treeView.getOrCreateWindow(caption, null, true);

						treePane.setWidget(navigator.contentWidget);

						// small screens get style 2
						int targetStyle = 1;
						Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();

						if (resolution.width <= 800 || resolution.height <= 600)
							targetStyle = 2;

						treePane.showViewAt((ResourceTreeNode) null, type, false, targetStyle);
					}

					treePane.setViewData(null, navigator);

					if (navigator.subItems != null) {
						Enumeration subItems = navigator.subItems.elements();
						while (subItems != null && subItems.hasMoreElements()) {
							// Every sub item must be an InputBinding, or the cast fails.
							InputBinding mapping = (InputBinding) subItems.nextElement();
							treePane.setViewLayout(mapping);
						}
					}
					continue;

				} else if (child instanceof UiItem) {
					UiItem infoItem = (UiItem) child;
					view = treeView.getOrCreateWindow(infoItem.getTitle(), root, infoItem.isDirty());

					// Have we got a component item or an itemGroup??...
					if (child instanceof ComponentItem)
						view.setViewData(root, (ComponentItem) child);
					else if (child instanceof ItemGroup)
						view.setViewState(root, (ItemGroup) child);

					treeView.addWindow(view);

				}
			}
		}
		// Shared windows are refreshed and registered only after all items are in them.
		if (listPane != null) {
			listPane.refreshView();
			CloseKeyHandler childs = new CloseKeyHandler(listPane, treeView);
			listPane.setViewLayout(childs);
			treeView.addWindow(listPane);
			listPane = null;
		}
		if (treePane != null) {
			CloseKeyHandler childs = new CloseKeyHandler(treePane, treeView);
			treePane.setViewLayout(childs);
			treeView.addWindow(treePane);
			treePane = null;
		}
	}

	/**
	 * The selectItem method sets the current item in the treeview to the required value.
	 * Row 2 opens the configuration view of the node, any other row loads its tabs.
	 */
	public void selectItem(ResourceTreeNode treeNode, int row) {
		// Row 2 reloads the configuration view every time, even for the current node. Other rows
		// do nothing when the node is null or already current.
		if (row == 2) {
			showItemView(treeNode);
		} else {
			if (treeNode != null && treeNode != currentItem) {
				// Close what belongs to the previous item
				if (currentItem != null)
					showTreeItem(currentItem, 1);
				// The wait cursor stays on after a normal return; loadViews clears it when the tabs
				// arrive.
				host.setWaitCursor(true);
				try {
					currentItem = treeNode;
					treeView.resetCascade();

					if (loader == null) {
						// If we have no loader then call to build one..
						loader = new ViewBuilder(treeNode, 1, this);
					} else {
						boolean buildNewLoader = false;

						// The loader is reused only when it holds exactly this one node with view
						// type 1. A loader left by loadItems for several nodes forces a rebuild.
						ResourceTreeNode[] nodes = loader.getDataObjects();
						if (nodes.length != 1)
							buildNewLoader = true;
						else if (nodes[0] != treeNode)
							buildNewLoader = true;
						else if (loader.getViewType() != 1)
							buildNewLoader = true;

						// Rebuild the loader for the new item
						if (buildNewLoader)
							loader = new ViewBuilder(treeNode, 1, this);
					}
					loader.register(0);
					loader.resolveViews();
				} catch (Error error) {
					host.setWaitCursor(false);
					throw error;
				} catch (RuntimeException exception) {
					host.setWaitCursor(false);
					throw exception;
				}
			}
		}
	}

	/**
	 * The loadViews() method loads the tabs and windows
	 * for the TreeNode specified.
	 */
	private void loadViews(Vector list, ResourceTreeNode item) {
		try {
			if (list != null) {
				// Each tab component is sized to the current right side of the split pane.
				Dimension viewSize = splitPane.getRightComponent().getSize();

				final Enumeration items = list.elements();
				while (items != null && items.hasMoreElements()) {
					Object child = items.nextElement();
					if (child instanceof ModelItem) {
						ModelItem infoItem = (ModelItem) child;
						infoItem.getComponent().setPreferredSize(viewSize);
						tabPanel.showItem(item);
						tabPanel.addTab(infoItem);

					} else if (child instanceof UiItem) {
						UiItem infoItem = (UiItem) child;
						ViewWindow view = treeView.getOrCreateWindow(infoItem.getTitle(), item, infoItem.isDirty());

						// Have we got a component item or an itemGroup??...
						if (child instanceof ComponentItem)
							view.setViewData(item, (ComponentItem) child);
						else if (child instanceof ItemGroup)
							view.setViewState(item, (ItemGroup) child);

						treeView.addWindow(view);
					}
				}
			}
		} finally {
			// The wait cursor is cleared even if building a tab throws.
			host.setWaitCursor(false);
		}
		// at the close of the Operation, sort out the tab sequence

		tabPanel.reloadTabs();
		// With no tabs, the provider's type-1 label or the default message replaces the tab panel.
		if (tabPanel.getTabCount() > 0) {
			setTabsVisible(true);
		} else {
			String msg = null;
			DataProvider pro = ImaContext.getSettings().getSettings().lookup(item);
			if (pro instanceof ExtendedDataProvider)
				msg = ((ExtendedDataProvider) pro).getDisplayLabel(item, 1);
			messagePanel.setText(msg != null ? msg : emptyMessage);
			setTabsVisible(false);
		}

		// Row 1 is stored, so going back or forward through selectItem reloads the tabs rather
		// than the configuration view.
		history.record(item, 1);
		refreshNavigation();
	}

	/**
	 * The loadItems method loads the tool bar and menu items for the given nodes,
	 * or clears them when there are none.
	 */
	public void loadItems(ResourceTreeNode[] items, int type) {
		// Only the first element is checked for null.
		if ((items == null) || (items.length == 0) || (items[0] == null)) {
			toolBar.clearItems();
			menuBar.resetMenus();

		} else {
			loader = new ViewBuilder(items, type, this);
			loader.register(2);
			loader.resolveMenus();
		}
	}

	/**
	 * The showTreeItem method clears the tabs and closes the windows of the node.
	 */
	public void showTreeItem(ResourceTreeNode item, int action) {
		tabPanel.clearTabs();
		treeView.closeWindows(item, action);
	}

	/**
	 * The showViewForItem method clears the tabs and closes the windows that belong to the node.
	 */
	public void showViewForItem(ResourceTreeNode item) {
		tabPanel.clearTabs();
		treeView.closeWindows(treeView.getWindowsOfType(item));
	}

	/**
	 * The addViewItemIn method opens a window for the item group inside the given parent.
	 */
	public void addViewItemIn(ItemGroup item, ResourceTreeNode treeNode, Window parent) {
		// Add the window or reset its contents
		treeView.resetCascade();
		ViewWindow view = treeView.getOrCreateWindow(item.getTitle(), treeNode, item.isDirty(), parent);
		view.setViewState(treeNode, item);
		treeView.addWindow(view);
	}

	/**
	 * The addViewNode method opens a window for the component item.
	 */
	public void addViewNode(ComponentItem item, ResourceTreeNode treeNode) {
		addViewNodeIn(item, treeNode, null);
	}

	/**
	 * The addViewNodeIn method opens a window for the component item inside the given parent.
	 */
	public void addViewNodeIn(ComponentItem item, ResourceTreeNode treeNode, Window parent) {
		treeView.resetCascade();
		ViewWindow view = treeView.getOrCreateWindow(item.getTitle(), treeNode, item.isDirty(), parent);
		view.setViewData(treeNode, item);
		treeView.addWindow(view);
	}

	/**
	 * The removeViewNode method closes the window of the component item.
	 */
	public void removeViewNode(ComponentItem item) {
		treeView.closeWindowByTitle(item.getTitle());
	}

	/**
	 * The addViewItem method opens a window for the item group.
	 */
	public void addViewItem(ItemGroup item, ResourceTreeNode treeNode) {
		addViewItemIn(item, treeNode, null);
	}

	/**
	 * The removeViewItem method closes the window of the item group.
	 */
	public void removeViewItem(ItemGroup item) {
		treeView.closeWindowByTitle(item.getTitle());
	}

	/**
	 * The hasTab method checks the tab with the given name.
	 */
	public boolean hasTab(String name) {
		return tabPanel.hasTab(name);
	}

	/**
	 * The getSelectedTab method returns the index of the selected tab.
	 */
	public int getSelectedTab() {
		return tabPanel.getSelectedIndex();
	}

	/**
	 * The setTabsEnabled method enables or disables the tabs.
	 */
	public void setTabsEnabled(boolean enable) {
		tabPanel.setTabsEnabled(enable);
	}

	/**
	 * The reset method sets the various object to their default state.
	 */
	public void reset() {
		tabPanel.clearTabs();
		toolBar.clearItems();
		toolBar.clearLeadingItems();
		toolBar.clearTrailingItems();
		menuBar.resetMenus();
		menuBar.releaseMenus();
		// currentItem is cleared last, so the next selectItem for any node reloads its views.
		treeView.closeAll();
		history.clear();
		refreshNavigation();
		currentItem = null;
	}

	/**
	 * Repaints the nested view window while it is being built.
	 */
	public void repaintTreePane() {
		if (treePane != null) {
			treePane.repaint();
		}
	}

	/**
	 * Sets the view mode of the model item window while it is being built.
	 */
	public void refreshListPane() {
		if (listPane != null) {
			listPane.setViewMode(4);
		}
	}

	/**
	 * Shows either the tabs or the panel with the empty message.
	 */
	private void setTabsVisible(boolean visible) {
		// The content panel is rebuilt only when the state changes. Starting at true matches the
		// tab panel added in the constructor.
		if (tabsVisible != visible) {
			tabsVisible = visible;
			contentPanel.removeAll();
			if (visible)
				contentPanel.add(tabPanel, BorderLayout.CENTER);
			else
				contentPanel.add(emptyPanel, BorderLayout.CENTER);
			contentPanel.revalidate();
			contentPanel.repaint();
		}
	}

	/**
	 * Collects the tree items of the list into one nested view item and appends it to the list.
	 */
	private void buildViewNodes(Vector list) {
		ViewNode builder = null;

		// The first accepted tree item fixes the widget kind by its depth; later items go into
		// that same widget whatever their own depth.
		Enumeration items = list.elements();
		while (items != null && items.hasMoreElements()) {
			Object child = items.nextElement();
			if (!(child instanceof TreeItem))
				continue;

			TreeItem navigator = (TreeItem) child;

			// Only tree items whose panel is a JPanel or null are collected.
			if (navigator.getComponent() instanceof JPanel || navigator.getComponent() == null) {
				if (builder == null)
					builder = createNodeBuilder(navigator);

				switch (builder.row) {
				case 0 :
					fillPlainNode(navigator, (ListCheckboxModel) builder.widget);
					break;
				case 1 :
					fillTreeNode(navigator, (TreeCheckboxModel) builder.widget);
					break;
				case 2 :
					fillListNode(navigator, (ItemTreeModel) builder.widget);
					break;
				default :
					builder.row = 0;
					builder.widget = new ListCheckboxModel();
				}

				if (navigator.getHandler() != null) {
					builder.items.add(navigator.getHandler());
				}
			}
		}
		if (builder != null) {
			// The checkbox tree gets addAllNodes once all its nodes are linked.
			if (builder.widget instanceof TreeCheckboxModel) {
				TreeCheckboxModel t = (TreeCheckboxModel) builder.widget;
				t.addAllNodes();
			}
			BasePanel panel = builder.widget.getView();
			panel.refresh();
			panel.validate();

			NestedViewItem generator = new NestedViewItem(builder.parent, builder.title, panel, new DeferredUpdateListener(this, panel), builder.widget,
					builder.items);
			// Depth-2 item trees set flag bit 1 on the nested view item.
			if (builder.row == 2)
				generator.setStatus(generator.getStatus() | 1);
			generator.setVisible(true);
			// Appended at the end, so populateViews meets it after the other items.
			list.add(generator);
		}
	}

	/**
	 * Adds the widget of the tree item to a list model.
	 */
	private void fillPlainNode(TreeItem navigator, ListCheckboxModel listWidget) {
		listWidget.addListItem(navigator.getWidget());
	}

	/**
	 * Adds the widget of the tree item to a checkbox tree, below its parent if it has one.
	 */
	private void fillTreeNode(TreeItem navigator, TreeCheckboxModel treeWidget) {
		CheckboxItem candidate = navigator.getWidget();
		DefaultMutableTreeNode copy = new DefaultMutableTreeNode(candidate);
		navigator.setValue(copy);

		// A parent must come before its children in the list, since its value must already hold
		// the tree node made here.
		if (navigator.getParent() != null) {
			((DefaultMutableTreeNode) (navigator.getParent()).getValue()).add(copy);
		} else {
			treeWidget.addNode(copy);
		}
	}

	/**
	 * Adds the widget of the tree item to an item tree, below its parent if it has one.
	 */
	private void fillListNode(TreeItem navigator, ItemTreeModel tabWidget) {
		if (navigator.getPriority() == null) {
			Short childDisplay = TabItem.STATE_CHECKED;
		}

		TabItem candidate = (TabItem) navigator.getWidget();
		DefaultMutableTreeNode copy = new DefaultMutableTreeNode(candidate);
		navigator.setValue(copy);
		if (navigator.getParent() != null) {
			((DefaultMutableTreeNode) (navigator.getParent()).getValue()).add(copy);
		} else {
			tabWidget.addNode(copy);
		}
	}

	/**
	 * The createNodeBuilder method creates the nodebuilder object for the treeitem specified.
	 * @return ViewNode which is used to create a new ModelPanel.
	 */
	private ViewNode createNodeBuilder(TreeItem navigator) {
		ViewNode builder = new ViewNode();
		// Depths other than 0, 1 or 2 fall back to a plain list.
		builder.row = navigator.getDepth();
		builder.parent = navigator.getModel();
		builder.column = navigator.getModel().GetID();
		builder.title = navigator.getWidget().getName();

		switch (builder.row) {
		case 0 :
			builder.widget = new ListCheckboxModel();
			break;
		case 1 :
			builder.widget = new TreeCheckboxModel();
			break;
		case 2 :
			builder.widget = new ItemTreeModel(navigator.getProperties(), navigator.isFlag(), ((TabItem) navigator.getWidget()).isEnabled());
			break;
		default :
			builder.row = 0;
			builder.widget = new ListCheckboxModel();
		}
		return builder;
	}

	/**
	 * The collectItems method is called while building the item views. 
	 */
	void collectItems(Vector list, ViewBuilder loader) {
		// The loader must hold at least one node; only the first is used. View types other than 1
		// and 2 load nothing.
		ResourceTreeNode item = loader.getDataObjects()[0];

		if (loader.getViewType() == 2) {
			buildItemView(list, item);
		} else if (loader.getViewType() == 1) {
			loadViews(list, item);
		}
	}

	/**
	 * The updateMenus method adds the items to the corresponding menus.
	 */
	void updateMenus(Vector toolItems, Vector menuActionItems, Vector menuNewItems, Vector menuViewItems, Vector menuHelpItems, ViewBuilder loader) {
		ResourceTreeNode[] nodes = loader.getDataObjects();
		// The tool bar and every menu get the same node array from the loader.
		toolBar.setItems(toolItems);
		this.menuBar.addNewItems(menuNewItems, nodes);
		this.menuBar.addActionItems(menuActionItems, nodes);
		this.menuBar.addViewItems(menuViewItems, nodes);
		this.menuBar.addHelpItems(menuHelpItems, nodes);
	}

	/**
	 * The setLeftPane method replaces the left component of the split pane.
	 */
	public void setLeftPane(JComponent widget) {
		Component oldItem = splitPane.getLeftComponent();
		// The old component is removed before the new one is set, then the panel is validated
		// again.
		if (oldItem != null) {
			splitPane.remove(oldItem);
			oldItem = null;
		}
		splitPane.setLeftComponent(widget);
		validate();
	}

	/**
	 * Package-level access for WindowHandler, which reads these fields from the frame's listener.
	 */
	static JSplitPane getSplitPane(ViewMgrPanel panel) {
		return panel.splitPane;
	}

	static boolean isTabsVisible(ViewMgrPanel panel) {
		return panel.tabsVisible;
	}

	static TabContainer getTabPanel(ViewMgrPanel panel) {
		return panel.tabPanel;
	}

}
