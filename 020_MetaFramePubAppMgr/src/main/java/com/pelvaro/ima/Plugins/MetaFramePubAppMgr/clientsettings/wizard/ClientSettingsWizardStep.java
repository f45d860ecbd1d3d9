package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.util.Help;
import com.pelvaro.ima.Ext.Framework.util.IconUtil;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ClientSettingsPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Client settings page of the publish wizard. Next is enabled only after the step has been entered
 * and setup has finished, and the inherited validation must also pass.
 */
public class ClientSettingsWizardStep extends ClientSettingsPanel implements DocumentListener, WizardStep
{
	private boolean configured = false;
	private boolean completed = false;

	public ClientSettingsWizardStep() {
    	super(2, "Client_Settings_Instructions_W");
	}

	public void registerKeyListener(KeyListener listener) {
		audioOption.attachKeyListener(listener);
		audioMinimumOption.attachKeyListener(listener);
		encryptionOption.attachKeyListener(listener);
		encryptionMinimumOption.attachKeyListener(listener);
		printingOption.attachKeyListener(listener);

		// The button bar's default key listener is not added to lastFocusComponent; any other
		// listener is. unregisterKeyListener removes it from lastFocusComponent in either case.
		if (((WizardDocument)getDocument()).getButtonBar().getDefaultKeyListener() != listener) {
			lastFocusComponent.addKeyListener(listener);
		}
	}

	public void unregisterKeyListener(KeyListener listener) {
		audioOption.detachKeyListener(listener);
		audioMinimumOption.detachKeyListener(listener);
		encryptionOption.detachKeyListener(listener);
		encryptionMinimumOption.detachKeyListener(listener);
		printingOption.detachKeyListener(listener);

		lastFocusComponent.removeKeyListener(listener);
	}

	public void changedUpdate(DocumentEvent e) {
		// Copy the edits into the document first, so the Next state is based on the current input.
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
		if (((ApplicationDocument)getDocument()).isPublishedContent()) {
			return ApplicationDocument.HEADING_PUBLISHED;
		}
		else {
			return ApplicationDocument.HEADING_APPLICATION;
		}
	}

	public String getSubtitle() {
		return ApplicationDocument.SUBTITLE_CLIENT_SETTINGS;
	}

	public void refreshState() {
		if (isSetupDone()) {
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
		return "jatPublishAppWiz3";
	}

	/**
	 * Setup runs only while the document is pending. The pending flag is cleared at once, so
	 * entering the step again does not start a second query.
	 */
	public void onEnter(boolean forward) {
		loadSettings();
		refreshFolderFields();

		configured = true;

		AppWizardDocument doc = (AppWizardDocument)getDocument();

		if (doc.getPending()) {
			setBusy(true);
			doc.setPending(false);

			// There is nothing to look up here, so the default icon is used and setup finishes
			// right away.
			if (doc.isIMSApp() || doc.isFileTypesChanged()) {
				MetaFramePubAppPlugin.getInstance();
				doc.setAppIcon(IconUtil.createIcon(MetaFramePubAppPlugin.getDefaultAppIcon()));

				finishSetup();
			} else {
				String commandLine = doc.getRetryMessage();
				// folderId is used only by the application query below; the published-content
				// query ignores it.
				int folderId = doc.getAppCache().findFolderId(commandLine);

				MetaFramePubAppPlugin.getInstance();
				// The wait icon stays until the query ends. completed stays false until
				// finishSetup runs, so Next stays disabled.
				doc.setAppIcon(IconUtil.createIcon(MetaFramePubAppPlugin.getWaitIcon()));

				if (doc.isPublishedContent()) {
					doc.setCurrentStep(ApplicationDocument.PUBLISHED_CONTENT_STEP);

					String publishedContentName = doc.getContentName();

					doc.getFileSAL().startQuery(publishedContentName, this.getDocument());
				}
				else {
					// Keeps the text up to the last ".exe", then turns quotes into spaces and
					// trims. Example: "C:\Apps\Tool.exe" /q becomes c:\apps\tool.exe.
					commandLine = doc.getCommandLine().toLowerCase();
					int index = commandLine.lastIndexOf(".exe");
					
					if (index != -1) {
						commandLine = commandLine.substring(0, index);
						commandLine = commandLine + ".exe";
					}
					
					String strippedCommandLine = commandLine.replace('"', ' ').trim();
					doc.setCurrentStep(ApplicationDocument.APPLICATION_STEP);

					doc.getFileSAL().startQuery(folderId, strippedCommandLine, false, 0, this.getDocument());
				}

				new WaitForIdleThread(this).start();
			}
		}
	}

	public boolean onExit(boolean forward) {
		boolean ok = saveSettings();
		
		// configured is cleared only when the save succeeds. After a failed save the step stays
		// set up and keeps updating its buttons.
		if (ok) {
			configured = false;
		}
		
		return ok;
	}

	public String toString() {
		return "ClientSettingsWizardStep";
	}

	public ImageIcon getIcon() {
		return ((AppWizardDocument)getDocument()).getIcon();
	}

	public boolean isSetupDone() {
		return configured;
	}

	public boolean validate(boolean verbose) {
		return (super.validate(verbose) && completed);
	}

	/**
	 * Ends the wait started in onEnter: clears busy, marks the step complete, then refreshes Back
	 * and Next.
	 */
	public void finishSetup() {
		loadSettings();
		refreshFolderFields();

		setBusy(false);

		completed = true;
		refreshState();
	}
}
