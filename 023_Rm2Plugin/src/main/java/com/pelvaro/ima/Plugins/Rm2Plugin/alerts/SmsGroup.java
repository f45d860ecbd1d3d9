/*
 * Record of a named SMS group whose members are kept in an untyped Vector.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

import java.util.Vector;

/**
 * SmsGroup is used to hold SMS user group data.
 */

public class SmsGroup {
    public SmsGroup(int id, String name, Vector members) {
        this.id = id;
        this.name = name;
        // Keeps the caller's Vector itself, so later changes to that Vector show up in this group.
        this.members = members;
    }

    public String toString() {
        StringBuffer contentsAsString = new StringBuffer();
        contentsAsString.append("SMSGroup" + "[" + "id=" + id + ", " + "name=" + "\"" + name + "\"" + ", "
                + "members=" + members + "]");
        return contentsAsString.toString();
    }

    public int id;

    public String name;

    public Vector members;
}
