package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

/**
 * The RAVE (VE memory buffer) settings of the farm or of a server: whether the buffer is enabled,
 * whether the default buffer size is used and the buffer size, plus (for a server) whether the
 * farm settings apply. The farm request carries the default-buffer flag and the size as its
 * second and third values, which FarmDocument reads as isReconnectEnabled and getTimeout. Every
 * setter marks the settings modified; FarmDocument commits them while isDirty holds.
 */
public class RaveFarmInfo
{
    private boolean useFarmSettings;
    private boolean enabled;
    private boolean defaultBuffer;
    private int bufferSize;
    private boolean modified;

    public RaveFarmInfo()
    {
        this(true, false, true, 0);
    }

    public RaveFarmInfo(boolean useFarmSettings, boolean enabled, boolean defaultBuffer, int bufferSize)
    {
        this.useFarmSettings = useFarmSettings;
        this.enabled = enabled;
        this.defaultBuffer = defaultBuffer;
        this.bufferSize = bufferSize;
    }

    public boolean isUseFarmSettings() { return useFarmSettings; }
    public void setUseFarmSettings(boolean use) { useFarmSettings = use; modified = true; }

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; modified = true; }

    public boolean isDefaultBuffer() { return defaultBuffer; }
    public void setDefaultBuffer(boolean defaultBuffer) { this.defaultBuffer = defaultBuffer; modified = true; }

    public int getBufferSize() { return bufferSize; }
    public void setBufferSize(int size) { bufferSize = size; modified = true; }

    /** The default-buffer flag, as the second value of the farm request. */
    public boolean isReconnectEnabled() { return defaultBuffer; }
    /** The buffer size, as the third value of the farm request. */
    public int getTimeout() { return bufferSize; }

    public boolean isDirty() { return modified; }
    public void setModified(boolean modified) { this.modified = modified; }
}
