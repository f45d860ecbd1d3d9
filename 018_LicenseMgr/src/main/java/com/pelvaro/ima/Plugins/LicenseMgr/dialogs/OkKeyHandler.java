package com.pelvaro.ima.Plugins.LicenseMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ShortcutKeyHandler;

/**
 * Only code 16 acts, by calling handleOK; every key still returns true.
 */
class OkKeyHandler extends ShortcutKeyHandler
{
	private final LicenseRefreshDialog dialog;
	
	public OkKeyHandler(LicenseRefreshDialog dialog) 
	{
		super(20);
		this.dialog = dialog;
	}

	public boolean handleKey(int keyCode) 
	{
		if (keyCode == 16)
			dialog.handleOK();
		
		return true;
	}
}
