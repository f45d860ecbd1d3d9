/*
 * Background thread that polls the page owner's counts for the two icon actions every 100 ms until
 * both are zero. It then posts InitialUpdateTask to the Swing event thread, which calls the page's
 * finishSetup.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import javax.swing.SwingUtilities;

class WaitForIdleThread extends Thread {

    public WaitForIdleThread(ClientSettingsWizardStep page) {
        this.page = page;
    }

    public void run() {
        // Yields once before the first check so other runnable threads can proceed.
        Thread.yield();

        // poll until both pending counts drop to zero, then finish setup on the event thread
        while (page.getOwner().getCount(ApplicationDocument.getIconAction) != 0 ||
                page.getOwner().getCount(ApplicationDocument.getContentIconAction) != 0) {

            try {
                // An interrupt is swallowed and the loop keeps polling, so only both counts
                // reaching zero ends the wait.
                sleep(100L);
            } catch (InterruptedException interruptedexception) {
            }
        }

        SwingUtilities.invokeLater(new InitialUpdateTask(this));
    }

    /**
     * Static accessor that InitialUpdateTask uses to reach the private page field.
     */
    static ClientSettingsWizardStep getPage(WaitForIdleThread waiter) {
        return waiter.page;
    }

    private ClientSettingsWizardStep page;
}
