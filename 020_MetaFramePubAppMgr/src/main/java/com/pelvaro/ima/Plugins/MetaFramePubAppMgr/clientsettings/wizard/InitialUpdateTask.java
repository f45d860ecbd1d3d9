/*
 * Runs on the Swing event thread, where WaitForIdleThread posts it, and calls finishSetup on that
 * thread's page.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard;

class InitialUpdateTask implements Runnable {

    InitialUpdateTask(WaitForIdleThread waiter) {
        this.waiter = waiter;
    }

    public void run() {
        WaitForIdleThread.getPage(waiter).finishSetup();
    }

    private final WaitForIdleThread waiter;
}
