/*
 * Holds the ack, ping, legacy-ack and level settings, keeps level within 0 to 10, and tracks a
 * dirty flag that records whether a setter changed a value. readFrom and writeTo both clear dirty,
 * so it covers only changes made since the last transfer in either direction.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;

public class ServerFeatureSettings {
    public static final int MAX_LEVEL = 10;
    public static final int DEFAULT_LEVEL = 5;
    public static final int BUFFER_LIMIT = 16;
    public static final int LARGE_LIMIT = 160;
    private boolean ackEnabled = true;
    private boolean pingEnabled = true;
    private boolean legacyAckEnabled = true;
    private int level = 5;
    private boolean dirty = false;

    public ServerFeatureSettings() {
    }

    public ServerFeatureSettings(boolean legacyAckEnabled, boolean ackEnabled, boolean pingEnabled, int level) {
        this.legacyAckEnabled = legacyAckEnabled;
        this.ackEnabled = ackEnabled;
        this.pingEnabled = pingEnabled;
        // Clamps to 0..10, so -3 becomes 0 and 12 becomes 10. Building an instance does not set
        // dirty.
        this.level = level < 0 ? 0 : (level > 10 ? 10 : level);
    }

    public boolean getAckEnabled() {
        return this.ackEnabled;
    }

    public void setAckEnabled(boolean enabled) {
        // Once dirty is true it stays true until setDirty, readFrom or writeTo clears it; setting
        // the same value again leaves it as it was.
        this.dirty = this.dirty || this.ackEnabled != enabled;
        this.ackEnabled = enabled;
    }

    public boolean getPingEnabled() {
        return this.pingEnabled;
    }

    public void setPingEnabled(boolean enabled) {
        this.dirty = this.dirty || this.pingEnabled != enabled;
        this.pingEnabled = enabled;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        // Compares the raw argument before clamping, so with level already 10, setLevel(15) marks
        // dirty although the stored level stays 10.
        this.dirty = this.dirty || this.level != level;
        this.level = level < 0 ? 0 : (level > 10 ? 10 : level);
    }

    public boolean getLegacyAckEnabled() {
        return this.legacyAckEnabled;
    }

    public void setLegacyAckEnabled(boolean enabled) {
        this.dirty = this.dirty || this.legacyAckEnabled != enabled;
        this.legacyAckEnabled = enabled;
    }

    public boolean getDirty() {
        return this.dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void readFrom(ImaEvent dataReader, byte format) {
        int messageType = dataReader.getEventId() & Short.MAX_VALUE;
        // The legacy flag comes before the others only in events whose id, with the top bit masked
        // off, is 519; for other ids legacyAckEnabled keeps its value.
        if (messageType == 519) {
            this.legacyAckEnabled = dataReader.readBoolean();
        }
        this.ackEnabled = dataReader.readBoolean();
        this.pingEnabled = dataReader.readBoolean();
        this.level = dataReader.readInt();
        // Out-of-range values from the wire are clamped as in setLevel, and dirty is not set.
        if (this.level > 10) {
            this.level = 10;
        }
        if (this.level < 0) {
            this.level = 0;
        }
        this.dirty = false;
    }

    public void writeTo(CommandBuffer dataWriter, byte format) {
        // Writes only ack, ping and level, which is the layout readFrom expects for events other
        // than 519.
        dataWriter.writeBoolean(this.ackEnabled);
        dataWriter.writeBoolean(this.pingEnabled);
        dataWriter.writeInt(this.level);
        this.dirty = false;
    }
}
