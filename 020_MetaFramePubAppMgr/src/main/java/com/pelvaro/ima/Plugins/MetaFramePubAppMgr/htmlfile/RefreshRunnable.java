/*
 * Runnable that finishes the wizard document owning the given page when run.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;

class RefreshRunnable implements Runnable {

	RefreshRunnable(HTMLFileAskForICAFileWizardStep page) {
		this.page = page;
	}

	public void run() {
		((WizardDocument) page.getOwner()).finish();
	}

	private final HTMLFileAskForICAFileWizardStep page;
}
