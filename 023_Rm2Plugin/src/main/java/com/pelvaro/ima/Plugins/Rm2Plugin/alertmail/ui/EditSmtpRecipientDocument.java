/*
 * Holds the four recipient strings for SMTP alerts (address, display name, from address and reply
 * address) and ties them to the helper's channel. setupViews maps reply codes 101 and 102 to
 * handleRecipientSettings and handleSetRecipientSettings. onActivate calls encodeFlag, and a reply
 * handled by handleRecipientSettings decodes the four values, marks the document loaded and fires
 * DataUpdated. Views edit through the setters, and save, after finishViews, passes the fields to
 * encodeStrings; a failed call or a failed reply to it raises the same error message.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmAlertsAutoSalClient;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;

public class EditSmtpRecipientDocument extends BaseDocument
{

    /**
     * The helper is created before setupViews because setupViews reads the helper's channel and
     * would fail on a null helper.
     */
    public EditSmtpRecipientDocument(ResourceTreeNode context)
    {
        super(context);
        helper = new RmAlertsAutoSalClient(RmPlugin.getInstance());
        loaded = false;
        setupViews();
    }

    public String getAddress()
    {
        return address;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getFromAddress()
    {
        return fromAddress;
    }

    public String getReplyAddress()
    {
        return replyAddress;
    }

    public void setAddress(String newAddress)
    {
        address = newAddress;
    }

    public void setDisplayName(String newDisplayName)
    {
        displayName = newDisplayName;
    }

    public void setFromAddress(String newFromAddress)
    {
        fromAddress = newFromAddress;
    }

    public void setReplyAddress(String newReplyAddress)
    {
        replyAddress = newReplyAddress;
    }

    /**
     * False from construction until the first reply decodes successfully; nothing here sets it
     * back to false afterwards.
     */
    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Handlers are named by string, so renaming either handler method means changing its string
     * here as well.
     */
    public void setupViews()
    {
        // Replies are dispatched by name to the handler methods below
        createMapping(helper.getChannel(), (short)101, "handleRecipientSettings");
        createMapping(helper.getChannel(), (short)102, "handleSetRecipientSettings");
    }

    public void onActivate()
    {
        // When the call fails, DataUpdated is still fired so views refresh, with loaded still
        // false.
        if(helper.encodeFlag(this).isFailure())
            DataUpdated();
    }

    public void handleRecipientSettings(ImaEvent message)
    {
        // Fresh holders for each reply leave the fields untouched unless the whole decode
        // succeeds.
        StringValue local_address = new StringValue();
        StringValue local_displayname = new StringValue();
        StringValue local_fromaddr = new StringValue();
        StringValue local_replyaddr = new StringValue();
        if(helper.encodeQuad(message, local_address, local_displayname, local_fromaddr, local_replyaddr).isSuccess())
        {
            loaded = true;
            // Values are copied as decoded, with none of the null-to-empty substitution that the
            // server document applies.
            address = local_address.value;
            displayName = local_displayname.value;
            fromAddress = local_fromaddr.value;
            replyAddress = local_replyaddr.value;
        }
        // Fires on failure as well, so views are notified after every reply; on failure the fields
        // and loaded keep their earlier values.
        DataUpdated();
    }

    public void save()
    {
        // finishViews runs before the fields are read, so whatever it changes in them goes into
        // the save.
        finishViews();
        if(helper.encodeStrings(this, address, displayName, fromAddress, replyAddress).isFailure())
            showSaveError();
    }

    /**
     * Only failure is acted on; a successful reply changes no field and fires no DataUpdated.
     */
    public void handleSetRecipientSettings(ImaEvent message)
    {
        if(helper.encodeSeparator(message).isFailure())
            showSaveError();
    }

    private void showSaveError()
    {
        // The same error key and message code serve a failed save call and a failed save reply.
        ImaContext.getService().setIntProperty(RmPlugin.getString("ALERT_HANDLER_SET_SMTP_RECIPIENT_ERROR"), RmMessages.alertHandlerSetSmtpRecipientError);
    }

    public String toString()
    {
        return "EditSmtpRecipientDocument : ";
    }

    private RmAlertsAutoSalClient helper;
    private boolean loaded;
    /**
     * The string fields are null until a successful reply or a setter assigns them.
     */
    private String address;
    private String displayName;
    private String fromAddress;
    private String replyAddress;
}
