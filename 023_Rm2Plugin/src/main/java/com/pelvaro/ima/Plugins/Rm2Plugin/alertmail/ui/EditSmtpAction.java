/*
 * Action labelled from the plugin string table; each firing constructs a new SmtpServerEditView on
 * the owner's context and keeps no reference to it, so the constructor call is its whole effect.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

public class EditSmtpAction extends BaseAction
{

    public EditSmtpAction(SmtpConfigView owner)
    {
        super(RmPlugin.getString("ALERT_HANDLER_SMTP_EDIT"));
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        new SmtpServerEditView(owner.context);
    }

    private final SmtpConfigView owner;
}
