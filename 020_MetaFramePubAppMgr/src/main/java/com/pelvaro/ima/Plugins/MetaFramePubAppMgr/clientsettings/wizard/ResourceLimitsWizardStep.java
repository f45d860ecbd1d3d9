/*
 * Wizard page for resource limits: instance limits, one-per-user and priority controls. setChecked
 * loads settings, refocuses and sets completed. refresh and document edits then drive navigator
 * button 2 through setExpanded. setActive saves and clears completed only on success.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ResourceLimitsPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ResourceLimitsWizardStep extends ResourceLimitsPanel implements DocumentListener, ActionButton
{
	/**
	 * True from setChecked until a successful setActive; gates refresh.
	 */
	private boolean completed = false;
	
	public ResourceLimitsWizardStep() {
		super(2, "Resource_Limits_Instructions_Wizard");
	}

	/**
	 * Each listener is attached to the four controls rather than to the panel; removeKeyListener
	 * mirrors the same set.
	 */
	public void addKeyListener(KeyListener listener) {
		limitEnableBox.addKeyListener2(listener);
		onePerUserBox.addKeyListener2(listener);
		maxInstancesSpinner.addKeyListener6(listener);
		priorityCombo.addKeyListener3(listener);
	}
	
	public void removeKeyListener(KeyListener listener) {
		limitEnableBox.removeKeyListener2(listener);
		onePerUserBox.removeKeyListener2(listener);
		maxInstancesSpinner.removeKeyListener6(listener);
		priorityCombo.removeKeyListener3(listener);
	}
	
	/**
	 * Any edit calls setActive2(false) and re-evaluates button 2; insert and remove events route
	 * here.
	 */
	public void changedUpdate(DocumentEvent e) {
		setActive2(false);
		((WizardDocument)getOwner()).getNavigator().setButtonEnabled(2, setExpanded(false));
	}

	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public String getTitle() {
		return ApplicationDocument.serversStep;
	}

	public String getDescription() {
		return ApplicationDocument.clientRequirementsStep;
	}

	public void refresh() {
		// Before setChecked, or after a successful setActive, refresh changes nothing.
		if (isCompleted()) {
			((WizardDocument)getOwner()).getNavigator().setButtonEnabled(1, true);
			((WizardDocument)getOwner()).getNavigator().setButtonEnabled(2, setExpanded(false));
		}
	}

	public boolean isSelected() {
		return false;
	}
	
	public boolean isEnabled() {
		return false;
	}

	public void reset() {
		// Opens help under the key from getTitle2; nothing is reset.
		IMAHelpMgr.showHelp(getTitle2());
	}

	public String getTitle2() {
		return "jatPublishAppWiz8";
	}

	public void setChecked(boolean forward) {
		// Settings are loaded before completed is set, so refresh sees the loaded state.
		loadSettings();
		onFocus();
		completed = true;
	}

	public boolean setActive(boolean forward) {
		// A failed save returns false and leaves completed true.
		boolean ok = saveSettings();
		
		if (ok) {
			completed = false;
		}
		
		return ok;
	}

	public String toString() {
		return "ResourceLimitsWizardStep";
	}

	public ImageIcon getIcon() {
		return ((AppWizardDocument)getOwner()).getIcon();
	}

	public boolean isCompleted() {
		return completed;
	}
}
