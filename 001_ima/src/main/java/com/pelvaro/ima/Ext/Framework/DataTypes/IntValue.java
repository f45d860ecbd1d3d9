/*
 * Holds one mutable int, zero by default, and moves it between an ImaEvent and a CommandBuffer
 * through the DataValue calls.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

public class IntValue implements DataValue {

    public int value;

    public IntValue() {
        this(0);
    }

    public IntValue(int value) {
        this.value = value;
    }

    public void readFrom(ImaEvent msg) {
        value = msg.readInt();
    }

    public void writeTo(CommandBuffer cmd) {
        cmd.writeInt(value);
    }

    public String toString() {
        return Integer.toString(value);
    }
}
