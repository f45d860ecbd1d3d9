/*
 * Record of an SMS gateway, filled in one constructor call. Its fields are public and can be
 * changed afterwards.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

/**
 * SmsGateway is used to hold SMS gateway data.
 */

public class SmsGateway {
    public SmsGateway(int id, String name, String phone, SmsProtocol protocol, int lineMode, int status) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.protocol = protocol;
        this.lineMode = lineMode;
        this.status = status;
    }

    /**
     * Embeds the protocol through its own toString, giving text such as SMSGateway[id=3, name="x",
     * ..., protocol=SMSProtocol[...]]. Null strings print as null.
     */
    public String toString() {
        StringBuffer contentsAsString = new StringBuffer();
        contentsAsString.append("SMSGateway" + "[" + "id=" + id + ", " + "name=" + "\"" + name + "\"" + ", "
                + "phone=" + "\"" + phone + "\"" + ", " + "protocol=" + protocol + ", " + "lineMode=" + lineMode + ", "
                + "status=" + status + "]");
        return contentsAsString.toString();
    }

    public int id;

    public String name;

    public String phone;

    public SmsProtocol protocol;

    public int lineMode;

    public int status;
}
