/*
 * Holds a TAPI server's id, device names and prefixes. One status word is split into a single flag
 * bit, 0x1000, kept in flags, while the remaining bits are kept in status.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

public class TapiServer {

    public boolean isFlagged() {
        // Get the value of the flag
        return (flags & 0x1000) == 4096;
    }

    public void setFlagged(boolean flag) {
        // Clear the valid flag then set to the desired value
        flags = (flags & ~0x1000) | (flag ? 4096 : 0);
    }

    /**
     * Example: bits 0x1003 give status 0x3 and flags 0x1000. Flags is overwritten in full, so any
     * other bits held in it are cleared.
     */
    public void setStatusBits(int bits) {
        // Clear out the flag then store remainder in status
        status = bits & ~0x1000;
        flags = bits & 0x1000;
    }

    public String toString() {
        StringBuffer contentsAsString = new StringBuffer();
        // devices must be non-null here, since its length is printed.
        contentsAsString.append("TAPIServer" + "[" + "id=0x" + Integer.toHexString(id) + ", " + "flags=0x"
                + Integer.toHexString(flags) + ", " + "status=0x" + Integer.toHexString(status) + ", "
                + "isdnDevice=" + "\"" + isdnDevice + "\"" + " " + "prefix" + " " + "\"" + isdnPrefix + "\"" + ", "
                + "analogueDevice=" + "\"" + analogueDevice + "\"" + " " + "prefix" + " " + "\"" + analoguePrefix
                + "\"" + ", " + "nDevices=" + devices.length + "]");
        return contentsAsString.toString();
    }

    public int id;

    public int flags;

    public int status;

    public String analogueDevice;

    public String analoguePrefix;

    public String isdnDevice;

    public String isdnPrefix;

    public String devices[];
}
