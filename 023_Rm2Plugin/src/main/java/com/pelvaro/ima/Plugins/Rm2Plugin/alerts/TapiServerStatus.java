package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

/**
 * TapiServerStatus is used to hold the status of a TAPI server.
 */

public class TapiServerStatus {
    /**
     * hostId and status are printed in hex, so hostId 16 shows as 0x10.
     */
    public String toString() {
        StringBuffer contentsAsString = new StringBuffer();
        contentsAsString.append("TAPIServerStatus" + "[" + "hostId=0x" + Integer.toHexString(hostId) + ", "
                + "status=0x" + Integer.toHexString(status) + "]");
        return contentsAsString.toString();
    }

    public int hostId;

    public int status;
}
