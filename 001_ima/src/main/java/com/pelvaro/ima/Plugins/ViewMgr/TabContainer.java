package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.TabFocusManager;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

/*
 * Panel that holds the tabs of the selected item.
 */
public class TabContainer extends JPanel {
	private TabbedViewPane tabs = new TabbedViewPane();
	private InputBinding currentNode;

	/**
	 * Constructor
	 */
	public TabContainer() {
		super();
		this.setLayout(new BorderLayout());
		// The tabs are registered with the shared focus manager as soon as the container exists.
		registerTabs();
		this.add(tabs, BorderLayout.CENTER);
		// A minimum width of 0 lets the split pane divider move all the way over this panel.
		setMinimumSize(new Dimension(0, 200));
		this.setPreferredSize(new Dimension(200, 200));
	}

	/**
	 * Returns the number of tabs
	 * @return int
	 */
	public int getTabCount() {
		return tabs.getTabCount();
	}

	/**
	 * Adds a tab
	 * @param item
	 */
	public void addTab(ModelItem item) {
		tabs.addTabFromDescriptor(item);
	}

	/**
	 * Sets the selected tab
	 * @param tabName
	 * @param selected
	 */
	public void setTabSelected(String tabName, boolean selected) {
		if (tabs != null) {
			// The flag enables or disables the named tab; the selection does not change.
			tabs.setTabEnabled(tabName, selected);
		}
	}

	/**
	 * Reloads the tabs
	 */
	public void reloadTabs() {
		tabs.restoreSelection();
	}

	/**
	 * Shows the item
	 * @param treeNode
	 */
	public void showItem(ResourceTreeNode treeNode) {
		tabs.setDataContext(treeNode);
	}

	/**
	 * Returns true if tab with given name exists
	 * @param name
	 * @return boolean
	 */
	public boolean hasTab(String name) {
		// The answer comes from selectTab for the name, not from a separate lookup.
		return tabs.selectTab(name);
	}

	/**
	 * Returns the selected tab's index
	 * @return int
	 */
	public int getSelectedIndex() {
		return tabs.getSelectedIndex();
	}

	/**
	 * Removes all the tabs
	 */
	public void clearTabs() {
		tabs.clearTabs();
		// The tracked binding is cleared together with the tabs.
		currentNode = null;
	}

	/**
	 * Returns the help tag of the selected tab
	 * @return String
	 */
	public String getSelectedName() {
		return tabs.getHelpTag();
	}

	/**
	 * Enables/disables the tabs
	 * @param enabled
	 */
	public void setTabsEnabled(boolean enabled) {
		tabs.setEnabled(enabled);
	}

	/**
	 * Add a tab focus manager to ensure correct traversal.
	 */
	public void registerTabs() {
		// Also called from WindowHandler each time the main frame is activated while tabs are
		// showing.
		TabFocusManager.getInstance().setTabPane(tabs);
	}
}
