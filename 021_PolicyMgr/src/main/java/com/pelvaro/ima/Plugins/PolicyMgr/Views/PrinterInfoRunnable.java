package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;

class PrinterInfoRunnable implements Runnable {
    PrinterInfoRunnable(PrinterInfoTask task) {
        this.task = task;
    }

    /**
     * This runs on the GUI thread after a successful lookup. The owner's document must be a
     * WizardDocument.
     */
    public void run() {
        ((WizardDocument) (Object) PrinterInfoTask.getOwner(task).getOwner()).getNavigator()
            .pressButton(2);
    }

    private final PrinterInfoTask task;
}
