/*
 * Runnable that presses navigator button 2 of the wizard document owning the given page.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;

class SelectPathRunnable implements Runnable {

	SelectPathRunnable(HTMLFileAskForICAFileWizardStep page) {
		this.page = page;
	}

	public void run() {
		((WizardDocument) page.getOwner()).getNavigator().pressButton(2);
	}

	private final HTMLFileAskForICAFileWizardStep page;
}
