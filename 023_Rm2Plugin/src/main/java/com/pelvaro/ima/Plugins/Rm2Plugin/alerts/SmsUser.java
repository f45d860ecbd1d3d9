/*
 * Record of an SMS user, linking a phone number and status to the SmsGateway that serves the user.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

/**
 * SmsUser is used to hold SMS user data.
 */

public class SmsUser {
    public SmsUser(int id, String name, String description, String phone, SmsGateway gateway, int status) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.phone = phone;
        this.gateway = gateway;
        this.status = status;
    }

    public String toString() {
        StringBuffer contentsAsString = new StringBuffer();
        // Nests the gateway's text, which in turn nests its protocol, so one user line shows the
        // whole chain. A null gateway prints as null.
        contentsAsString.append("SMSUser" + "[" + "id=" + id + ", " + "name=" + "\"" + name + "\"" + ", "
                + "description=" + "\"" + description + "\"" + ", " + "phone=" + "\"" + phone + "\"" + ", "
                + "gateway=" + gateway + ", " + "status=" + status + "]");
        return contentsAsString.toString();
    }

    public int id;

    public String name;

    public String description;

    public String phone;

    public SmsGateway gateway;

    public int status;
}
