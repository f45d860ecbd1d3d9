/*
 * Wizard page for choosing servers from a server list. setChecked sets suppressRefresh, loads
 * servers, reloads the list and marks the page confirmed. setActive validates only when moving
 * forward and saves when allowed. ViewDataUpdated receives a Boolean restricted flag that enables
 * or disables the list, its buttons and navigator buttons 7 and 3. Edits and refresh both enable
 * button 2 from checkServers(false).
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ServerListPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ServersWizardStep extends ServerListPanel implements DocumentListener, ActionButton
{
	/**
	 * True from setChecked until a successful setActive; gates refresh.
	 */
	private boolean serversConfirmed = false;

	public ServersWizardStep() {
		super(2);
	}

	public void addKeyListener(KeyListener listener) {
		refreshButton.addKeyListener(listener);
		filterButton.addKeyListener(listener);
		editButton.addKeyListener(listener);

		// The navigator's forward key listener goes to the server list's buttons; every other
		// listener goes to the list itself.
		if (listener == ((AppWizardDocument)getOwner()).getNavigator().getForwardKeyListener()) {
			serverList.addButtonKeyListener(listener);
		}
		else {
			serverList.addListKeyListener(listener);
		}
	}

	public void removeKeyListener(KeyListener listener) {
		refreshButton.removeKeyListener(listener);
		filterButton.removeKeyListener(listener);
		editButton.removeKeyListener(listener);
		serverList.removeListKeyListener(listener);
	}

	public void changedUpdate(DocumentEvent e) {
		// Edits disable this panel's buttons and recompute button 2 with checkServers(false).
		this.setButtonsEnabled(false);
		((WizardDocument)getOwner()).getNavigator().setButtonEnabled(2, checkServers(false));
	}

	public void insertUpdate(DocumentEvent e) {
		this.changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e) {
		this.changedUpdate(e);
	}

	public String getTitle() {
		return ApplicationDocument.usersStep;
	}

	public String getDescription() {
		// The next step's description depends on whether the document is restricted.
		if (((ApplicationDocument)getOwner()).isRestricted()) {
			return ApplicationDocument.resourceLimitsStep;
		}
		else {
			return ApplicationDocument.clientRequirementsStep;
		}
	}

	public void refresh() {
		if (isServersConfirmed()) {
			((WizardDocument)getOwner()).getNavigator().setButtonEnabled(1, true);
			((WizardDocument)getOwner()).getNavigator().setButtonEnabled(2, checkServers(false));
		}
	}

	public boolean isSelected() {
		return false;
	}

	public boolean isEnabled() {
		return false;
	}

	public void reset() {
		IMAHelpMgr.showHelp(getTitle2());
	}

    public String getTitle2() {
		return "jatPublishAppWiz6";
	}

	public void setChecked(boolean forward) {
		// Set before loading; this class never sets it back.
		suppressRefresh = true;
		loadServers();
		reloadList();
		serversConfirmed = true;
	}

	public boolean setActive(boolean forward) {
		boolean ok = true;

		// Forward moves validate with setExpanded(true); backward moves skip validation, so ok
		// stays true.
		if (forward) {
			ok = setExpanded(true);
		}
		else {
			this.setButtonsEnabled(false);
		}
		
		// Only when allowed are the servers saved, with false, and the page unconfirmed.
		if (ok) {
			serversConfirmed = false;
			saveServers(false);
		}
			
		return ok;
	}

	public String toString() {
		return "ServersWizardStep";
	}

	public ImageIcon getIcon() {
		return ((AppWizardDocument)getOwner()).getIcon();
	}

	public boolean isServersConfirmed() {
		return serversConfirmed;
	}

	public void RightListContentsChanged() {
		super.RightListContentsChanged();
		
		this.setButtonsEnabled(false);
	}

	public void ViewDataUpdated(Object data) {
		// data must be a Boolean; anything else throws ClassCastException, and null throws
		// NullPointerException.
		boolean restricted = ((Boolean)data).booleanValue();
		
		((AppWizardDocument)getOwner()).getNavigator().setButtonEnabled(7, restricted);
		((AppWizardDocument)getOwner()).getNavigator().setButtonEnabled(3, restricted);
		serverList.setEnabled(restricted);

		// Restricted: re-enable the panel, activate the list, update the filter button and reload.
		// Otherwise disable the panel and the list's buttons.
		if (restricted) {
			this.enableAll();
			serverList.activate();
			updateFilterButton();
			reloadList();
		}
		else {
			this.disableAll();
			serverList.disableButtons();

		}
	}
}
