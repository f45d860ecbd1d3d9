/*
 * Repeating decrement arrow for ValueAdjuster: a RepeatButton built with the given delays that
 * never takes focus, because isFocusable always returns false.
 */
package com.pelvaro.ima.Ext.Widgets.spinner;

import javax.swing.Icon;

class RepeatDecrementButton extends RepeatButton {
    private final ValueAdjuster owner;

    RepeatDecrementButton(final ValueAdjuster owner, final Icon arrow, final int initialDelay, final int repeatInterval) {
        super(arrow, initialDelay, repeatInterval);
        this.owner = owner;
    }

    public boolean isFocusable() {
        return false;
    }
}
