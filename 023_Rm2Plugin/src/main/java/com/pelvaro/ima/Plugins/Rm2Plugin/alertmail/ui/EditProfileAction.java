/*
 * Each firing builds a new profile edit view for the owner and its MailConfigDocument and calls
 * attachHelp on it; the view is not kept here.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import java.awt.event.ActionEvent;

class EditProfileAction extends com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction
{

    EditProfileAction(MailConfigView owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    /**
     * getOwner must return a MailConfigDocument, or the cast throws ClassCastException.
     */
    public void actionPerformed(ActionEvent e)
    {
        (new MapiProfileEditView(owner, (MailConfigDocument)owner.getOwner())).attachHelp();
    }

    private final MailConfigView owner;
}
