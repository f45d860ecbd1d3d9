/*
 * Wizard step on the server-list panel. onEnter sets reloadPending, loads the model and marks the
 * step ready. onLeave saves to the model when moving forward or only copies field data when moving
 * back; on success it clears ready and disallows selection. ViewDataUpdated takes a Boolean and
 * enables or disables buttons 7 and 3, the server list and the panel together. Key listeners go on
 * the panel buttons and the server list, and the button bar's default listener is handled
 * separately.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.interfaces.WizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.WizApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.ServerListPanel;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ServersStep extends ServerListPanel
    implements DocumentListener, WizardStep {

    private boolean ready = false;

    public ServersStep() {
        super(2);
    }

    public void attachListener(KeyListener listener) {
        refreshButton.addKeyListener(listener);
        filterButton.addKeyListener(listener);
        editButton.addKeyListener(listener);

        // The button bar's default listener is added through addDefaultKeyListener and any other
        // listener through addKeyListeners; detachListener uses removeKeyListeners for both.
        if (listener == ((WizApplicationDocument)getDocument()).getButtonBar().getDefaultKeyListener())
            serverList.addDefaultKeyListener(listener);
        else
            serverList.addKeyListeners(listener);
    }

    public void detachListener(KeyListener listener) {
        refreshButton.removeKeyListener(listener);
        filterButton.removeKeyListener(listener);
        editButton.removeKeyListener(listener);        
        serverList.removeKeyListeners(listener);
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
        return ApplicationDocument.UsersStep;
    }

    public String getHeading() {
        ApplicationDocument doc = (ApplicationDocument)getDocument();

        // isFourOrLater takes precedence; otherwise isProcessing chooses between
        // ResourceLimitsStep and ClientRequirementsStep.
        if (PublishedAppPlugin.isFourOrLater()) {
            return ApplicationDocument.AccessControlStep;
        }

        if (doc.isProcessing())
            return ApplicationDocument.ResourceLimitsStep;
        else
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
        return "jatPublishAppWiz6";
    }

    public void onEnter(boolean backward) {
        // Set before loadFromModel on every entry, in either direction.
        reloadPending = true;
        loadFromModel();
        focusFirstRow();
        ready = true;
    }

    public boolean onLeave(boolean forward) {
        boolean result;

        // Only forward moves can fail, through saveToModel(false); backward moves copy field data
        // and always succeed.
        if (forward) {
            result = saveToModel(false);
        } else {
            transferData(false);
            result = true;
        }

        if (result) {
            ready = false;
            // Selection is turned off only after a successful leave, so after a failed save ready
            // stays set and the list stays usable.
            setSelectionAllowed(false);
        }

        return result;
    }

    public String toString() {
        return "ServersWizardStep";
    }

    public ImageIcon getIcon() {
        return ((WizApplicationDocument)getDocument()).getIcon();
    }

    public boolean isReady() {
        return ready;
    }

    public void RightListContentsChanged() {
        // After the superclass handles the list change, transferData(false) runs, just as it does
        // after document edits.
        super.RightListContentsChanged();
        transferData(false);
    }

    public void ViewDataUpdated(Object data) {
        // The cast requires a non-null Boolean; anything else throws before any button is changed.
        boolean         result = ((Boolean)data).booleanValue();
        WizApplicationDocument doc    = (WizApplicationDocument)getDocument();
        
        doc.getButtonBar().setButtonEnabled(7,
                                    result);
        doc.getButtonBar().setButtonEnabled(3,
                                    result);            

        serverList.setEnabled(result);

        // true activates the panel, enables the items, updates the edit button and focuses the
        // first row; false deactivates and disables the items without moving focus.
        if (result) {
            activate();
            serverList.enableItems();
            updateEditButton();
            focusFirstRow();
        } else {
            deactivate();
            serverList.disableItems();
        }
    }
}
