package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.util.Help;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ResourceLimitsPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Resource limits page of the publish wizard. It updates buttons only between onEnter and a
 * successful onExit.
 */
public class ResourceLimitsWizardStep extends ResourceLimitsPanel implements DocumentListener, WizardStep
{
	private boolean completed = false;
	
	public ResourceLimitsWizardStep() {
		super(2, "Resource_Limits_Instructions_Wizard");
	}

	public void registerKeyListener(KeyListener listener) {
		limitEnableBox.attachKeyListener(listener);
		onePerUserBox.attachKeyListener(listener);
		maxInstancesSpinner.attachKeyListener(listener);
		priorityCombo.attachKeyListener(listener);
	}
	
	public void unregisterKeyListener(KeyListener listener) {
		limitEnableBox.detachKeyListener(listener);
		onePerUserBox.detachKeyListener(listener);
		maxInstancesSpinner.detachKeyListener(listener);
		priorityCombo.detachKeyListener(listener);
	}
	
	public void changedUpdate(DocumentEvent e) {
		// Copy the edits into the document before validating, so Next reflects the current input.
		transferData(false);
		((WizardDocument)getDocument()).getButtonBar().setButtonEnabled(2, validate(false));
	}

	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public String getHeading() {
		return ApplicationDocument.HEADING_RESOURCE_LIMITS;
	}

	public String getSubtitle() {
		return ApplicationDocument.SUBTITLE_RESOURCE_LIMITS;
	}

	/**
	 * completed is set in onEnter and cleared when leaving, so buttons change only while this page
	 * is shown.
	 */
	public void refreshState() {
		if (isCompleted()) {
			((WizardDocument)getDocument()).getButtonBar().setButtonEnabled(1, true);
			((WizardDocument)getDocument()).getButtonBar().setButtonEnabled(2, validate(false));
		}
	}

	public boolean isFinishable() {
		return false;
	}
	
	public boolean isCancelable() {
		return false;
	}

	public void showHelp() {
		Help.showTopic(getTypeName());
	}

	public String getTypeName() {
		return "jatPublishAppWiz8";
	}

	public void onEnter(boolean forward) {
		loadSettings();
		requestInitialFocus();
		completed = true;
	}

	/**
	 * A failed save keeps the user on this page and leaves completed set, so its buttons keep
	 * updating.
	 */
	public boolean onExit(boolean forward) {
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
		return ((AppWizardDocument)getDocument()).getIcon();
	}

	public boolean isCompleted() {
		return completed;
	}
}
