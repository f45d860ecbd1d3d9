package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Widgets.wizard.WizardPage;

class PrinterInfoRunnable implements Runnable {
    PrinterInfoRunnable(PrinterInfoTask task) {
        this.task = task;
    }

    /**
     * This runs on the GUI thread after a successful lookup. The owner's document must be a
     * WizardPage.
     */
    public void run() {
        ((WizardPage) (Object) PrinterInfoTask.getOwner(task).getDocument()).getWizard()
            .pressButton(2);
    }

    private final PrinterInfoTask task;
}
