/*
 * Bounded integer field for one TimeSelector value that adds an arrow-key listener to itself and
 * keeps its owning selector.
 */
package com.pelvaro.ima.Ext.Widgets.dateformat;

import java.text.NumberFormat;

class TimeSelectorField extends com.pelvaro.ima.Ext.Widgets.numeric.IntegerField {

    private final TimeSelector owner;

    public TimeSelectorField(TimeSelector selector, int initialValue, int columns, NumberFormat format, int min, int max) {
        super(initialValue, columns, format, min, max);
        this.owner = selector;
        this.addKeyListener(new ArrowKeyListener(this));
    }

    /**
     * Focus follows the owner's editable flag, set by setEditable2.
     */
    public boolean isFocusable() {
        return owner.editable;
    }

    static TimeSelector getOwner(TimeSelectorField field) {
        return field.owner;
    }
}
