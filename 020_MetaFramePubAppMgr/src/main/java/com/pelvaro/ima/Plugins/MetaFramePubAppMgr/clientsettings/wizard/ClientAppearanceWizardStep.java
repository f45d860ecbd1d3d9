package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.util.HelpViewer;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ClientAppearancePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.d.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.d.ApplicationDocument;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Step for window size and window appearance settings.
 */
public class ClientAppearanceWizardStep extends ClientAppearancePanel implements DocumentListener, WizardStep {

    public ClientAppearanceWizardStep() {
        super(2, "Client_Appearance_Instructions_Wizard");
    }

    public void attachKeyListener(KeyListener l) {

        windowSizeCombo.attachKeyListener(l);

        hideTitleBarCheck.attachKeyListener(l);
        maximizeCheck.attachKeyListener(l);

        // The size panels take the listener through plain addKeyListener rather than
        // attachKeyListener.
        customSizePanel.addKeyListener(l);
        percentSizePanel.addKeyListener(l);

        screenOptionsPanel.attachKeyListener(l);
    }

    public void detachKeyListener(KeyListener l) {

        windowSizeCombo.detachKeyListener(l);

        hideTitleBarCheck.detachKeyListener(l);
        maximizeCheck.detachKeyListener(l);

        customSizePanel.removeKeyListener(l);
        percentSizePanel.removeKeyListener(l);

        screenOptionsPanel.detachKeyListener(l);
    }

    /**
     * The size-field document listeners live only while the presentation is added;
     * removePresentation takes them off again.
     */
    public void addPresentation() {
        super.addPresentation();

        customSizePanel.getDocument().addDocumentListener(this);
        customSizePanel.getSecondDocument().addDocumentListener(this);

        percentSizePanel.getDocument().addDocumentListener(this);
    }

    public void removePresentation() {
        super.removePresentation();

        customSizePanel.getDocument().removeDocumentListener(this);
        customSizePanel.getSecondDocument().removeDocumentListener(this);

        percentSizePanel.getDocument().removeDocumentListener(this);
    }

    public void changedUpdate(DocumentEvent e) {

        setActive(false);
        if (isActive()) {
        }
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public String getTitleKey() {
        return ApplicationDocument.clientRequirementsStep;
    }

    public String getDescriptionKey() {
        return ApplicationDocument.clientSettingsStep;
    }

    public void refreshButtons() {

        if (isActive()) {
            ((WizardDocument) getDocument()).getButtonBar().setButtonEnabled(1, true);
            ((WizardDocument) getDocument()).getButtonBar().setButtonEnabled(2, validateInput(false));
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
        return "jatPublishAppWiz4";
    }

    public void enterStep(boolean showButtons) {

        // Settings are loaded before refreshSizes, so the sizes reflect the loaded values.
        loadSettings();
        refreshSizes();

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

    /**
     * Removes the same three listeners again, which covers disposal without a prior
     * removePresentation.
     */
    public void dispose() {

        if (customSizePanel != null) {
            customSizePanel.getDocument().removeDocumentListener(this);
            customSizePanel.getSecondDocument().removeDocumentListener(this);
        }

        if (percentSizePanel != null)
            percentSizePanel.getDocument().removeDocumentListener(this);

        super.dispose();
    }

    private boolean active = false;
}
