package com.pelvaro.ima.Ext.Framework.tabs;

/**
 * Tabbed view whose hooks do nothing. setExpanded always returns true, so canCloseTab always
 * allows closing, and setActive2 is empty.
 */
public abstract class BlankTabbedView extends BaseTabbedView {

	public BlankTabbedView() {
	}

	public BlankTabbedView(int viewType) {
		super(viewType);
	}

	public BlankTabbedView(int viewType, boolean disable, boolean propagate) {
		super(viewType, disable, propagate);
	}
	
	public boolean setExpanded(boolean hidden) {
		return true;
	}

	public void setActive2(boolean state) {
		// do nothing
	}

	public String toString() {
		return "BlankTabbedView";
	}
}
