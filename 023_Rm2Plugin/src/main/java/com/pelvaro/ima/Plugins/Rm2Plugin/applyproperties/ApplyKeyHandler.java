package com.pelvaro.ima.Plugins.Rm2Plugin.applyproperties;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationHandler;

/**
 *  Operation handler for the apply action 
 */
class ApplyKeyHandler  extends OperationHandler {
	
	private final ApplyPropertiesView owner;

	ApplyKeyHandler(ApplyPropertiesView owner, int keys) {
		super(keys);
		this.owner = owner;
	}

	/**
	 * Only ops 4 and 16 act. Any other op is ignored but still reported as handled.
	 */
	public boolean handleOperation(int op)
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
