package com.pelvaro.ima.Ext.Framework.tabs;

/**
 * Concrete view, unlike BaseView, whose focus and activation hooks do nothing. setExpanded always
 * returns true, so tryClose and tryCommit on it always succeed.
 */
public class BlankView extends BaseView {

	public BlankView() {
		
	}

	public BlankView(int viewType) {
		super(viewType);
	}

	public BlankView(int viewType, boolean disable, boolean propagate) {
		super(viewType, disable, propagate);
	}

	public BlankView(boolean disable, boolean propagate) {
		super(disable, propagate);
	}

	public void onFocus() {
		//do nothing...abstract placeholder
	}
	
	public boolean setExpanded(boolean state) {
		return true;
	}

	public void setActive2(boolean state) {
		//do nothing...abstract placeholder
	}
}
