package com.pelvaro.ima.Ext.Framework.DataTypes;

public class ShortValue implements DataValue {

    public short value;

    /**
     * Holds one mutable short, zero by default, and moves it between an ImaEvent and a
     * CommandBuffer through the DataValue calls.
     */
    public ShortValue() {
        this((short)0);
    }

    public ShortValue(short value) {
        this.value = value;
    }

    public void readFrom(ImaEvent msg) {
        value = msg.readShort();
    }

    public void writeTo(CommandBuffer cmd) {
        cmd.writeShort(value);
    }

    public String toString() {
        return Short.toString(value);
    }
}
