/*
 * Holds the SMTP server settings for alerts (host, port, auth mode, user name, password and SSL
 * flag) and ties them to the helper's channel. setupViews maps reply codes 99 and 100 to
 * handleServerSettings and handleSetServerSettings. onActivate calls encodeNull, and a successful
 * reply fills the fields, turning null strings into empty ones, before loaded is set and
 * DataUpdated fires. Views change values through the setters, and save runs finishViews and then
 * passes the fields to encodeStringRecord in the same order the reply is decoded. A failed save
 * call and a failed save reply both show the same error.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmAlertsAutoSalClient;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;

public class EditSmtpServerDocument extends BaseDocument
{

    public EditSmtpServerDocument(ResourceTreeNode context)
    {
        // The helper must exist before setupViews, which reads its channel.
        super(context);
        // authMode starts at 0, so isAuthEnabled is false until a reply or setAuthEnabled changes
        // it.
        authMode = 0;
        helper = new RmAlertsAutoSalClient(RmPlugin.getInstance());
        loaded = false;
        setupViews();
    }

    public String getHost()
    {
        return host;
    }

    public int getPort()
    {
        return port;
    }

    public String getUsername()
    {
        return username;
    }

    public String getPassword()
    {
        return password;
    }

    /**
     * Only the value 1 counts as enabled; a decoded authMode of 0, 2 or any other value reads as
     * false.
     */
    public boolean isAuthEnabled()
    {
        return authMode == 1;
    }

    public boolean isUseSsl()
    {
        return useSsl;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void setHost(String newHost)
    {
        host = newHost;
    }

    public void setPort(int newPort)
    {
        port = newPort;
    }

    public void setUseSsl(boolean newUseSsl)
    {
        useSsl = newUseSsl;
    }

    public void setAuthEnabled(boolean newAuthEnabled)
    {
        // Maps true to 1 and false to 0, so after a call only those two values remain, and a
        // decoded value such as 2 is overwritten.
        authMode = !newAuthEnabled ? 0 : 1;
    }

    public void setUsername(String newUsername)
    {
        username = newUsername;
    }

    public void setPassword(String newPassword)
    {
        password = newPassword;
    }

    /**
     * Handler names are strings here, so renaming either handler method requires changing its
     * string too.
     */
    public void setupViews()
    {
        // Replies are dispatched by name to the handler methods below
        createMapping(helper.getChannel(), (short)99, "handleServerSettings");
        createMapping(helper.getChannel(), (short)100, "handleSetServerSettings");
    }

    public void onActivate()
    {
        // On failure DataUpdated fires at once so views still refresh, with loaded still false.
        if(helper.encodeNull(this).isFailure())
            DataUpdated();
    }

    public void handleServerSettings(ImaEvent message)
    {
        StringValue local_host = new StringValue();
        IntValue local_port = new IntValue();
        IntValue local_authmode = new IntValue();
        StringValue local_user = new StringValue();
        StringValue local_pass = new StringValue();
        BooleanValue local_ssl = new BooleanValue();
        // The decode order is host, port, auth mode, user, password, SSL, and save passes the same
        // six values in the same order.
        if(helper.encodeWideRecord(message, local_host, local_port, local_authmode, local_user, local_pass, local_ssl).isSuccess())
        {
            host = local_host.value;
            port = local_port.value;
            authMode = local_authmode.value;
            useSsl = local_ssl.value;
            username = local_user.value;
            password = local_pass.value;
            // Null strings become "", so after a load getHost, getUsername and getPassword do not
            // return null; a null password, for example, becomes "". Port, authMode and useSsl are
            // primitives and need no such step.
            host = host != null ? host : "";
            username = username != null ? username : "";
            password = password != null ? password : "";
            // loaded is set before DataUpdated, so the notified views already see true.
            loaded = true;
            DataUpdated();
        } else
        {
            // A failed decode leaves every field and loaded as they were, but the views are still
            // notified.
            DataUpdated();
        }
    }

    public void save()
    {
        // finishViews runs before the fields are read, so whatever it changes in them is included
        // in the save.
        finishViews();
        if(helper.encodeStringRecord(this, host, port, authMode, username, password, useSsl).isFailure())
            showSaveError();
    }

    public void handleSetServerSettings(ImaEvent message)
    {
        // Only failure is reported; a successful reply changes nothing and fires no DataUpdated.
        if(helper.encodeTrailer(message).isFailure())
            showSaveError();
    }

    private void showSaveError()
    {
        // Shared by a failed save call and a failed save reply.
        ImaContext.getService().setIntProperty(RmPlugin.getString("ALERT_HANDLER_SET_SMTP_DETAILS_ERROR"), RmMessages.alertHandlerSetSmtpDetailsError);
    }

    public String toString()
    {
        return "EditSmtpServerDocument : ";
    }

    public static final int MODE_NEW = 0;
    public static final int MODE_EDIT = 1;
    private RmAlertsAutoSalClient helper;
    private boolean loaded;
    private String host;
    private String username;
    private String password;
    /**
     * 0 until a reply or setPort assigns it.
     */
    private int port;
    /**
     * Holds the raw decoded int, so a value other than 0 or 1 stays here until setAuthEnabled
     * replaces it.
     */
    private int authMode;
    private boolean useSsl;
}
