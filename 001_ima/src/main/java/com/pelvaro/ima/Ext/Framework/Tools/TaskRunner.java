package com.pelvaro.ima.Ext.Framework.Tools;

import javax.swing.SwingUtilities;

/**
 * This runnable is used to execute in the background thread and
 * set the result.
 */
class TaskRunner implements Runnable {

    private final BackgroundTask bgTask;
    private final Runnable onComplete;

    TaskRunner(BackgroundTask bgTask, Runnable onComplete) {
        this.bgTask = bgTask;
        this.onComplete = onComplete;
    }

    public void run() {
        try {
            Object result = this.bgTask.compute();
            BackgroundTask.storeResult(this.bgTask, result);
        } finally {
            // Cleared in finally, so awaitResult and cancel see the task as finished even when
            // compute throws.
            BackgroundTask.getThreadHolder(this.bgTask).clearThread();
        }
        // Skipped when compute throws, since the exception leaves run first.
        SwingUtilities.invokeLater(this.onComplete);
    }
}
