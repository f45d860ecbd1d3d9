/*
 * Pairs a numeric protocol id with a name. SmsGateway holds one and prints it inside its own text.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

/**
 * SmsProtocol is used to hold SMS protocol identifiers.
 */

public class SmsProtocol {
    public SmsProtocol(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String toString() {
        StringBuffer contentsAsString = new StringBuffer();
        // The name is quoted in the output, and a null name prints as "null".
        contentsAsString.append("SMSProtocol" + "[" + "id=" + id + ", " + "name=" + "\"" + name + "\"" + "]");
        return contentsAsString.toString();
    }

    public int id;

    public String name;
}
