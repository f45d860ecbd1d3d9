/*
 * Wizard step built on ClientRequirementsPage that covers the sound, encryption and SSL options.
 * Key listeners are forwarded to those controls. Document edits only call setActive2(false).
 * setChecked loads the settings, resets the sound controls and marks the step active. setActive
 * saves and clears the flag only when the save succeeds.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ClientRequirementsPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ClientRequirementsWizardStep extends ClientRequirementsPage implements DocumentListener, ActionButton {

    public ClientRequirementsWizardStep() {
        super(2, "Client_Requirements_Instructions_W");
    }

    public void addKeyListener(KeyListener l) {

        // The same five controls must be detached in removeKeyListener.
        soundCheckbox.addKeyListener2(l);
        minSoundCheckbox.addKeyListener2(l);

        encryptionCombo.addKeyListener3(l);
        minEncryptionCheckbox.addKeyListener2(l);

        sslCheckbox.addKeyListener2(l);
    }

    public void removeKeyListener(KeyListener l) {

        soundCheckbox.removeKeyListener2(l);
        minSoundCheckbox.removeKeyListener2(l);

        encryptionCombo.removeKeyListener3(l);
        minEncryptionCheckbox.removeKeyListener2(l);

        sslCheckbox.removeKeyListener2(l);
    }

    public void changedUpdate(DocumentEvent e) {
        setActive2(false);
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public String getTitle() {

        // The title depends on the owner: restricted gives resourceLimitsStep, otherwise
        // serversStep.
        ApplicationDocument doc = (ApplicationDocument) getOwner();

        if (doc.isRestricted())
            return ApplicationDocument.resourceLimitsStep;
        else
            return ApplicationDocument.serversStep;
    }

    public String getDescription() {
        return ApplicationDocument.clientAppearanceStep;
    }

    public void refresh() {

        // Navigator buttons are changed only while this step is active.
        if (isActive()) {
            ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(1, true);
            ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(2, setExpanded(false));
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
        return "jatPublishAppWiz5";
    }

    public void setChecked(boolean showButtons) {

        // Sound is reset after the settings load, so it starts from the loaded values.
        loadSettings();
        resetSound();

        active = true;
    }

    public boolean setActive(boolean showButtons) {

        // On a failed save the active flag stays true.
        boolean saveSuccessful = saveSettings();

        if (saveSuccessful)
            active = false;

        return saveSuccessful;
    }

    public String toString() {
        return "ClientRequirementWizardStep";
    }

    public ImageIcon getIcon() {
        return ((AppWizardDocument) getOwner()).getIcon();
    }

    public boolean isActive() {
        return active;
    }

    private boolean active = false;
}
