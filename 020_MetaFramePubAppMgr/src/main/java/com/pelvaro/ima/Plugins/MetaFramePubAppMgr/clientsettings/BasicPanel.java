/*
 * A BaseView whose setExpanded always returns true and whose setActive2 and onFocus do nothing; it
 * stores the ApplicationLocationPage it is built with.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
class BasicPanel extends BaseView {

	BasicPanel(ApplicationLocationPage adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public boolean setExpanded(boolean test) {
		return true;
	}

	@Override
	public void setActive2(boolean test) {
	}

	@Override
	public void onFocus() {
	}

	private final ApplicationLocationPage adaptee;
}
