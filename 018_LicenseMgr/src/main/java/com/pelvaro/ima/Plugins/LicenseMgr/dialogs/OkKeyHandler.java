/*
 * Key binding for LicenseRefreshDialog that calls handleOK on key code 16 and reports every key as
 * handled.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class OkKeyHandler extends InputBinding
{
	private final LicenseRefreshDialog dialog;
	
	public OkKeyHandler(LicenseRefreshDialog dialog) 
	{
		super(20);
		this.dialog = dialog;
	}

	public boolean matches(int keyCode) 
	{
		if (keyCode == 16)
			dialog.handleOK();
		
		return true;
	}
}
