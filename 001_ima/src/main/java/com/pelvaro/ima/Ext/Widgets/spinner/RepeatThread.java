package com.pelvaro.ima.Ext.Widgets.spinner;

class RepeatThread extends Thread {
    private final RepeatButton owner;

    int repeatInterval;
    int initialDelay;
    RepeatButtonModel model;
    boolean stopped;

    public RepeatThread(final RepeatButton owner, final RepeatButtonModel model, final int repeatInterval, final int initialDelay) {
        this.owner = owner;
        stopped = false;
        this.model = model;
        this.repeatInterval = repeatInterval;
        this.initialDelay = initialDelay;
    }

    public void run() {
        try {
            // Waits initialDelay milliseconds before the first action; an interrupt only cuts the
            // wait short.
            Thread.sleep(initialDelay);
        } catch (final InterruptedException e) {
        }

        // Fires, then sleeps repeatInterval milliseconds, until stopped is set; fireAction runs on
        // this thread, not the event thread.
        for (; ; ) {
            if (!stopped) {
                model.fireAction();
            } else {
                return;
            }
            try {
                Thread.sleep(repeatInterval);
            } catch (final InterruptedException e) {
            }

        }
    }

}
