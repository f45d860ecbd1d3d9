package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ServiceLocator;
import com.pelvaro.ima.Ext.Framework.interfaces.WizardStep;
import com.pelvaro.ima.Ext.MFServerSAL.FarmInfo;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.WizApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.AccessControlPanel;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

public class AccessControlStep extends AccessControlPanel
    implements WizardStep {

    private boolean ready = false;

    public AccessControlStep() {
        super(2);
    }

    public void attachListener(KeyListener listener) {
        msamCheckBox.addKeyListeners(listener);
        notMsamCheckBox.addKeyListeners(listener);
        allMsamRadio.addKeyListeners(listener);
        msamCondRadio.addKeyListeners(listener);

        // add is true only for the bar's default key listener. detachListener always passes true.
        boolean add = listener == ((WizardModel)getDocument()).getButtonBar().getDefaultKeyListener();
        appList.setKeyListener(listener, add);
    }

    public void detachListener(KeyListener listener) {
        msamCheckBox.removeKeyListeners( listener);
        notMsamCheckBox.removeKeyListeners( listener);
        allMsamRadio.removeKeyListeners( listener);
        msamCondRadio.removeKeyListeners( listener);
        appList.setKeyListener(listener, true);
    }

    /**
     * Published content returns UsersStep regardless of farm version. The version and feature 14
     * test applies only to other applications.
     */
    public String getSubtitle() {
        ApplicationDocument doc = (ApplicationDocument)getDocument();
        
        if (doc.isPublishedContent()) 
            return ApplicationDocument.UsersStep;
        else if (FarmInfo.getVersion() > 3 && !ServiceLocator.getFeatureManager().isFeatureEnabled(14))
            return ApplicationDocument.UsersStep;

        return ApplicationDocument.ServersStep;
    }

    public String getHeading() {
        ApplicationDocument doc = (ApplicationDocument)getDocument();
        
        if (doc.isPublishedContent())
            return ApplicationDocument.ClientSettingsStep;

        if (doc.isProcessing())
            return ApplicationDocument.ResourceLimitsStep;
        else
            return ApplicationDocument.ClientRequirementsStep;
    }

    /**
     * Only button index 3 is touched, and only ever enabled.
     */
    public void refreshButtons() {
        if (isReady()) {
            ((WizardModel)getDocument()).getButtonBar().setButtonEnabled(3,
                                            true);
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
        return "MSAM_AccCtrlApp_Wiz1";
    }

    public void onEnter(boolean backward) {
        loadFromModel();
        focusFirstRow();
        ready = true;
    }

    /**
     * Going forward saves with saveToModel(true), where the other steps pass false. Going backward
     * copies field data and cannot fail.
     */
    public boolean onLeave(boolean forward) {
        boolean result = true;

        if (forward)
            result = saveToModel(true);
        else
            transferData(false);

        // After a failed save ready stays set and refreshButtons keeps working.
        if (result) ready = false;

        return result;
    }

    public String toString() {
        return "AccessControlWizardStep";
    }

    public ImageIcon getIcon() {
        return ((WizApplicationDocument)getDocument()).getIcon();
    }

    public boolean isReady() {
        return ready;
    }
}
