package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.util.HelpViewer;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ApplicationNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.d.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.d.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.TextSetting;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * First wizard step, for name and description. Text changes are revalidated through
 * WizardRefreshTask.
 */
public class PublishAppWizard1Step extends ApplicationNamePanel implements DocumentListener, WizardStep {

    public PublishAppWizard1Step() {
        super(2, true);

        // listen for events
        descriptionField.getTextDocument().addDocumentListener(this);
        nameBrowser.getDocument().addDocumentListener(this);
    }

    public void loadFromModel() {
        super.loadFromModel();

        if (!modified2)
            modified2 = true;
    }

    public void attachKeyListener(KeyListener l) {
        descriptionField.attachKeyListener(l);
        nameField.attachKeyListener(l);
        nameBrowser.attachKeyListener(l);
    }

    public void detachKeyListener(KeyListener l) {
        descriptionField.detachKeyListener(l);
        nameField.detachKeyListener(l);
        nameBrowser.detachKeyListener(l);
    }

    public void changedUpdate(DocumentEvent e) {
        // The copy and revalidation are deferred until the current document notification has
        // finished.
        SwingUtilities.invokeLater(new WizardRefreshTask(this));
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public String getTitleKey() {
        return ApplicationDocument.applicationLocationStep;
    }

    public String getDescriptionKey() {
        return null;
    }

    public void refreshButtons() {

        // Button 1 is always disabled on this step; button 2 follows validateInput.
        if (isActive()) {
            ((WizardDocument) getDocument()).getButtonBar().setButtonEnabled(1, false);
            ((WizardDocument) getDocument()).getButtonBar().setButtonEnabled(2, validateInput(false));
        }
    }

    public boolean validateInput(boolean showDialogs) {

        Document doc = nameBrowser.getDocument();
        // An empty or missing name fails straight away, without calling the superclass, so no
        // dialogs appear for an empty name.
        if (doc != null && doc.getLength() >= 1)
            return super.validateInput(showDialogs);
        else
            return false;
    }

    public boolean canGoBack() {
        return false;
    }

    public boolean canGoNext() {
        return true;
    }

    public void showHelp() {
        HelpViewer.showHelp(getPageId());
    }

    public String getPageId() {
        return "jatPublishAppWiz1";
    }

    public void enterStep(boolean showButtons) {

        loadFromModel();
        requestInitialFocus();

        pageActive = true;

        // The frame title is reset to the base text on entry. Leaving appends the separator and
        // the location, e.g. title + subtitle + loc.
        String title = ResourceManager.getString("Create_Published_Application");

        getDocument().getFrame().setTitle(title);
    }

    public boolean leaveStep(boolean showButtons) {

        boolean saveSuccessful = saveSettings();

        // The title changes and the step deactivates only after a successful save.
        if (saveSuccessful) {
            pageActive = false;

            String title = ResourceManager.getString("Create_Published_Application");
            String subtitle = ResourceManager.getString("SpaceDashSpace");
            // The document must be a TextSetting; any other type throws ClassCastException.
            String loc = ((TextSetting) getDocument()).getValue();

            title = title + subtitle + loc;

            getDocument().getFrame().setTitle(title);
        }

        return saveSuccessful;
    }

    public String toString() {
        return "ApplicationNameWizardStep";
    }

    public ImageIcon getIcon() {
        return ((AppWizardDocument) getDocument()).getIcon();
    }

    public boolean isActive() {
        return pageActive;
    }

    public void dispose() {

        if (descriptionField != null)
            descriptionField.getTextDocument().removeDocumentListener(this);

        if (nameBrowser != null)
            nameBrowser.getDocument().removeDocumentListener(this);

        super.dispose();
    }

    private boolean pageActive = false;
    private boolean modified2 = false;
}
