package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.util.HelpViewer;
import com.pelvaro.ima.Ext.Framework.wizard.WizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ApplicationLocationPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.d.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.d.ApplicationDocument;

import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Location step. Any text edit is copied to the model at once, and button 2 is re-enabled or
 * disabled from the result.
 */
public class ApplicationNameWizardStep extends ApplicationLocationPage implements DocumentListener, WizardStep {

    public ApplicationNameWizardStep() {
        super(2, "Instruction_Top_Wizard");

        // listen for events
        commandLineField.getTextDocument().addDocumentListener(this);
        workingDirField.getTextDocument().addDocumentListener(this);

        // Typed content paths are only heard when the combo's editor is a text component; any
        // other editor gets no listener.
        Component e = ((JComboBox)contentPathField.getComboBox()).getEditor().getEditorComponent();

        if (e instanceof JTextComponent)
            ((JTextComponent) e).getDocument().addDocumentListener(this);
    }

    protected void updateVisibility() {
        super.updateVisibility();

        // A step not yet attached to a document skips the button update.
        WizardDocument stepDoc = (WizardDocument)getDocument();
        if (stepDoc != null)
            stepDoc.getButtonBar().setButtonEnabled(2, validateInput(false));
    }

    public void loadFromModel() {
        super.loadFromModel();

        if (!wizardOpened)
            wizardOpened = true;
    }

    public void attachKeyListener(KeyListener l) {

        applicationRadio.attachKeyListener(l);
        desktopRadio.attachKeyListener(l);
        contentRadio.attachKeyListener(l);
        packageRadio.attachKeyListener(l);

        workingDirField.attachKeyListener(l);
        commandLineField.attachKeyListener(l);
        contentPathField.attachKeyListener(l);

        ((JComboBox) contentPathField.getComboBox()).getEditor().getEditorComponent().addKeyListener(l);

        packageChooser.attachKeyListener(l);
    }

    public void detachKeyListener(KeyListener l) {

        applicationRadio.detachKeyListener(l);
        desktopRadio.detachKeyListener(l);
        contentRadio.detachKeyListener(l);
        packageRadio.detachKeyListener(l);

        workingDirField.detachKeyListener(l);
        commandLineField.detachKeyListener(l);
        contentPathField.detachKeyListener(l);

        ((JComboBox) contentPathField.getComboBox()).getEditor().getEditorComponent().removeKeyListener(l);

        packageChooser.detachKeyListener(l);
    }

    /**
     * Any insert, remove or attribute change copies the fields synchronously, unlike the first
     * step, which defers this with invokeLater.
     */
    public void changedUpdate(DocumentEvent e) {

        transferFields(false);

        WizardDocument stepDoc = (WizardDocument)getDocument();
        if (stepDoc != null)
            stepDoc.getButtonBar().setButtonEnabled(2, validateInput(false));
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public String getTitleKey() {
        return ApplicationDocument.clientSettingsStep;
    }

    public String getDescriptionKey() {
        return ApplicationDocument.applicationNameStep;
    }

    public void refreshButtons() {

        // An inactive step leaves the buttons untouched. When active, button 1 is always enabled
        // and button 2 only while input is valid.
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
        return "jatPublishAppWiz2";
    }

    public void enterStep(boolean showButtons) {

        loadFromModel();
        requestInitialFocus();

        wizardActive = true;

        ((AppWizardDocument)getDocument()).setPending(true);
    }

    public boolean leaveStep(boolean showButtons) {

        // With showButtons false, the step counts as saved whatever saveToModel returned, so
        // leaving is never blocked. With showButtons true, published content also marks the panel
        // context modified, even if the save failed.
        boolean saveSuccessful = saveToModel(showButtons);

        if (!showButtons) {
            saveSuccessful = true;
        } else {

            ApplicationDocument appDoc = (ApplicationDocument)getDocument();

            if (appDoc.isPublishedContent()) {
                appDoc.getPanelContext().setModified(true);
            }
        }

        // A failed save keeps the step active, so refreshButtons still drives the button bar.
        if (saveSuccessful)
            wizardActive = false;

        return saveSuccessful;
    }

    public String toString() {
        return "ApplicationNameWizardStep";
    }

    public ImageIcon getIcon() {
        return ((AppWizardDocument) getDocument()).getIcon();
    }

    public boolean isActive() {
        return wizardActive;
    }

    public void dispose() {

        if (commandLineField != null)
            commandLineField.getTextDocument().removeDocumentListener(this);

        if (contentPathField != null) {
            Component e =((JComboBox) contentPathField.getComboBox()).getEditor().getEditorComponent();

            if (e instanceof JTextComponent)
                ((JTextComponent) e).getDocument().removeDocumentListener(this);
        }

        super.dispose();
    }

    private boolean wizardActive = false;
    private boolean wizardOpened = false;
}
