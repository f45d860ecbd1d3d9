package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.util.Vector;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.ConfirmDeleteDialog;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;

public class DeleteFeeProfileDialog extends ConfirmDeleteDialog {
    FeeProfile profile;
    private final FeeProfileSelectionDocument resources;

    public DeleteFeeProfileDialog(FeeProfileSelectionDocument resources,  FeeProfile profile, Vector usingCostCentres) {
        super(usingCostCentres);
        this.resources = resources;
        this.profile = profile;
        // Both fields are assigned before buildContent and init run, so any call to
        // getMessage from them finds profile set.
        buildContent();
        init();
    }
    
    protected String getMessage() {
        return RmPlugin.getFormattedString("BILLING_DELETE_FP_CC_MSG",
                new String[] {profile.getName()});
    }
}
