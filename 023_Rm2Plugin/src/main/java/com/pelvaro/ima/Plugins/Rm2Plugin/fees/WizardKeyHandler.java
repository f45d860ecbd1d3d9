/*
 * Input binding for a fees view that handles codes 16 and 4 and reports every other code as not
 * matched.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class WizardKeyHandler extends InputBinding {
	private final FeesView view;

	public WizardKeyHandler(FeesView feesview) {
		super(20);
		view = feesview;
	}

	public boolean matches(int i) {
		switch (i) {
		default:
			return false;

		case 16: // '\020'
			FeesDocument feesdocument = (FeesDocument) view.getOwner();
			// The owner may be absent; pending work still runs and code 16 still counts as
			// matched.
			if (feesdocument != null) {
				view.setActive2(false);
				feesdocument.update();
			}
			view.executePending(false);
			return true;

		case 4: // '\004'
			view.executePending(false);
			break;
		}
		return true;
	}
}
