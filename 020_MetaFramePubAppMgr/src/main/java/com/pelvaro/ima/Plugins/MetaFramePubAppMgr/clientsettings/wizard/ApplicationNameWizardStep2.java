/*
 * Wizard page that shows the file-types table and controls the navigator's button 2 from it.
 * setChecked either clears the table and asks the owning document for suggested file types (when
 * the command line has changed) or just refocuses, then marks the page as checked. setActive
 * clears that mark, and refresh only touches the navigator while it is set. Button 2 is enabled
 * only when the panel's own setExpanded passes and onLayoutDone has set nameSet.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.FileTypesPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

public class ApplicationNameWizardStep2 extends FileTypesPanel implements ActionButton
{
	/**
	 * Set only by onLayoutDone; until then setExpanded returns false whatever the panel reports.
	 */
	private boolean nameSet = false;
	/**
	 * True from setChecked until the next setActive; while false, refresh leaves the navigator
	 * alone.
	 */
	private boolean commandLineChecked = false;

	public ApplicationNameWizardStep2() {
    	super(2, true);
	}

	public void loadFileTypes()
	{
		super.loadValues();
	}

	/**
	 * Forwards the listener to the three child components instead of registering it on this panel;
	 * removeKeyListener must detach from the same three.
	 */
	public void addKeyListener(KeyListener listener) {
		selectAllButton.addKeyListener(listener);
		((Component) fileTypeTable).addKeyListener(listener);
		tableScroll.addKeyListener(listener);
	}

	public void removeKeyListener(KeyListener listener) {
		selectAllButton.removeKeyListener(listener);
		((Component) fileTypeTable).removeKeyListener(listener);
		tableScroll.removeKeyListener(listener);
	}

	public String getTitle() {
		return null;
	}

	public String getDescription() {
		return ApplicationDocument.usersStep;
	}

	public void refresh() {
		if (isCommandLineChecked()) {
			((WizardDocument)getOwner()).getNavigator().setButtonEnabled(2, setExpanded(false));
		}
	}

	public boolean isSelected() {
		return true;
	}
	
	public boolean isEnabled() {
		return false;
	}

	public void reset() {
		// Opens help under the key from getTitle2; no panel state is changed here.
		IMAHelpMgr.showHelp(getTitle2());
	}

	public String getTitle2() {
		return "jatPublishAppWiz9";
	}

	public void setChecked(boolean forward) {
		// The owner must be an AppWizardDocument, or the cast throws ClassCastException.
		ApplicationDocument doc = (AppWizardDocument)getOwner();

		// The changed flag is reset before requesting suggestions, so a later setChecked only
		// refocuses instead of clearing the table again.
		if (doc.HasCommandLineChanged()) {
			clearTable();
			doc.HasCommandLineChanged(false);
			doc.GetSuggestedFileTypesByExecutable(null);
		}
		else {
			onFocus();
		}

		commandLineChecked = true;
	}

	public void onLayoutDone() {
		// nameSet must be true before refresh, otherwise setExpanded returns false and button 2
		// stays disabled.
		onFocus();
		nameSet = true;
		refresh();
		onActivate();
	}

	public boolean setExpanded(boolean verbose) {
		// Example: the panel reports true but onLayoutDone has not run, so true && false gives
		// false.
		return (super.setExpanded(verbose) && nameSet);
	}

	public boolean setActive(boolean forward) {
		// Always succeeds; it only drops the checked mark so refresh stops updating the navigator.
		commandLineChecked = false;
		return true;
	}

	public String toString() {
		return "ApplicationNameWizardStep";
	}

	public ImageIcon getIcon() {
		return ((AppWizardDocument)getOwner()).getIcon();
	}

	public boolean isCommandLineChecked() {
		return commandLineChecked;
	}

	public void clearChildren() {
		super.clearChildren();
	}
}
