/*
 * Routes operation codes from the apply item to its view: 4 closes the dialog, 16 validates then
 * applies, and every code reports a match.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.applyproperties;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 *  Operation handler for the apply action 
 */
class ApplyKeyHandler  extends InputBinding {
	
	private final ApplyPropertiesView owner;

	ApplyKeyHandler(ApplyPropertiesView owner, int keys) {
		super(keys);
		this.owner = owner;
	}

	public boolean matches(int op)
	{
		if (op == 4) {
			owner.commitOperation();
		}
		else
			if (op == 16) {
				owner.applyIfValid();
			}
		return true;
	}
}
