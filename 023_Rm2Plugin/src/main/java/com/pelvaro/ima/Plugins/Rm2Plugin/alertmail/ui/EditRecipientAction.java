/*
 * Action labelled from the plugin string table; each firing constructs a new SmtpRecipientEditView
 * on the owner's context and keeps no reference to it, so the constructor call is the whole effect
 * here.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

public class EditRecipientAction extends BaseAction
{

    public EditRecipientAction(SmtpConfigView owner)
    {
        super(RmPlugin.getString("ALERT_HANDLER_SMTP_RECIPIENT_EDIT"));
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        new SmtpRecipientEditView(owner.context);
    }

    private final SmtpConfigView owner;
}
