/*
 * Key binding that passes key ids to a UserEditView, calling its OnOK or OnCancel handler.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

class GroupsDialogKeys extends com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding {

	private final UserEditView dialog;
  GroupsDialogKeys(UserEditView dialog, int i)
   {
   	
      super(i);
	  this.dialog = dialog;
   }

   public boolean matches(int keyId)
   	{
	    // key id 16 confirms the dialog, 4 cancels it
	    if (keyId == 16) {
		    dialog.OnOK();
	    }
	    if (keyId == 4) {
		    dialog.OnCancel();
	    }
	    // Returns true for any key id, whether or not a handler ran.
	    return true;
	}
}
