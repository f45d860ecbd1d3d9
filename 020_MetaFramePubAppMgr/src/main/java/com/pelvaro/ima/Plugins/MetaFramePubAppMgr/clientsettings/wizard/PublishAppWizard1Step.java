/*
 * Wizard step built on ApplicationNamePanel that covers the application name and description.
 * Edits to the description or name browser documents are not handled on the spot. Each schedules a
 * WizardRefreshTask, which later sets navigator button 2 from setExpanded. setExpanded rejects an
 * empty or null name browser document before asking the panel. On entry the help title is set, and
 * after a successful save it gets a separator string and the owner's TextSetting value appended.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ApplicationNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.TextSetting;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class PublishAppWizard1Step extends ApplicationNamePanel implements DocumentListener, ActionButton {

    public PublishAppWizard1Step() {
        super(2, true);

        // listen for events
        descriptionField.getDocument2().addDocumentListener(this);
        nameBrowser.getDocument().addDocumentListener(this);
    }

    public void loadFromModel() {
        super.loadValue();

        // The flag goes true on the first load and is never reset or read here.
        if (!modified2)
            modified2 = true;
    }

    /**
     * Key listeners go to both text fields and the name browser; removeKeyListener must match
     * them.
     */
    public void addKeyListener(KeyListener l) {
        descriptionField.addKeyListener5(l);
        nameField.addKeyListener5(l);
        nameBrowser.attachKeyListener(l);
    }

    public void removeKeyListener(KeyListener l) {
        descriptionField.removeKeyListener5(l);
        nameField.removeKeyListener5(l);
        nameBrowser.detachKeyListener(l);
    }

    public void changedUpdate(DocumentEvent e) {
        // The refresh is posted with invokeLater, so it runs after this document notification has
        // returned.
        SwingUtilities.invokeLater(new WizardRefreshTask(this));
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public String getTitle() {
        return ApplicationDocument.applicationLocationStep;
    }

    public String getDescription() {
        return null;
    }

    public void refresh() {

        // Button 1 is disabled here, while the other steps enable it; button 2 follows
        // setExpanded.
        if (isActive()) {
            ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(1, false);
            ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(2, setExpanded(false));
        }
    }

    public boolean setExpanded(boolean showDialogs) {

        Document doc = nameBrowser.getDocument();
        // For example, a document of length 0 returns false without calling super, while length 1
        // or more defers to the panel's own checks.
        if (doc != null && doc.getLength() >= 1)
            return super.setExpanded(showDialogs);
        else
            return false;
    }

    public boolean isSelected() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public void reset() {
        IMAHelpMgr.showHelp(getTitle2());
    }

    public String getTitle2() {
        return "jatPublishAppWiz1";
    }

    public void setChecked(boolean showButtons) {

        loadFromModel();
        onFocus();

        pageActive = true;

        // On entry the help title is the plain resource string; setActive extends it after a save.
        String title = ResourceManager.getString("Create_Published_Application");

        getOwner().getHelp().setTitle(title);
    }

    public boolean setActive(boolean showButtons) {

        // saveValue is always called with true, whatever showButtons is.
        boolean saveSuccessful = saveValue(true);

        if (saveSuccessful) {
            pageActive = false;

            String title = ResourceManager.getString("Create_Published_Application");
            String subtitle = ResourceManager.getString("SpaceDashSpace");
            // The owner is cast to TextSetting to get the value appended after the separator, so
            // it must implement that type.
            String loc = ((TextSetting) getOwner()).getValue();

            title = title + subtitle + loc;

            getOwner().getHelp().setTitle(title);
        }

        return saveSuccessful;
    }

    public String toString() {
        return "ApplicationNameWizardStep";
    }

    public ImageIcon getIcon() {
        return ((AppWizardDocument) getOwner()).getIcon();
    }

    public boolean isActive() {
        return pageActive;
    }

    public void clearChildren() {

        // Fields are null-checked before their document listeners are removed, and then the parent
        // cleans up.
        if (descriptionField != null)
            descriptionField.getDocument2().removeDocumentListener(this);

        if (nameBrowser != null)
            nameBrowser.getDocument().removeDocumentListener(this);

        super.clearChildren();
    }

    private boolean pageActive = false;
    private boolean modified2 = false;
}
