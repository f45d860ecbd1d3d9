/*
 * Binds a location panel to the tab lifecycle: activation and deactivation move data between the
 * controls and the model, and closing either applies or releases the changes. Mode 2 gates the
 * extra work. In mode 2, activation first reloads from the model, and deactivation reads back,
 * validates and commits only on success. Closing applies changes unless the owning
 * ApplicationDocument was cancelled.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.TabContext;
import com.pelvaro.ima.Ext.Framework.tabs.TabListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.ApplicationLocationPanel;

public class ApplicationLocationTab extends ApplicationLocationPanel
		implements TabListener {

	public ApplicationLocationTab(int tabId) {
		super(tabId, "Instruction_Top");

	}

	/**
	 * Reloading also resynchronizes the radio buttons, so every loadFromModel call, including the
	 * one in tabActivated, leaves them matching the loaded values.
	 */
	public void loadFromModel() {
		super.loadFromModel();
		syncRadioStates();
	}

	public void tabActivated(String tabId, TabContext ctx) {
		if (getMode() == 2) {
			loadFromModel();
		}

		transferData(true);
	}

	public boolean tabDeactivating(String tabId, TabContext ctx) {
		boolean valid = true;

		if (getMode() == 2) {
			transferData(false);
			valid = validateInput(true);

			if (valid)
				commitValues();
		}
		return valid;
	}

	public void tabCreated(String tabId, TabContext ctx) {
	}

	public void tabClosing(String tabId, TabContext ctx) {
		// in mode 2 the changes are applied unless the document was cancelled
		if (getMode() == 2) {
			if (((ApplicationDocument) getDocument()).isCancelled())
				release(false);
			else
				applyChanges();
		} else {
			release(false);
		}
	}

	public String toString() {
		return "ApplicationLocationTab";
	}
}
