/*
 * Key binding for a CurrentSystemView that calls releaseLoader when the modifiers equal 4, and
 * reports a match for any modifiers.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class SystemKeyHandler extends InputBinding {

	private final CurrentSystemView owner;
	
SystemKeyHandler(CurrentSystemView owner, int vKey) {
		super(vKey);
		this.owner = owner;
	}

// Releases the view's loader on code 4
public boolean matches(int modifiers) {
		if (modifiers == 4) {
			owner.releaseLoader();
		}

		return true;
	}

}
