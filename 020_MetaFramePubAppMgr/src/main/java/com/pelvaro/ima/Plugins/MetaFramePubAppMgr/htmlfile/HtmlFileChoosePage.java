package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Framework.util.HelpContext;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AbstractSelectionPanel;

import javax.swing.ImageIcon;

/**
 * Branch selection page, titled and subtitled with the write-ICA-file string.
 */
public class HtmlFileChoosePage extends AbstractSelectionPanel {

	public HtmlFileChoosePage() {
		super(IcaFileDocument.writeIcaFile,
				IcaFileDocument.writeIcaFile);

		setReady(true);
	}

	public void onActivate() {
		HelpContext.setTopic(getHelpId());
	}

	public String getHelpId() {
		return "jatChoosePath";
	}

	public void onVisibilityChanged(boolean top) {
		super.onVisibilityChanged(top);

		IcaFileDocument doc = (IcaFileDocument) getDocument();
		// Only when HTML was requested, and only when this page comes to the top, does the current
		// selection pick the wizard branch.
		if (doc.getHtmlRequested() && top)
			((WizardDocument) getDocument()).getNavigator().setBranch(
							getSelectedValue(), true);
	}

	public ImageIcon getIcon() {
		IcaFileDocument doc = (IcaFileDocument) getDocument();
		return doc.getIcon();
	}

	public String toString() {
		return "HTMLFileChoosePath";
	}
}
