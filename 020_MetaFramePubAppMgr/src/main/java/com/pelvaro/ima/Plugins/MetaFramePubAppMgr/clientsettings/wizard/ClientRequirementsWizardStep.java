package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.util.HelpViewer;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ClientRequirementsPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.d.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.d.ApplicationDocument;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Step for client requirements: sound, encryption and SSL.
 */
public class ClientRequirementsWizardStep extends ClientRequirementsPage implements DocumentListener, WizardStep {

    public ClientRequirementsWizardStep() {
        super(2, "Client_Requirements_Instructions_W");
    }

    public void attachKeyListener(KeyListener l) {

        soundCheckbox.attachKeyListener(l);
        minSoundCheckbox.attachKeyListener(l);

        encryptionCombo.attachKeyListener(l);
        minEncryptionCheckbox.attachKeyListener(l);

        sslCheckbox.attachKeyListener(l);
    }

    public void detachKeyListener(KeyListener l) {

        soundCheckbox.detachKeyListener(l);
        minSoundCheckbox.detachKeyListener(l);

        encryptionCombo.detachKeyListener(l);
        minEncryptionCheckbox.detachKeyListener(l);

        sslCheckbox.detachKeyListener(l);
    }

    public void changedUpdate(DocumentEvent e) {
        // Every text change copies the data into the model at once.
        transferData(false);
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public String getTitleKey() {

        // The document must be an ApplicationDocument. A restricted document gets the
        // resource-limits title key; otherwise it gets the servers key.
        ApplicationDocument doc = (ApplicationDocument) getDocument();

        if (doc.isRestricted())
            return ApplicationDocument.resourceLimitsStep;
        else
            return ApplicationDocument.serversStep;
    }

    public String getDescriptionKey() {
        return ApplicationDocument.clientAppearanceStep;
    }

    public void refreshButtons() {

        if (isActive()) {
            ((WizardDocument) getDocument()).getButtonBar().setButtonEnabled(1, true);
            ((WizardDocument) getDocument()).getButtonBar().setButtonEnabled(2, isValid(false));
        }
    }

    public boolean canGoBack() {
        return false;
    }

    public boolean canGoNext() {
        return false;
    }

    public void showHelp() {
        HelpViewer.showHelp(getPageId());
    }

    public String getPageId() {
        return "jatPublishAppWiz5";
    }

    public void enterStep(boolean showButtons) {

        loadSettings();
        // The sound options are reset after loading, so the reset applies to the freshly loaded
        // values.
        resetSound();

        active = true;
    }

    public boolean leaveStep(boolean showButtons) {

        boolean saveSuccessful = saveSettings();

        // A failed save leaves the step active.
        if (saveSuccessful)
            active = false;

        return saveSuccessful;
    }

    public String toString() {
        return "ClientRequirementWizardStep";
    }

    public ImageIcon getIcon() {
        return ((AppWizardDocument) getDocument()).getIcon();
    }

    public boolean isActive() {
        return active;
    }

    private boolean active = false;
}
