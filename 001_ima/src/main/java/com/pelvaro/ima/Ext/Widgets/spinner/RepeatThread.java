/*
 * Background loop behind a held RepeatButton: it waits initialDelay milliseconds, then queues
 * fireAction and sleeps repeatInterval until stopped is set. Worked through with initialDelay 300
 * and repeatInterval 100: releasing at 550 ms gives actions near 300, 400 and 500 ms, and the loop
 * returns at its 600 ms check. Releasing at 200 ms gives no action at all.
 */
package com.pelvaro.ima.Ext.Widgets.spinner;

import javax.swing.SwingUtilities;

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
            Thread.sleep(initialDelay);
        } catch (final InterruptedException e) {
        }

        // Fires, then sleeps repeatInterval milliseconds, until stopped is set; fireAction is
        // handed to the event thread, where the listeners touch their components.
        for (; ; ) {
            if (!stopped) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        model.fireAction();
                    }
                });
            } else {
                return;
            }
            // Interruptions are swallowed, so an interrupt only cuts the current sleep short.
            try {
                Thread.sleep(repeatInterval);
            } catch (final InterruptedException e) {
            }

        }
    }

}
