package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.util.Help;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.UserListPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * User selection page. It also changes button 7 when anonymous access is toggled.
 */
public class UsersWizardStep extends UserListPanel implements DocumentListener, WizardStep
{
	private boolean usersConfirmed = false;

	public UsersWizardStep(String title) {
    	super(2, title, true);
		// The listener attached here is removed again in releaseResources.
		userListener = new ItemChangeHandler(this);
		allowAnonControl.attachItemListener(userListener);
	}

	public void registerKeyListener(KeyListener listener) {
		userList.attachKeyListener(listener);
		allowAnonControl.attachKeyListener(listener);
	}
	
	public void unregisterKeyListener(KeyListener listener) {
		userList.detachKeyListener(listener);
		allowAnonControl.detachKeyListener(listener);
	}
	
	public void changedUpdate(DocumentEvent e) {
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
		// Same condition as isFinishable: when it holds there is a heading and the page cannot
		// finish the wizard. Keep the two in step.
		if (((ApplicationDocument)getDocument()).isAppEditableFlag() && MetaFramePubAppPlugin.isMultiServerEnabled() && MetaFramePubAppPlugin.hasFarmFeature()) {
			return ApplicationDocument.HEADING_USERS;
		}
		return null;
	}

	public String getSubtitle() {
		if (((ApplicationDocument)getDocument()).isPublishedContent()) {
			return ApplicationDocument.SUBTITLE_PUBLISHED_USERS;
		}
		else {
			return ApplicationDocument.HEADING_RESOURCE_LIMITS;
		}
	}

	public void refreshState() {
		if (isUsersConfirmed() && !suppressed) {
			((WizardDocument)getDocument()).getButtonBar().setButtonEnabled(1, true);
			((WizardDocument)getDocument()).getButtonBar().setButtonEnabled(2, validate(false));
		}
	}

	public boolean isFinishable() {
		if (((ApplicationDocument)getDocument()).isAppEditableFlag() && MetaFramePubAppPlugin.isMultiServerEnabled() && MetaFramePubAppPlugin.hasFarmFeature()) {
			return false;	
		}
		else {
			return true;
		}
	}

	public boolean isCancelable() {
		return false;
	}

	public void showHelp() {
		Help.showTopic(getTypeName());
	}

	public String getTypeName() {
		return "jatPublishAppWiz7";
	}

	/**
	 * Published content records the visit in its panel context; applications use the document
	 * flag.
	 */
	public void onEnter(boolean forward) {
		ApplicationDocument doc = (ApplicationDocument)getDocument();
		if (doc.isPublishedContent()) {
			doc.getPanelContext().setVisited(true);
		}
		else {
			doc.setUsersVisited(true);
		}

		initializeUsers();
		loadUsers();
		// Users must be loaded before this transfer, so the list shows the loaded data.
		transferData(true);
		refreshUserList();
		
		usersConfirmed = true;
	}

	public boolean onExit(boolean forward) {
		boolean ok = true;
		
		// Going back discards unapplied edits and transfers the data again, so it never fails.
		if (forward) {
			ok = applyChanges(false);
		}
		else {
			discardChanges();
			transferData(false);
		}
		
		if (ok) {
			usersConfirmed = false;

			userList.setActive(false);
		}

		return ok;
	}

	public String toString() {
		return "UsersWizardStep";
	}

	public ImageIcon getIcon() {
		return ((AppWizardDocument)getDocument()).getIcon();
	}

	public boolean isUsersConfirmed() {
		return usersConfirmed;
	}

	/**
	 * Detach the listener before releasing the rest, so no item events reach a released panel.
	 */
	public void releaseResources() {
		allowAnonControl.detachItemListener(userListener);
		userListener = null;
		super.releaseResources();
	}
	
	public void setAllowAnonymous(boolean allowAnon) {
		super.setAllowAnonymous(allowAnon);

		((AppWizardDocument)getDocument()).getButtonBar().setButtonEnabled(7, allowAnon);
	}
	
	/**
	 * Refresh the buttons whenever the busy state changes.
	 */
	public void setBusy(boolean busy) {
		super.setBusy(busy);
		refreshState();
	}

	private ItemListener userListener = null;

	private boolean	suppressed = false;
}
