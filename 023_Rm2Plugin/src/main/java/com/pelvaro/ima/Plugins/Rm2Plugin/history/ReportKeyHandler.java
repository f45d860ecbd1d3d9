package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class ReportKeyHandler extends InputBinding {

	private final SystemSummaryView owner;

	ReportKeyHandler(SystemSummaryView owner, int vKey) {
		super(vKey);
		this.owner = owner;
	}

	/**
	 * Handle the key. Releases the view's loader on code 4.
	 * 
	 * @return always true.
	 */
	public boolean matches(int modifiers) {
		// Only modifier value 4 releases the loader; every other value leaves it alone.
		if (modifiers == 4) {
			owner.releaseLoader();
		}
		
		return true;
	}	
}
