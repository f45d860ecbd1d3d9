package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.htmlfile;

import com.pelvaro.ima.Ext.Framework.ui.PropertyPage;
import com.pelvaro.ima.Ext.Framework.ui.controls.CheckBoxControl;
import com.pelvaro.ima.Ext.Framework.util.Mnemonics;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

/**
 * Wizard page holding one checkbox bound to the document's showPath flag.
 */
public class VerbosePage extends PropertyPage {

	public VerbosePage() {
		try {
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}

		setReady(true);
	}

	public void loadData() {
		// Copied into the field before the base load, so setActive has a value to show.
		verboseSelected = ((IcaFileDocument) getDocument()).getShowPath();
		super.loadData();
	}

	public boolean saveData() {
		boolean ret = super.saveData();
		// The flag reaches the document only if the base save succeeded.
		if (ret) {
			IcaFileDocument doc = (IcaFileDocument) getDocument();
			doc.setShowPath(verboseSelected);
		}
		return ret;
	}

	/**
	 * Activation pushes the stored flag into the checkbox. Deactivation reads the checkbox back,
	 * which is the value saveData later writes.
	 */
	public void setActive(boolean which) {
		if (which) {
			beginUpdate();
			if (verboseSelected)
				verboseCheckbox.setSelected(true);
			else
				verboseCheckbox.setSelected(false);
			endUpdate();
		} else
			verboseSelected = verboseCheckbox.isSelected();
	}

	public boolean canLeave(boolean forward) {
		return true;
	}

	public void reset() {
		verboseCheckbox.reset();
	}

	public void attachKeyListener(KeyListener listener) {
		verboseCheckbox.addKeyListener(listener);
	}

	public void detachKeyListener(KeyListener listener) {
		verboseCheckbox.removeKeyListener(listener);
	}

	private void buildUi() throws Exception {
		String labelString = ResourceManager.getFallbackString("Verbose_page");
		// The label keeps its mnemonic marker for setMnemonic, so the displayed text strips it
		// first.
		verboseCheckbox.setText(Mnemonics.stripMnemonic(labelString));
		Mnemonics.setMnemonic(verboseCheckbox, labelString);
		setLayout(layout);
		add(verboseCheckbox.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				LayoutConstants.insetsNoTopAlt, 0, 0));
		endUpdate();
	}

	private GridBagLayout layout = new GridBagLayout();
	private CheckBoxControl verboseCheckbox = new CheckBoxControl(this, 1);
	private boolean verboseSelected;
}
