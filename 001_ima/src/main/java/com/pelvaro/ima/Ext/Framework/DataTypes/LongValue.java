/*
 * Holds one mutable long, zero by default, and moves it between an ImaEvent and a CommandBuffer
 * through the DataValue calls.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

public class LongValue implements DataValue {

    public long value;

    public LongValue() {
        this(0);
    }

    public LongValue(long value) {
        this.value = value;
    }

    public void readFrom(ImaEvent msg) {
        value = msg.readLong();
    }

    public void writeTo(CommandBuffer cmd) {
        cmd.writeLong(value);
    }

    public String toString() {
        return Long.toString(value);
    }
}
