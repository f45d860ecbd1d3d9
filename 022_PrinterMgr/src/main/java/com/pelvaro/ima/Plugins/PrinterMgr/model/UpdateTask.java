package com.pelvaro.ima.Plugins.PrinterMgr.model;

/**
 * Task that notifies the listeners of a connection item when run.
 */

class UpdateTask implements Runnable
{
    // This is the guy that we are going to notify.
    private final ConnectionItem updater;
    UpdateTask(ConnectionItem u) { updater = u; }

    /**
     * notifyListeners runs on whichever thread executes this task.
     */
    public void run() { updater.notifyListeners(); }
}
