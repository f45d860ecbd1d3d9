/*
 * Key binding that hands key ids to a GroupEditView, calling its OnOK or OnCancel handler.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

class UsersDialogKeys extends com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding 
{
    private final GroupEditView dialog;

    UsersDialogKeys(GroupEditView dialog, int i)
    {
    	
        super(i);
	  this.dialog = dialog;
    }

    public boolean matches(int keyId)
    {
        // key id 16 confirms the dialog, 4 cancels it
        if (keyId == 16)
        {
            dialog.OnOK();
        }

        if (keyId == 4)
        {
            dialog.OnCancel();
        }
        // Every key id reports a match, including ids that call neither handler.
        return true;
    }
    
}
