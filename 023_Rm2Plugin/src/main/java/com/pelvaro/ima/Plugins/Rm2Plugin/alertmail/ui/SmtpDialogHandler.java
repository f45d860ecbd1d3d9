/*
 * Handles the buttons of the SMTP server edit dialog. Button 4 only detaches help, button 16 saves
 * the owner's model and then detaches help, and both return true.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class SmtpDialogHandler extends InputBinding
{

    SmtpDialogHandler(SmtpServerEditView owner, int accepted)
    {
        super(accepted);
        this.owner = owner;
    }

    public boolean matches(int button)
    {
        if(button == 4)
        {
            owner.detachHelp();
            return true;
        }
        if(button == 16)
        {
            // Saving comes before detachHelp.
            owner.model.save();
            owner.detachHelp();
            return true;
        } else
        {
            // Any value other than 4 or 16 does nothing and returns false.
            return false;
        }
    }

    private final SmtpServerEditView owner;
}
