package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.DataTypes.WizardController;

/**
 * Reverts or commits the filter panel when wizard button 4 or 16 is used.
*/
class WizardStepHandler extends WizardController {

    private ServerFilterPanel listener;

    public WizardStepHandler(ServerFilterPanel listener) {
	super(20);
	this.listener = listener;
    }

    public boolean handleStep(int stepID) {
	boolean enable = true;
	switch(stepID) {
	case 4:
	    listener.revert();
	    break;
	case 16:
	    listener.commit();
	// Case 16 runs into default, which adds nothing.
	default:
		break;
	}
	// Always true, whatever the step id.
	return enable;
    }
}
