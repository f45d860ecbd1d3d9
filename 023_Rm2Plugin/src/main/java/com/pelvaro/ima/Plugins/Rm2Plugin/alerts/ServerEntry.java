/*
 * Plain mutable pair of an integer host id and a port number.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

public class ServerEntry {
    public int hostId;

    public int port;
}
