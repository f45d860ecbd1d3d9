/*
 * Action labelled from the plugin string table; each firing calls testConfiguration on the owner's
 * model and reads no result from it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

public class TestSmtpAction extends BaseAction
{

    public TestSmtpAction(SmtpConfigView owner)
    {
        super(RmPlugin.getString("ALERT_HANDLER_SMTP_TEST"));
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.model.testConfiguration();
    }

    private final SmtpConfigView owner;
}
