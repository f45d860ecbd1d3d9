/*
 * Wizard page for the users allowed to run the application, with an anonymous-access control. The
 * constructor registers an ItemChangeHandler on that control; releaseResources removes it.
 * setChecked marks the document as visited, reloads the panel and user list and sets
 * usersConfirmed. setActive commits when moving forward or resets when moving back, and clears
 * usersConfirmed on success. Navigator button 7 follows the anonymous setting, and button 2
 * follows setExpanded(false) on edits and refresh.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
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

public class UsersWizardStep extends UserListPanel implements DocumentListener, ActionButton
{
	private boolean usersConfirmed = false;

	public UsersWizardStep(String title) {
    	super(2, title, true);
		// The field's "= null" initializer runs before this constructor body, so this assignment
		// is the value that remains.
		userListener = new ItemChangeHandler(this);
		allowAnonControl.addItemListener2(userListener);
	}

	/**
	 * Listeners go to the user list's children and the anonymous control; removeKeyListener
	 * detaches from the same places.
	 */
	public void addKeyListener(KeyListener listener) {
		userList.addKeyListenerToChildren(listener);
		allowAnonControl.addKeyListener2(listener);
	}
	
	public void removeKeyListener(KeyListener listener) {
		userList.removeKeyListenerFromChildren(listener);
		allowAnonControl.removeKeyListener2(listener);
	}
	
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
		// Returns a title only when the document is editable and multi-server plus the farm
		// feature are available; otherwise null. isSelected returns the inverse of the same
		// condition.
		if (((ApplicationDocument)getOwner()).isEditable() && MetaFramePubAppPlugin.isMultiServerEnabled() && MetaFramePubAppPlugin.hasFarmFeature()) {
			return ApplicationDocument.fileTypesStep;
		}
		return null;
	}

	public String getDescription() {
		if (((ApplicationDocument)getOwner()).isPublishedContent()) {
			return ApplicationDocument.clientSettingsStep;
		}
		else {
			return ApplicationDocument.serversStep;
		}
	}

	public void refresh() {
		// Needs usersConfirmed set and suppressed false; suppressed is never set in this class.
		if (isUsersConfirmed() && !suppressed) {
			((WizardDocument)getOwner()).getNavigator().setButtonEnabled(1, true);
			((WizardDocument)getOwner()).getNavigator().setButtonEnabled(2, setExpanded(false));
		}
	}

	public boolean isSelected() {
		if (((ApplicationDocument)getOwner()).isEditable() && MetaFramePubAppPlugin.isMultiServerEnabled() && MetaFramePubAppPlugin.hasFarmFeature()) {
			return false;	
		}
		else {
			return true;
		}
	}

	public boolean isEnabled() {
		return false;
	}

	public void showHelp() {
		IMAHelpMgr.showHelp(getTitle2());
	}

	public String getTitle2() {
		return "jatPublishAppWiz7";
	}

	public void setChecked(boolean forward) {
		ApplicationDocument doc = (ApplicationDocument)getOwner();
		if (doc.isPublishedContent()) {
			doc.setUsersVisited(true);
		}
		else {
			doc.setUsersVisited(true);
		}

		// Reset comes first, then load, enable and reload users, so the list reflects freshly
		// loaded data.
		reset();
		load();
		setActive2(true);
		userList.reloadUsers();
		
		usersConfirmed = true;
	}

	public boolean setActive(boolean forward) {
		boolean ok = true;
		
		// Forward commits; a failed commit returns false and keeps usersConfirmed true. Backward
		// never fails.
		if (forward) {
			ok = commit(false);
		}
		else {
			reset();
			setActive2(false);
		}
		
		if (ok) {
			usersConfirmed = false;

			// Deactivated only after a successful move.
			userList.setActive2(false);
		}

		return ok;
	}

	public String toString() {
		return "UsersWizardStep";
	}

	public ImageIcon getIcon() {
		return ((AppWizardDocument)getOwner()).getIcon();
	}

	public boolean isUsersConfirmed() {
		return usersConfirmed;
	}

	public void releaseResources() {
		// Unregisters the same handler the constructor added, then releases the panel.
		allowAnonControl.removeItemListener2(userListener);
		userListener = null;
		release();
	}
	
	public void setAllowAnonymous(boolean allowAnon) {
		super.setAllowAnonymous(allowAnon);

		((AppWizardDocument)getOwner()).getNavigator().setButtonEnabled(7, allowAnon);
	}
	
	public void setBusy(boolean busy) {
		// The cursor reflects busy state, and refresh re-evaluates buttons 1 and 2.
		setCursor(busy ? java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR) : java.awt.Cursor.getDefaultCursor());
		refresh();
	}

	private ItemListener userListener = null;

	private boolean	suppressed = false;
}
