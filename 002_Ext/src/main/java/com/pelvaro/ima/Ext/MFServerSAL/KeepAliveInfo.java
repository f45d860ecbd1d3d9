/*
 * Holds three keep-alive settings and moves them between an ImaEvent reader and a CommandBuffer
 * writer in one fixed layout: enabled, then ackRequired, then intervalSeconds.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

public class KeepAliveInfo {
    private boolean enabled = true;
    private boolean ackRequired = false;
    private int intervalSeconds = 60;

    /**
     * Consumes exactly two booleans and one int from the reader's current position; writeTo must
     * use the same order, or each field is read from bytes written for another.
     */
    public void readFrom(ImaEvent dataReader, byte format) {
        this.enabled = dataReader.readBoolean();
        this.ackRequired = dataReader.readBoolean();
        this.intervalSeconds = dataReader.readInt();
    }

    public void writeTo(CommandBuffer dataWriter, byte format) {
        dataWriter.writeBoolean(this.enabled);
        dataWriter.writeBoolean(this.ackRequired);
        dataWriter.writeInt(this.intervalSeconds);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getAckRequired() {
        return this.ackRequired;
    }

    public void setAckRequired(boolean ackRequired) {
        this.ackRequired = ackRequired;
    }

    public int getIntervalSeconds() {
        return this.intervalSeconds;
    }

    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
    }

    /**
     * Returns a fixed label, not the field values.
     */
    public String toString() {
        return "IMA_ICAKeepAliveInfo";
    }
}
