/*
 * Holds a mutable Locale that is read from an event as an int code and mapped back through
 * ImaEvent.getLocale.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.util.Locale;

public class LocaleValue implements DataValue {

    public Locale value;

    public LocaleValue() {
        this(null);
    }

    public LocaleValue(Locale value) {
        this.value = value;
    }

    public void readFrom(ImaEvent msg) {
        value = ImaEvent.getLocale(msg.readInt());
    }

    public void writeTo(CommandBuffer cmd) {
        cmd.writeLocale(value);
    }

    /**
     * Needs a non-null value, but the no-argument constructor leaves it null.
     */
    public String toString() {
        return value.toString();
    }
}
