package com.pelvaro.ima.Plugins.LicenseMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * 
 * Handler that handles escape and ok keys based on whether they are enabled for
 * the dialog.
 * <p>
 * It subclasses InputBinding so that it can be disabled whenever a
 * secondary operation is in progress.
 */
class DialogKeyHandler extends InputBinding
{
  	private final LicenseDialog owner;
  
  	/** Constructor */
  	DialogKeyHandler(LicenseDialog owner, int listenerID)
  	{
  		// The listener ID lets LicenseDialog.setBusy switch this handler off while an operation is
  		// pending.
  		super( listenerID);
  		this.owner = owner;
  	}
  
  
  	/** Handle the key event */
  	public boolean matches(int keyCode)
  	{
  		// Only these two codes act; every other code is ignored.
  		if( keyCode == 16)
  			owner.handleOK();
  		else if( keyCode == 4)
  			owner.closeDialog();
  
  		// this type of listener always gobbles the event
  		return true;
  	}
}
