/*
 * Plain mutable record of a device's type, name, address and port, with no behaviour.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

public class DeviceInfo {
    public short type;

    public String name;

    public String address;

    public short port;
}
