/*
 * Wizard step built on ClientAppearancePanel that covers the window size, title bar, maximize and
 * screen options. The custom width, height and percent documents are watched from addPresentation
 * until removePresentation or clearChildren. Each edit calls setActive2(false). setChecked loads
 * the settings, refreshes the sizes and marks the step active. setActive saves and clears the flag
 * only when the save succeeds.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.ClientAppearancePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ClientAppearanceWizardStep extends ClientAppearancePanel implements DocumentListener, ActionButton {

    public ClientAppearanceWizardStep() {
        super(2, "Client_Appearance_Instructions_Wizard");
    }

    /**
     * Key listeners go to the combo, both checkboxes, both size panels and the screen options
     * inputs; removeKeyListener mirrors this list.
     */
    public void addKeyListener(KeyListener l) {

        windowSizeCombo.addKeyListener3(l);

        hideTitleBarCheck.addKeyListener2(l);
        maximizeCheck.addKeyListener2(l);

        customSizePanel.addKeyListener(l);
        percentSizePanel.addKeyListener(l);

        screenOptionsPanel.addInputKeyListener(l);
    }

    public void removeKeyListener(KeyListener l) {

        windowSizeCombo.removeKeyListener3(l);

        hideTitleBarCheck.removeKeyListener2(l);
        maximizeCheck.removeKeyListener2(l);

        customSizePanel.removeKeyListener(l);
        percentSizePanel.removeKeyListener(l);

        screenOptionsPanel.removeInputKeyListener(l);
    }

    /**
     * Document listeners are attached here rather than in the constructor, so they exist only
     * while the presentation is shown.
     */
    public void addPresentation() {
        super.addPresentation();

        customSizePanel.getWidthDocument().addDocumentListener(this);
        customSizePanel.getHeightDocument().addDocumentListener(this);

        percentSizePanel.getDocument().addDocumentListener(this);
    }

    public void removePresentation() {
        super.removePresentation();

        customSizePanel.getWidthDocument().removeDocumentListener(this);
        customSizePanel.getHeightDocument().removeDocumentListener(this);

        percentSizePanel.getDocument().removeDocumentListener(this);
    }

    /**
     * Edits call setActive2(false) but do not touch the navigator buttons; those are set in
     * refresh.
     */
    public void changedUpdate(DocumentEvent e) {

        setActive2(false);
        if (isActive()) {
        }
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public String getTitle() {
        return ApplicationDocument.clientRequirementsStep;
    }

    public String getDescription() {
        return ApplicationDocument.clientSettingsStep;
    }

    public void refresh() {

        // Button 1 is enabled, and button 2 is enabled only when setExpanded(false) reports the
        // page valid.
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
        return "jatPublishAppWiz4";
    }

    public void setChecked(boolean showButtons) {

        // Settings are loaded before refreshSizes so the size panels reflect the loaded values.
        loadSettings();
        refreshSizes();

        active = true;
    }

    public boolean setActive(boolean showButtons) {

        // A failed save leaves the step active, so refresh keeps driving the navigator for it.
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

    public void clearChildren() {

        // The size panels may be null here, so they are checked before their listeners are
        // removed.
        if (customSizePanel != null) {
            customSizePanel.getWidthDocument().removeDocumentListener(this);
            customSizePanel.getHeightDocument().removeDocumentListener(this);
        }

        if (percentSizePanel != null)
            percentSizePanel.getDocument().removeDocumentListener(this);

        super.clearChildren();
    }

    private boolean active = false;
}
