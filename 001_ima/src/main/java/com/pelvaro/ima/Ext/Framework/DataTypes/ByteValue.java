/*
 * Holds one mutable byte, zero by default, and moves it between an ImaEvent and a CommandBuffer
 * through the DataValue calls.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

public class ByteValue implements DataValue {

    public byte value;

    public ByteValue() {
        this((byte)0);
    }

    public ByteValue(byte value) {
        this.value = value;
    }

    public void readFrom(ImaEvent msg) {
        value = msg.readByte();
    }

    public void writeTo(CommandBuffer cmd) {
        cmd.writeByte(value);
    }

    public String toString() {
        return Byte.toString(value);
    }
}
