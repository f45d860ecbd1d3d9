/*
 * Holds a mutable String that starts empty and moves between an ImaEvent and a CommandBuffer;
 * toString returns the held value as is, including null.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

public class StringValue implements DataValue {

    public String value;

    public StringValue() {
        this("");
    }

    public StringValue(String value) {
        this.value = value;
    }

    public void readFrom(ImaEvent msg) {
        value = msg.readString();
    }

    public void writeTo(CommandBuffer cmd) {
        cmd.writeString(value);
    }

    public String toString() {
        return value;
    }
}
