/*
 * Wizard page for client settings: shortcut checkboxes, folder fields and the application icon.
 * setChecked loads settings and sets configured. If the owning document has a pending request, it
 * either installs the default icon and calls finishSetup at once, or installs the wait icon, asks
 * the document's file service for the real icon and starts a WaitForIdleThread with this page.
 * finishSetup sets completed, which setExpanded requires before button 2 can be enabled. Edits
 * disable the page via setActive2(false) and re-evaluate button 2; setActive saves and clears
 * configured only when the save succeeds.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.IconCodec;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ClientSettingsPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.Cursor;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ClientSettingsWizardStep extends ClientSettingsPanel implements DocumentListener, ActionButton
{
	/**
	 * True from setChecked until a successful setActive; refresh acts only while it is set.
	 */
	private boolean configured = false;
	/**
	 * Set only by finishSetup and never cleared in this class.
	 */
	private boolean completed = false;

	public ClientSettingsWizardStep() {
    	super(2, "Client_Settings_Instructions_W");
	}

	public void addKeyListener(KeyListener listener) {
		addToStartMenuCheck.addKeyListener2(listener);
		placeUnderProgramsFolderCheck.addKeyListener2(listener);
		addToDesktopCheck.addKeyListener2(listener);
		programsFolderField.addKeyListener5(listener);
		startMenuFolderField.addKeyListener5(listener);

		// The change-icon button is skipped for the navigator's forward key listener, though
		// removeKeyListener detaches it from that button unconditionally.
		if (((WizardDocument)getOwner()).getNavigator().getForwardKeyListener() != listener) {
			changeIconButton.addKeyListener(listener);
		}
	}

	public void removeKeyListener(KeyListener listener) {
		addToStartMenuCheck.removeKeyListener2(listener);
		placeUnderProgramsFolderCheck.removeKeyListener2(listener);
		addToDesktopCheck.removeKeyListener2(listener);
		programsFolderField.removeKeyListener5(listener);
		startMenuFolderField.removeKeyListener5(listener);

		changeIconButton.removeKeyListener(listener);
	}

	/**
	 * Insert and remove events route here as well; button 2 ends up enabled only if the panel
	 * validates and finishSetup has run.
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
		// Published content gets the users step title, anything else the client appearance title.
		if (((ApplicationDocument)getOwner()).isPublishedContent()) {
			return ApplicationDocument.usersStep;
		}
		else {
			return ApplicationDocument.clientAppearanceStep;
		}
	}

	public String getDescription() {
		return ApplicationDocument.applicationLocationStep;
	}

	public void refresh() {
		// Button 1 is enabled outright, button 2 only when setExpanded passes.
		if (isSetupDone()) {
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

	public void showHelp() {
		IMAHelpMgr.showHelp(getTitle2());
	}

	public String getTitle2() {
		return "jatPublishAppWiz3";
	}

	public void setChecked(boolean forward) {
		loadSettings();
		refreshFolderFields();

		configured = true;

		AppWizardDocument doc = (AppWizardDocument)getOwner();

		// Pending is cleared immediately so a repeated setChecked does not send a second icon
		// request. The wait cursor stays until finishSetup restores the default.
		if (doc.getPending()) {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			doc.setPending(false);

			// No icon lookup on this path: the default icon is stored and setup finishes
			// synchronously.
			if (doc.isIMSApp() || doc.isFileTypesChanged()) {
				MetaFramePubAppPlugin.getInstance();
				doc.setIconBytes(IconCodec.toBytes(MetaFramePubAppPlugin.getDefaultAppIcon()));

				finishSetup();
			} else {
				// The folder id comes from the app cache lookup of the retry message; commandLine
				// is reused below for the executable path.
				String commandLine = doc.getRetryMessage();
				int folderId = doc.getAppCache().getIdByName(commandLine);

				MetaFramePubAppPlugin.getInstance();
				doc.setIconBytes(IconCodec.toBytes(MetaFramePubAppPlugin.getWaitIcon()));

				// Published content: the document counts a content-icon action and requests the
				// icon by content name, with the owner passed along.
				if (doc.isPublishedContent()) {
					doc.increment(ApplicationDocument.getContentIconAction);

					String publishedContentName = doc.getContentName();

					doc.getFileSAL().requestContentIcon(publishedContentName, this.getOwner());
				}
				else {
					// Example: "\"C:\\App\\Tool.EXE\" /x" is lowercased, cut at the last ".exe"
					// and ".exe" is re-appended, giving "\"c:\\app\\tool.exe". Quotes then become
					// spaces and trim leaves "c:\\app\\tool.exe". Without ".exe", only the quote
					// replacement and trim apply.
					commandLine = doc.getCommandLine().toLowerCase();
					int index = commandLine.lastIndexOf(".exe");
					
					if (index != -1) {
						commandLine = commandLine.substring(0, index);
						commandLine = commandLine + ".exe";
					}
					
					String strippedCommandLine = commandLine.replace('"', ' ').trim();
					doc.increment(ApplicationDocument.getIconAction);

					doc.getFileSAL().requestFileIcon(folderId, strippedCommandLine, false, 0, this.getOwner());
				}

				// On this path completed stays false until finishSetup runs, so button 2 remains
				// disabled meanwhile.
				new WaitForIdleThread(this).start();
			}
		}
	}

	public boolean setActive(boolean forward) {
		// A failed save returns false and leaves configured true.
		boolean ok = saveSettings();
		
		if (ok) {
			configured = false;
		}
		
		return ok;
	}

	public String toString() {
		return "ClientSettingsWizardStep";
	}

	public ImageIcon getIcon() {
		return ((AppWizardDocument)getOwner()).getIcon();
	}

	public boolean isSetupDone() {
		return configured;
	}

	public boolean setExpanded(boolean verbose) {
		return (super.setExpanded(verbose) && completed);
	}

	public void finishSetup() {
		// Settings and folder fields are reloaded before completed is set; refresh then updates
		// the buttons, but only if configured is true.
		loadSettings();
		refreshFolderFields();

		setCursor(Cursor.getDefaultCursor());


		completed = true;
		refresh();
	}
}
