/*
 * Base view that answers tab events through the abstract setActive2 and setExpanded hooks. Closing
 * a tab sets pendingRefresh and reactivates the view, a close request deactivates it and then
 * expands it, and selecting a tab marks the view changed.
 */
package com.pelvaro.ima.Ext.Framework.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;

public abstract class BaseTabbedView extends BaseView implements
		TabListener {

	public BaseTabbedView() {
	}

	public BaseTabbedView(int viewType) {
		super(viewType);
	}

	public BaseTabbedView(int viewType, boolean disable, boolean propagate) {
		super(viewType, disable, propagate);
	}


	/*
	 * TabListener
	 */
	public void onTabClosed(String name, ResourceTreeNode node) {
		this.pendingRefresh = true;
		setActive2(true);
	}


	/**
	 * The tab may close only when setExpanded(true) returns true.
	 */
	public boolean canCloseTab(String name, ResourceTreeNode node) {
		setActive2(false);
		return setExpanded(true);
	}

	public void tabCreated(String name, ResourceTreeNode node) {
		//do nothing
	}
	
	public void onTabSelected(String tabName, ResourceTreeNode node) {
		markChanged();
	}
	
	public String toString() {
		return "BaseTabbedView";
	}

	protected boolean pendingRefresh = false;
}
