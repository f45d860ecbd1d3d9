/*
 * Plain, non-repeating decrement arrow that ValueAdjuster places south; isFocusable always returns
 * false, so it never takes focus.
 */
package com.pelvaro.ima.Ext.Widgets.spinner;

import javax.swing.Icon;
import javax.swing.JButton;

class PlainDecrementButton extends JButton {
    private final ValueAdjuster owner;

    PlainDecrementButton(final ValueAdjuster owner, final Icon iconDown) {
        super(iconDown);
        this.owner = owner;
    }

    public boolean isFocusable() {
        return false;
    }
}
