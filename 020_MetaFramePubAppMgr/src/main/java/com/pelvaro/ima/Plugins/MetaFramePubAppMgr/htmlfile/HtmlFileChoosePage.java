package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AbstractSelectionPanel;

import javax.swing.ImageIcon;

/**
 * Branch selection page, titled and subtitled with the write-ICA-file string.
 */
public class HtmlFileChoosePage extends AbstractSelectionPanel {

	public HtmlFileChoosePage() {
		super(HtmlFileDocument.writeIcaFile,
				HtmlFileDocument.writeIcaFile);

		init();
	}

	public void onActivate() {
		// The wizard dialog's key is the help topic the Help key opens.
		if (((com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument) getOwner()).getHelp() != null)
		    ((com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument) getOwner()).getHelp().setKey(getTitle2());
	}

	public String getTitle2() {
		return "jatChoosePath";
	}

	public void setActive2(boolean top) {
		super.setActive2(top);
		// The wizard takes the branch from getTitle, the current selection.
	}

	public ImageIcon getIcon() {
		HtmlFileDocument doc = (HtmlFileDocument) getOwner();
		return doc.getIcon();
	}

	public String toString() {
		return "HTMLFileChoosePath";
	}
}
