/*
 * Contract for mutable holders that read from events and write to commands.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

public interface DataValue {

    public void readFrom(ImaEvent msg);

    public void writeTo(CommandBuffer cmd);

    public String toString();
}
