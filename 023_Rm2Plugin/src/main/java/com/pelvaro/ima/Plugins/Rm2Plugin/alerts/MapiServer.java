/*
 * Value object keyed by an integer host id. Its index is carried along and printed but plays no
 * part in equality or hashing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

/**
 * MapiServer is used to hold the identity of a MAPI server.
 */

public class MapiServer {
    /**
     * Defaults to host id 0 and, through the single-argument constructor, to index 2.
     */
    public MapiServer() {
        this(0);
    }

    public MapiServer(MapiServer that) {
        this(that.hostId, that.index);
    }

    public MapiServer(int hostId) {
        this(hostId, 2);
    }

    public MapiServer(int hostId, int index) {
        this.hostId = hostId;
        this.index = index;
    }

    /**
     * Two servers with the same hostId are equal even if their index differs, so a hash set or map
     * keeps only one of them.
     */
    public boolean equals(Object obj) {
        if (obj instanceof MapiServer && this.hostId == ((MapiServer) obj).hostId)
            return true;

        return false;
    }

    public int hashCode() {
        return hostId;
    }

    public String toString() {
        StringBuffer contentsAsString = new StringBuffer();
        contentsAsString.append("MAPIConfiguredServer" + "[" + "hostId=0x" + Integer.toHexString(hostId) + ":" + index
                + "]");
        return contentsAsString.toString();
    }

    public int hostId;

    public int index;
}
