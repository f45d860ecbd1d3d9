/*
 * Plain, non-repeating increment arrow that ValueAdjuster places north; isFocusable always returns
 * false, so it never takes focus.
 */
package com.pelvaro.ima.Ext.Widgets.spinner;

import javax.swing.Icon;
import javax.swing.JButton;

class PlainIncrementButton extends JButton {
    private final ValueAdjuster owner;

    PlainIncrementButton(final ValueAdjuster owner, final Icon iconUp) {
        super(iconUp);
        this.owner = owner;
    }

    public boolean isFocusable() {
        return false;
    }
}
