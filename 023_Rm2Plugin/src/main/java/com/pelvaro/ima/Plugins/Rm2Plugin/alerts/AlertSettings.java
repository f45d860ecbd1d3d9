package com.pelvaro.ima.Plugins.Rm2Plugin.alerts;

public class AlertSettings
{
    public String serverName;

    public boolean enabled;
    public String smtpHost;
    public String smtpUser;
    public String smtpPassword;
    public boolean useTls;

    /**
     * Both start as empty arrays, never null unless reassigned.
     */
    public String[] contactEmails = {};
    public String[] contactPhones = {};
}
