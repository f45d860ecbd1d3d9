package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.JProgressBar;

// a progress bar that allows advancing by steps, rather than seting a percentage
final class StepProgressBar extends JProgressBar {

    private final static short MIN_PROGRESS = 0;   // min allowed value of progress bar
    private final static short MAX_PROGRESS = 100; // max allowed value of progress bar

    private short total = 0;
    private short current = 0;

    // creates a step progress bar that covers 0-100 in the given number of steps
    public StepProgressBar(short steps) {
        super();
        // With zero or negative steps, advance always returns false.
        total = steps;
        setMinimum(MIN_PROGRESS);
        setMaximum(MAX_PROGRESS);
    }

    /**
     * reset and complete set only the bar value, not current, so after reset advance resumes from
     * the old step count.
     */
    public void reset() {
        setValue((int)MIN_PROGRESS);
    }

    public void complete() {
        setValue((int)MAX_PROGRESS);
    }

    // advances one step
    // returns true if advancing did happen
    // false if it didn't (progress against limit reached)
    public boolean advance() {
        if (current >= total)
            return false;
        current++;
        // The scaled value is truncated. For example, 3 steps give 33, 66, then 100.
        setValue((int)((MAX_PROGRESS/((double)total))*current));
        return true;
    }

    public short getTotal() {
        return total;
    }
}
