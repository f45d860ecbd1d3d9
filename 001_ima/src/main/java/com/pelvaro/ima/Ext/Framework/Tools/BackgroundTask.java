package com.pelvaro.ima.Ext.Framework.Tools;

/**
 * BackgroundTask is used to perform computation intensive tasks
 * outside of the AWT event-dispatching thread.
 *
 * The steps performed are:
 * 1. compute -- executed in the background thread started by start().
 *    The implementation of this method should not access
 *    UI components. Its result is stored for getResult().
 * 2. onStart -- afterwards posted to the AWT event-dispatching thread.
 *
 * cancel() interrupts the background thread; awaitResult() blocks
 * until the background thread has finished.
 */
public abstract class BackgroundTask
{
    /**
     * Default constructor sets up the thread the task will run on.
     */
    public BackgroundTask() {
        // The thread is created but not started. It runs compute, stores the result, then posts
        // onStart to the event-dispatching thread.
        Runnable t1 = new TaskPreRunner(this);
        Runnable t2 = new TaskRunner(this, t1);
        Thread t3 = new Thread(t2);
        this.threadHolder = new ThreadHolder(t3);
    }

    /**
     * onStart is called on the AWT event-dispatching thread after
     * compute() has finished.
     */
    public void onStart() {}

    /**
     * start() will start the background thread and return
     * immediately.
     */
    public void start() {
        Thread thread = this.threadHolder.getThread();
        if (thread != null) {
            // After completion or cancel the holder is empty and start does nothing. A second
            // start before then throws IllegalThreadStateException.
            thread.start();
        }
    }

    /**
     * compute() is where the real computational work will be done.
     * It runs on the background thread.
     */
    public abstract Object compute();

    public void cancel() {
        Thread thread = this.threadHolder.getThread();
        if (thread != null) {
            // Interrupt only sets a flag, so compute must check it to stop early. onStart is still
            // posted if compute returns.
            thread.interrupt();
        }
        // Clearing makes awaitResult return at once with whatever result is stored, possibly null.
        this.threadHolder.clearThread();
    }

    /**
     * Blocks until the background thread has finished and returns the
     * computed value. If the calling thread is interrupted while waiting,
     * its interrupt flag is restored and null is returned.
     */
    public Object awaitResult() {
        while (true) {
            Thread thread = this.threadHolder.getThread();
            if (thread == null) {
                return this.getResult();
            }
            try {
                // The runner clears the holder before its thread ends, so the next pass returns
                // the result.
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /**
     * Synchronized so a value set on the background thread is visible to the reading thread.
     */
    protected synchronized Object getResult() {
        return this.result;
    }

    private synchronized void setResult(Object result) {
        this.result = result;
    }

    private Object result;
    private Thread thread;
    private /* final */ ThreadHolder threadHolder;


    // Accessors used by the helper runnables.
    static void storeResult(BackgroundTask bgt, Object value) {
        bgt.setResult(value);
    }

    static ThreadHolder getThreadHolder(BackgroundTask bgt) {
        return bgt.threadHolder;
    }
}
