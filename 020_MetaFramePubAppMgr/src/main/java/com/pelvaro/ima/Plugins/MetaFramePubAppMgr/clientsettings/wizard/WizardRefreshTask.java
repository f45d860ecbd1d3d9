/*
 * Posted by PublishAppWizard1Step after each text edit; on the event thread it calls
 * setActive2(false) and sets navigator button 2 from setExpanded(false), skipping the button when
 * the owner is null.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;

class WizardRefreshTask implements Runnable {

    WizardRefreshTask(PublishAppWizard1Step page) {
        hostPage = page;
    }

    public void run() {

        hostPage.setActive2(false);

        WizardDocument stepDoc = (WizardDocument) hostPage.getOwner();
        if (stepDoc != null)
            stepDoc.getNavigator().setButtonEnabled(2, hostPage.setExpanded(false));
    }

    private final PublishAppWizard1Step hostPage;
}
