package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.util.Help;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ServerListPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Server selection page. Next follows checkServers, not validate.
 */
public class ServersWizardStep extends ServerListPanel implements DocumentListener, WizardStep
{
	private boolean serversConfirmed = false;

	public ServersWizardStep() {
		super(2);
	}

	public void registerKeyListener(KeyListener listener) {
		refreshButton.addKeyListener(listener);
		filterButton.addKeyListener(listener);
		editButton.addKeyListener(listener);

		// The button bar's default listener is attached to the server list in a different way;
		// unregisterKeyListener detaches both kinds the same way.
		if (listener == ((AppWizardDocument)getDocument()).getButtonBar().getDefaultKeyListener()) {
			serverList.attachDefaultKeyListener(listener);
		}
		else {
			serverList.attachKeyListener(listener);
		}
	}

	public void unregisterKeyListener(KeyListener listener) {
		refreshButton.removeKeyListener(listener);
		filterButton.removeKeyListener(listener);
		editButton.removeKeyListener(listener);
		serverList.detachKeyListener(listener);
	}

	public void changedUpdate(DocumentEvent e) {
		this.setButtonsEnabled(false);
		((WizardDocument)getDocument()).getButtonBar().setButtonEnabled(2, checkServers(false));
	}

	public void insertUpdate(DocumentEvent e) {
		this.changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e) {
		this.changedUpdate(e);
	}

	public String getHeading() {
		return ApplicationDocument.HEADING_PUBLISHED;
	}

	public String getSubtitle() {
		if (((ApplicationDocument)getDocument()).isRestricted()) {
			return ApplicationDocument.SUBTITLE_RESTRICTED;
		}
		else {
			return ApplicationDocument.SUBTITLE_RESOURCE_LIMITS;
		}
	}

	public void refreshState() {
		if (isServersConfirmed()) {
			((WizardDocument)getDocument()).getButtonBar().setButtonEnabled(1, true);
			((WizardDocument)getDocument()).getButtonBar().setButtonEnabled(2, checkServers(false));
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
		return "jatPublishAppWiz6";
	}

	public void onEnter(boolean forward) {
		// Set before loading, so loading and reloading run with refresh suppressed.
		suppressRefresh = true;
		loadServers();
		reloadList();
		serversConfirmed = true;
	}

	public boolean onExit(boolean forward) {
		boolean ok = true;

		// Only moving forward applies changes and can fail. Going back always succeeds, and the
		// servers are saved in both directions.
		if (forward) {
			ok = applyChanges(false);
		}
		else {
			this.setButtonsEnabled(false);
		}
		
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
		return ((AppWizardDocument)getDocument()).getIcon();
	}

	public boolean isServersConfirmed() {
		return serversConfirmed;
	}

	public void RightListContentsChanged() {
		super.RightListContentsChanged();
		
		this.setButtonsEnabled(false);
	}

	/**
	 * data must be a Boolean; anything else makes the cast throw. Buttons 7 and 3, the list and
	 * the controls all follow the restricted flag.
	 */
	public void ViewDataUpdated(Object data) {
		boolean restricted = ((Boolean)data).booleanValue();
		
		((AppWizardDocument)getDocument()).getButtonBar().setButtonEnabled(7, restricted);
		((AppWizardDocument)getDocument()).getButtonBar().setButtonEnabled(3, restricted);
		serverList.setEnabled(restricted);

		if (restricted) {
			this.enableControls();
			serverList.activate();
			updateFilterButton();
			reloadList();
		}
		else {
			this.disableControls();
			serverList.deactivate();
		}
	}
}
