/*
 * Wizard step on the user-list panel with an allow-anonymous box, whose selection changes are
 * watched by a SelectionItemListener that is registered in the constructor and removed in dispose.
 * onEnter flags a selection change, resets and reloads the fields and sets visible. onLeave saves
 * when moving forward, or resets and copies data when moving back; on success it clears visible
 * and deactivates the user list. refreshButtons acts only while visible is set and refreshing is
 * false. getHeading and isSkippable decide the wizard path from document state, farm version and
 * plugin capabilities.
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
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.UserListPanel;

import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class UsersStep extends UserListPanel
    implements DocumentListener, WizardStep {

    private boolean      visible      = false;
    /**
     * Kept so that dispose removes the same instance that the constructor added to allowAnonBox.
     */
    private ItemListener itemListener = null;
    /**
     * refreshButtons does nothing while this is true.
     */
    private boolean      refreshing   = false;

    public UsersStep(String anConfigKey) {
        super(2, anConfigKey, true);

        itemListener = new SelectionItemListener(this);
        allowAnonBox.addSelectionListener(itemListener);
    }

    public void attachListener(KeyListener listener) {
        userList.addKeyListeners(listener);
        allowAnonBox.addKeyListeners(listener);
    }

    public void detachListener(KeyListener listener) {
        userList.removeKeyListeners(listener);
        allowAnonBox.removeKeyListeners(listener);
    }

    public void changedUpdate(DocumentEvent e) {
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
        ApplicationDocument doc = (ApplicationDocument)getDocument();

        // Returns null unless hasAppSal, isMultiServerEnabled and supportsPolicy all hold;
        // isSkippable tests the same condition with the result inverted.
        if (doc.hasAppSal() && PublishedAppPlugin.isMultiServerEnabled() && PublishedAppPlugin.supportsPolicy())
            return ApplicationDocument.FileTypesStep;
        else
            return null;
    }

    public String getHeading() {
        ApplicationDocument doc = (ApplicationDocument)getDocument();

        // Checks run in order. Non-published content on farm version 3 or below, or with feature
        // 14 enabled, goes to ServersStep before isFourOrLater is consulted. For example,
        // unpublished content on version 4 with the feature off, a pre-four plugin and no
        // processing reaches ClientRequirementsStep.
        if (!doc.isPublishedContent()
            && (FarmInfo.getVersion() <= 3 || ServiceLocator.getFeatureManager().isFeatureEnabled(14))) {
            return ApplicationDocument.ServersStep;
        }

        if (PublishedAppPlugin.isFourOrLater()) {
            return ApplicationDocument.AccessControlStep;
        }            

        if (doc.isPublishedContent()) {
            return ApplicationDocument.ClientSettingsStep;
        }

        if (doc.isProcessing()) {
            return ApplicationDocument.ResourceLimitsStep;
        }
            
        return ApplicationDocument.ClientRequirementsStep;            
    }

    public void refreshButtons() {
        if (isActive() && !refreshing) {
            ((WizardModel)getDocument()).getButtonBar().setButtonEnabled(1,
                                            true);
            ((WizardModel)getDocument()).getButtonBar().setButtonEnabled(2,
                                            isValid(false));
        }
    }

    public boolean isSkippable() {
        ApplicationDocument doc = (ApplicationDocument)getDocument();

        if (doc.hasAppSal()
            && PublishedAppPlugin.isMultiServerEnabled() && PublishedAppPlugin.supportsPolicy())
            return false;
        else
            return true;
    }

    public boolean canFinish() {
        return false;
    }

    public void showHelp() {
        IMAHelpMgr.showTopic(getHelpTopic());
    }

    public String getHelpTopic() {
        return "jatPublishAppWiz7";
    }

    public void onEnter(boolean backward) {
        ApplicationDocument doc = (ApplicationDocument)getDocument();
        
        // Published content or an empty selection sets the change flag through the widgets
        // controller; otherwise markSelectionChanged is called on the document.
        if (doc.isPublishedContent() || doc.getSelectedItems().size() == 0) 
            doc.getWidgetsController().setSelectionChanged(true);
        else {
            doc.markSelectionChanged(true);
        }
        
        // Fields are reset, reloaded from the model and then passed through transferData(true),
        // whereas edits and backward leaves pass false.
        resetFields();
        loadFromModel();
        transferData(true);
        focusFirstRow();
        visible = true;
    }

    public boolean onLeave(boolean forward) {
        boolean result;

        if (forward) {
            result = saveToModel(false);
        } else {
            // Moving back resets the panel before copying field data and always succeeds.
            reset();
            transferData(false);
            result = true;
        }

        // A failed forward save keeps visible set, so refreshButtons keeps updating buttons 1 and
        // 2.
        if (result) {
            visible = false;
            userList.setActive(false);
        }

        return result;
    }

    public String toString() {
        return "UsersWizardStep";
    }

    public ImageIcon getIcon() {
        return ((WizApplicationDocument)getDocument()).getIcon();
    }

    public boolean isActive() {
        return visible;
    }

    public void dispose() {
        // Removes the listener added in the constructor before the superclass disposes.
        allowAnonBox.removeSelectionListener(itemListener);
        itemListener = null;
        super.dispose();
    }

    public void setSelectionAllowed(boolean allow) {
        // Button 7 on the bar follows the same flag as the panel's selection.
        super.setSelectionAllowed(allow);
        ((WizApplicationDocument)getDocument()).getButtonBar().setButtonEnabled(7,
                                                              allow);
    }

    public void setPresent(boolean loading) {
        // Buttons are re-evaluated after the superclass changes the loading state; this still does
        // nothing while visible is false.
        super.setPresent(loading);
        refreshButtons();
    }
}
