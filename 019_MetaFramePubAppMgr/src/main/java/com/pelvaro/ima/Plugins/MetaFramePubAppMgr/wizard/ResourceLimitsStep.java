/*
 * Wizard step on the resource-limits panel (maximum-instances, one-per-user, concurrency and
 * priority controls). onEnter loads the model and sets ready; onLeave saves in either direction
 * and clears ready only when the save succeeds. refreshButtons acts only while ready is set, and
 * document edits copy field data and re-evaluate button 2. getSubtitle chooses the step-name
 * constant from plugin and farm version checks.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ServiceLocator;
import com.pelvaro.ima.Ext.Framework.interfaces.WizardStep;
import com.pelvaro.ima.Ext.MFServerSAL.FarmInfo;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.WizApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.ResourceLimitsPanel;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ResourceLimitsStep extends ResourceLimitsPanel
    implements DocumentListener, WizardStep {

    /**
     * Gates refreshButtons; it stays true after a failed save, so the step keeps updating its
     * buttons.
     */
    private boolean ready = false;

    public ResourceLimitsStep() {
        super(2,
               "Resource_Limits_Instructions_Wizard");
    }

    public void attachListener(KeyListener listener) {
        maxInstancesBox.addKeyListeners(listener);
        onePerUserBox.addKeyListeners(listener);
        maxConcurrentSpinner.addKeyListeners(listener);
        priorityCombo.addKeyListeners(listener);
    }

    public void detachListener(KeyListener listener) {
        maxInstancesBox.removeKeyListeners(listener);
        onePerUserBox.removeKeyListeners(listener);
        maxConcurrentSpinner.removeKeyListeners(listener);
        priorityCombo.removeKeyListeners(listener);
    }

    public void changedUpdate(DocumentEvent e) {
        // Field data is copied before validation so isValid(false) sees the latest text; insert
        // and remove events come here too.
        transferData(false);
        ((WizardModel)getDocument()).getButtonBar().setButtonEnabled(2,
                                        isValid(false));
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public String getSubtitle() {
        // isFourOrLater is checked first. Otherwise UsersStep needs a farm version above 3 with
        // feature 14 disabled: version 4 with the feature off gives UsersStep, and version 3 gives
        // ServersStep.
        if (PublishedAppPlugin.isFourOrLater())
            return ApplicationDocument.AccessControlStep;

        if (FarmInfo.getVersion() > 3 && !ServiceLocator.getFeatureManager().isFeatureEnabled(14))
            return ApplicationDocument.UsersStep;

        return ApplicationDocument.ServersStep;
    }

    public String getHeading() {
        return ApplicationDocument.ClientRequirementsStep;
    }

    public void refreshButtons() {
        if (isReady()) {
            ((WizardModel)getDocument()).getButtonBar().setButtonEnabled(1,
                                            true);
            ((WizardModel)getDocument()).getButtonBar().setButtonEnabled(2,
                                            isValid(false));
        }
    }

    public boolean isSkippable() {
        return false;
    }

    public boolean canFinish() {
        return false;
    }

    public void showHelp() {
        IMAHelpMgr.showTopic(getHelpTopic());
    }

    public String getHelpTopic() {
        return "jatPublishAppWiz8";
    }

    public void onEnter(boolean backward) {
        // The entry direction is ignored; the fields are always reloaded from the model.
        loadFromModel();
        focusFirstRow();
        ready = true;
    }

    public boolean onLeave(boolean forward) {
        // Saving runs when moving forward or back; a false result keeps ready set and is returned
        // unchanged.
        boolean result = saveSettings();

        if (result) ready = false;

        return result;
    }

    public String toString() {
        return "ResourceLimitsWizardStep";
    }

    public ImageIcon getIcon() {
        return ((WizApplicationDocument)getDocument()).getIcon();
    }

    public boolean isReady() {
        return ready;
    }
}
