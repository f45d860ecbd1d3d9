/*
 * Wizard page with one checkbox for HtmlFileDocument's show-path flag. activate copies the flag
 * into verboseSelected, and setActive2 moves it into and out of the checkbox. tryClose writes it
 * back to the document only when the inherited close check passes.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

public class VerbosePage extends BaseView {

	/**
	 * A failure while building the controls is printed and construction goes on, so init still
	 * runs.
	 */
	public VerbosePage() {
		try {
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}

		init();
	}

	public void activate() {
		verboseSelected = ((HtmlFileDocument) getOwner()).getShowPath();
		super.activate();
	}

	/**
	 * If the inherited check refuses, the document keeps its previous flag.
	 */
	public boolean tryClose() {
		boolean ret = super.tryClose();
		if (ret) {
			HtmlFileDocument doc = (HtmlFileDocument) getOwner();
			doc.setShowPath(verboseSelected);
		}
		return ret;
	}

	/**
	 * Activation pushes the stored flag into the checkbox. Deactivation reads the checkbox back,
	 * which is the value tryClose then writes.
	 */
	public void setActive2(boolean which) {
		if (which) {
			disposeChildren(this);
			if (verboseSelected)
				verboseCheckbox.setChecked(true);
			else
				verboseCheckbox.setChecked(false);
			initChildren(this);
		} else
			verboseSelected = verboseCheckbox.isChecked();
	}

	/**
	 * Lets the wizard expand the page in either direction.
	 */
	public boolean setExpanded(boolean forward) {
		return true;
	}

	public void onFocus() {
		verboseCheckbox.requestFocus2();
	}

	public void attachKeyListener(KeyListener listener) {
		verboseCheckbox.addKeyListener2(listener);
	}

	public void detachKeyListener(KeyListener listener) {
		verboseCheckbox.removeKeyListener2(listener);
	}

	private void buildUi() throws Exception {
		// The label may carry a mnemonic marker: the shown text has it stripped, and the raw
		// string sets the hot key.
		String labelString = ResourceManager.getFallbackString("Verbose_page");
		verboseCheckbox.setText2(MnemonicUtil.stripMnemonics(labelString));
		MnemonicUtil.setHotKey(verboseCheckbox, labelString);
		setLayout(layout);
		add(verboseCheckbox.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				LayoutConstants.insetsNoTopAlt, 0, 0));
		initChildren(this);
	}

	private GridBagLayout layout = new GridBagLayout();
	private LabeledControl verboseCheckbox = new LabeledControl(this, 1);
	private boolean verboseSelected;
}
