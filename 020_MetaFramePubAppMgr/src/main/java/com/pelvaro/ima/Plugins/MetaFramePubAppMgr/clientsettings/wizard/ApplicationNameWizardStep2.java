package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.util.Help;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.FileTypesPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

/**
 * File types page. It validates only after onLayoutDone has run, and it may finish the wizard.
 */
public class ApplicationNameWizardStep2 extends FileTypesPanel implements WizardStep
{
	private boolean nameSet = false;
	private boolean commandLineChecked = false;

	public ApplicationNameWizardStep2() {
    	super(2, true);
	}

	public void loadFileTypes()
	{
		super.loadFileTypes();
	}

	public void registerKeyListener(KeyListener listener) {
		selectAllButton.addKeyListener(listener);
		((Component) fileTypeTable).addKeyListener(listener);
		tableScroll.addKeyListener(listener);
	}

	public void unregisterKeyListener(KeyListener listener) {
		selectAllButton.removeKeyListener(listener);
		((Component) fileTypeTable).removeKeyListener(listener);
		tableScroll.removeKeyListener(listener);
	}

	public String getHeading() {
		return null;
	}

	public String getSubtitle() {
		return ApplicationDocument.HEADING_PUBLISHED;
	}

	/**
	 * Does nothing before onEnter or after onExit, because commandLineChecked is false then.
	 */
	public void refreshState() {
		if (isCommandLineChecked()) {
			((WizardDocument)getDocument()).getButtonBar().setButtonEnabled(2, validate(false));
		}
	}

	public boolean isFinishable() {
		return true;
	}
	
	public boolean isCancelable() {
		return false;
	}

	public void showHelp() {
		Help.showTopic(getTypeName());
	}

	public String getTypeName() {
		return "jatPublishAppWiz9";
	}

	public void onEnter(boolean forward) {
		ApplicationDocument doc = (AppWizardDocument)getDocument();

		// The changed flag is reset before new suggestions are requested, so coming back later
		// keeps the rows unless the command line changes again.
		if (doc.HasCommandLineChanged()) {
			clearTable();
			doc.HasCommandLineChanged(false);
			doc.GetSuggestedFileTypesByExecutable(null);
		}
		else {
			focusFirstRow();
		}

		commandLineChecked = true;
	}

	/**
	 * Focus, validation and Next all wait until layout is complete.
	 */
	public void onLayoutDone() {
		focusFirstRow();
		nameSet = true;
		refreshState();
		onActivate();
	}

	public boolean validate(boolean verbose) {
		return (super.validate(verbose) && nameSet);
	}

	public boolean onExit(boolean forward) {
		commandLineChecked = false;
		return true;
	}

	public String toString() {
		return "ApplicationNameWizardStep";
	}

	public ImageIcon getIcon() {
		return ((AppWizardDocument)getDocument()).getIcon();
	}

	public boolean isCommandLineChecked() {
		return commandLineChecked;
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
