/*
 * Wizard step on the access-control panel whose state is a single ready flag. setChecked loads the
 * settings, focuses the panel and sets ready. refresh enables navigator button 3 only while ready
 * is set. setActive saves when moving forward or copies field data back when moving backward, and
 * clears ready once that succeeds. getTitle and getDescription choose which step-name constant to
 * return from the owning document's state, and key listeners are spread over the panel's check
 * boxes, radio buttons and application list.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AppWizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.AccessControlPanel;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

public class AccessControlStep extends AccessControlPanel
    implements ActionButton {

    /**
     * Set by setChecked and cleared only by a successful setActive; isCompleted reports it, so
     * refresh acts only between those two calls.
     */
    private boolean ready = false;

    public AccessControlStep() {
        super(2);
    }

    public void addKeyListener(KeyListener listener) {
        msamCheckBox.addKeyListener2(listener);
        notMsamCheckBox.addKeyListener2(listener);
        allMsamRadio.addKeyListener4(listener);
        msamCondRadio.addKeyListener4(listener);

        // add is true only for the bar's default key listener. removeKeyListener always passes true.
        boolean add = listener == ((WizardDocument)getOwner()).getNavigator().getForwardKeyListener();
        appList.addEntryKeyListener(listener, add);
    }

    public void removeKeyListener(KeyListener listener) {
        msamCheckBox.removeKeyListener2( listener);
        notMsamCheckBox.removeKeyListener2( listener);
        allMsamRadio.removeKeyListener4( listener);
        msamCondRadio.removeKeyListener4( listener);
        appList.removeEntryKeyListener(listener, true);
    }

    public String getTitle() {
        ApplicationDocument doc = (ApplicationDocument)getOwner();
        
        // Published content always yields usersStep. Otherwise usersStep needs a highest major
        // index above 3 with setting 14 not visible: index 4 with 14 hidden gives usersStep, and
        // index 3 falls through to serversStep.
        if (doc.isPublishedContent()) 
            return ApplicationDocument.usersStep;
        else if (ServerVersionRegistry.getMaxMajorIndex() > 3 && !ImaContext.getSettings().isVisible(14))
            return ApplicationDocument.usersStep;

        return ApplicationDocument.serversStep;
    }

    public String getDescription() {
        ApplicationDocument doc = (ApplicationDocument)getOwner();
        
        // Published content is checked first, so a restricted published document still gets
        // clientSettingsStep.
        if (doc.isPublishedContent())
            return ApplicationDocument.clientSettingsStep;

        if (doc.isRestricted())
            return ApplicationDocument.resourceLimitsStep;
        else
            return ApplicationDocument.clientRequirementsStep;
    }

    public void refresh() {
        // Only ever enables button 3; when ready is false the button is left as it is.
        if (isCompleted()) {
            ((WizardDocument)getOwner()).getNavigator().setButtonEnabled(3,
                                            true);
        }
    }

    public boolean isSelected() {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    public void reset() {
        // Shows help for the fixed topic from getTitle2 instead of clearing any fields.
        IMAHelpMgr.showHelp(getTitle2());
    }

    public String getTitle2() {
        return "MSAM_AccCtrlApp_Wiz1";
    }

    public void setChecked(boolean backward) {
        // ready is set only after loading and focusing, so isCompleted stays false while the
        // fields are still being filled; the direction flag is ignored.
        loadSettings();
        onFocus();
        ready = true;
    }

    /**
     * Going forward saves with saveSettings(true), where the other steps pass false. Going backward
     * copies field data and cannot fail.
     */
    public boolean setActive(boolean forward) {
        boolean result = true;

        if (forward)
            result = saveSettings(true);
        else
            setActive2(false);

        // After a failed save ready stays set and refresh keeps working.
        if (result) ready = false;

        return result;
    }

    public String toString() {
        return "AccessControlWizardStep";
    }

    public ImageIcon getIcon() {
        return ((AppWizardDocument)getOwner()).getIcon();
    }

    public boolean isCompleted() {
        return ready;
    }
}
