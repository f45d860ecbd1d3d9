/*
 * Drives a RepeatButton from the mouse. A press marks the button pressed and repeating and starts
 * a RepeatThread. A release, or the pointer leaving the button, clears the pressed state, sets the
 * thread's stopped flag and clears repeating. While repeating is set, further presses start no
 * second thread. Leaving ends repetition even if the mouse button is still held, and re-entering
 * does not restart it.
 */
package com.pelvaro.ima.Ext.Widgets.spinner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RepeatMouseListener extends MouseAdapter {
    private final RepeatButton owner;

    RepeatThread thread;
    int repeatInterval;
    int initialDelay;
    RepeatButtonModel model;

    public RepeatMouseListener(final RepeatButton owner, final RepeatButtonModel model, final int repeatInterval, final int initialDelay) {
        this.owner = owner;
        this.repeatInterval = repeatInterval;
        this.initialDelay = initialDelay;
        this.model = model;
    }

    public void mousePressed(final MouseEvent e) {
        if (!owner.repeating) {
            owner.repeating = true;
            owner.model.setPressed(true);
            owner.repaint();
            thread = new RepeatThread(owner, model, repeatInterval, initialDelay);
            thread.start();
        }
    }

    public void mouseReleased(final MouseEvent e) {
        owner.model.setPressed(false);
        // thread stays null until the first accepted press; a thread that has already stopped just
        // gets its flag set again.
        if (thread != null) {
            thread.stopped = true;
        }
        owner.repeating = false;
    }

    public void mouseExited(final MouseEvent e) {
        owner.model.setPressed(false);
        if (thread != null) {
            thread.stopped = true;
        }
        owner.repeating = false;
    }
}
