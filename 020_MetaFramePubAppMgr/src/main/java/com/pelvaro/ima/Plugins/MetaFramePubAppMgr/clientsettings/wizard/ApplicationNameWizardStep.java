/*
 * Wizard step built on ApplicationLocationPage that checks the command line, working directory and
 * content path fields as the user types. Each edit calls setActive2(false) and sets navigator
 * button 2 to setExpanded(false). setChecked runs on entry: it loads the model, focuses the page,
 * marks the step active and sets the AppWizardDocument pending. setActive saves on exit and clears
 * the active flag once the save succeeds. clearChildren removes the document listeners that the
 * constructor added.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ApplicationLocationPage;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import java.awt.Component;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class ApplicationNameWizardStep extends ApplicationLocationPage implements DocumentListener, ActionButton {

    public ApplicationNameWizardStep() {
        super(2, "Instruction_Top_Wizard");

        // listen for events
        commandLineField.getDocument2().addDocumentListener(this);
        workingDirField.getDocument2().addDocumentListener(this);

        // The content path combo's editor only gets the listener when it is a JTextComponent;
        // clearChildren applies the same test, so adding and removing stay paired.
        Component e = ((JComboBox)contentPathField.getComponent()).getEditor().getEditorComponent();

        if (e instanceof JTextComponent)
            ((JTextComponent) e).getDocument().addDocumentListener(this);
    }

    protected void updateVisibility() {
        super.updateVisibility();

        WizardDocument stepDoc = (WizardDocument)getOwner();
        // A null owner skips the navigator update, since there are no buttons to set yet.
        if (stepDoc != null)
            stepDoc.getNavigator().setButtonEnabled(2, setExpanded(false));
    }

    public void loadFromModel() {
        super.loadFromModel();

        // The flag goes true on the first load and stays true; nothing in this class reads it.
        if (!wizardOpened)
            wizardOpened = true;
    }

    /**
     * The listener goes to every input, and also straight to the combo's editor component;
     * removeKeyListener must detach from exactly the same set.
     */
    public void addKeyListener(KeyListener l) {

        applicationRadio.addKeyListener4(l);
        desktopRadio.addKeyListener4(l);
        contentRadio.addKeyListener4(l);
        packageRadio.addKeyListener4(l);

        workingDirField.addKeyListener5(l);
        commandLineField.addKeyListener5(l);
        contentPathField.addKeyListener3(l);

        ((JComboBox) contentPathField.getComponent()).getEditor().getEditorComponent().addKeyListener(l);

        packageChooser.addKeyListener3(l);
    }

    public void removeKeyListener(KeyListener l) {

        applicationRadio.removeKeyListener4(l);
        desktopRadio.removeKeyListener4(l);
        contentRadio.removeKeyListener4(l);
        packageRadio.removeKeyListener4(l);

        workingDirField.removeKeyListener5(l);
        commandLineField.removeKeyListener5(l);
        contentPathField.removeKeyListener3(l);

        ((JComboBox) contentPathField.getComponent()).getEditor().getEditorComponent().removeKeyListener(l);

        packageChooser.removeKeyListener3(l);
    }

    public void changedUpdate(DocumentEvent e) {

        // Every insert, remove or attribute change in any watched field reaches this method.
        setActive2(false);

        WizardDocument stepDoc = (WizardDocument)getOwner();
        if (stepDoc != null)
            stepDoc.getNavigator().setButtonEnabled(2, setExpanded(false));
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public String getTitle() {
        return ApplicationDocument.clientSettingsStep;
    }

    public String getDescription() {
        return ApplicationDocument.applicationNameStep;
    }

    public void refresh() {

        // Only the active step touches the navigator: button 1 is always enabled and button 2
        // follows the page's validity.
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
        return "jatPublishAppWiz2";
    }

    /**
     * Loading comes before focusing so the focused fields already hold the model values.
     */
    public void setChecked(boolean showButtons) {

        loadFromModel();
        onFocus();

        wizardActive = true;

        ((AppWizardDocument)getOwner()).setPending(true);
    }

    public boolean setActive(boolean showButtons) {

        // The save always runs, but with showButtons false its result is overridden to true. For
        // example, a failed save with showButtons false still returns true and clears the active
        // flag.
        boolean saveSuccessful = saveToModel(showButtons);

        if (!showButtons) {
            saveSuccessful = true;
        } else {

            ApplicationDocument appDoc = (ApplicationDocument)getOwner();

            // With showButtons true the owner is cast to ApplicationDocument, and published
            // content marks the users step as visited.
            if (appDoc.isPublishedContent()) {
                appDoc.setUsersVisited(true);
            }
        }

        if (saveSuccessful)
            wizardActive = false;

        return saveSuccessful;
    }

    public String toString() {
        return "ApplicationNameWizardStep";
    }

    public ImageIcon getIcon() {
        return ((AppWizardDocument) getOwner()).getIcon();
    }

    public boolean isActive() {
        return wizardActive;
    }

    /**
     * Each field is null-checked because this can run when a field was never built; listeners are
     * removed before super.clearChildren.
     */
    public void clearChildren() {

        if (commandLineField != null)
            commandLineField.getDocument2().removeDocumentListener(this);

        if (workingDirField != null)
            workingDirField.getDocument2().removeDocumentListener(this);

        if (contentPathField != null) {
            Component e =((JComboBox) contentPathField.getComponent()).getEditor().getEditorComponent();

            if (e instanceof JTextComponent)
                ((JTextComponent) e).getDocument().removeDocumentListener(this);
        }

        super.clearChildren();
    }

    private boolean wizardActive = false;
    private boolean wizardOpened = false;
}
