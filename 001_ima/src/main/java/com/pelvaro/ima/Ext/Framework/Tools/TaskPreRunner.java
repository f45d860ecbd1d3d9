package com.pelvaro.ima.Ext.Framework.Tools;

/**
 * Simple runnable that calls the task's onStart method. It is
 * posted to the AWT event-dispatching thread once compute has finished.
 */
class TaskPreRunner implements Runnable {

    private final BackgroundTask bgTask;

    TaskPreRunner(BackgroundTask bgTask) {
        this.bgTask = bgTask;
    }

    /**
     * Runs on the event-dispatching thread, only after compute has returned normally.
     */
    public void run() {
        this.bgTask.onStart();
    }
}
