/*
 * Plain holder for a version string and four untyped Vectors of hosts, users, gateways and groups.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import java.util.Vector;

public class ServerListConfig {
    public String version;

    public Vector hosts;

    public Vector users;

    public Vector gateways;

    public Vector groups;
}
