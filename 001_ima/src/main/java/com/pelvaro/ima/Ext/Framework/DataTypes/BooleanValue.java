/*
 * Wraps one mutable boolean so a caller can read it from an ImaEvent and write it to a
 * CommandBuffer through the DataValue calls.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

public class BooleanValue implements DataValue {

    public boolean value;

    public BooleanValue() {
        this(false);
    }

    public BooleanValue(boolean value) {
        this.value = value;
    }

    public void readFrom(ImaEvent msg) {
        value = msg.readBoolean();
    }

    public void writeTo(CommandBuffer cmd) {
        cmd.writeBoolean(value);
    }

    public String toString() {
        return (value ? "true" : "false");
    }
}
