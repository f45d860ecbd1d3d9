package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

/**
 * A page that accepts every input and ignores visibility changes and focus requests.
 */
class BasicPanel extends com.pelvaro.ima.Ext.Framework.ui.PropertyPage {

	BasicPanel(ApplicationLocationPage adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public boolean validateInput(boolean test) {
		return true;
	}

	@Override
	public void onVisibilityChanged(boolean test) {
	}

	@Override
	public void focusField() {
	}

	private final ApplicationLocationPage adaptee;
}
