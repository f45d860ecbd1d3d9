/*
 * Holds the task's worker thread under a lock; null means finished or cancelled.
 */
package com.pelvaro.ima.Ext.Framework.Tools;

class ThreadHolder {
    ThreadHolder(Thread t) {
        this.t = t;
    }

    synchronized Thread getThread() {
        return this.t;
    }

    synchronized void clearThread() {
        // Once cleared, awaitResult stops joining and returns the stored result.
        this.t = null;
    }

    private Thread t;
}
