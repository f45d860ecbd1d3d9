/*
 * Plain mutable record of a host's descriptive strings plus the array of MAPI servers it lists.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

public class HostConfig {
    public String name;

    public String phone;

    public String address;

    public String status;

    public String mode;

    public String description;

    public MapiServer servers[];
}
