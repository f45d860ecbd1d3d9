package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfileNotifier;

/**
 * Runnable that confirms and performs the deletion of a fee profile.
 */

class DeleteFingerprintTask implements Runnable {

    /**
     * The document handling the command.
     */

    private final FeeProfileSelectionDocument document;

    /**
     * The selection document passed on with the delete request.
     */

    private FeeProfileSelectionDocument selection;

    /**
     * The fee profile to be deleted.
     */
    
    private FeeProfile profile;

    /**
     * The cost centres passed on with the delete request.
     */
    
    private Vector costCentres;

    public DeleteFingerprintTask(FeeProfileSelectionDocument document,
				 FeeProfileSelectionDocument selection,
				 FeeProfile profile,
				 Vector costCentres) {
	this.document = document;
	this.selection = selection;
	this.profile = profile;
	this.costCentres = costCentres;
    }

    /**
     * The notifier is posted before the dialog opens. Only command 16 from the dialog goes on to
     * the delete; any other command returns without contacting the server.
     */
    public void run() {
	/*
	 * First, put up a dialog confirming the operation.
	 */
	
	FeeProfileNotifier.dispatch(5, null, null);
	DeleteFeeProfileDialog dialog =
	    new DeleteFeeProfileDialog(document, profile, costCentres);

	// The dialog is modal, so its result is set once showDialog returns.
	dialog.showDialog();
	int cmd = dialog.getResult();
	if (cmd != 16)
	    return;

	/*
	 * It is confirmed -- send the delete request to the server.
	 */

	Vector ids = new Vector(costCentres.size());
	Vector names = new Vector(costCentres.size());
	// ids and names are parallel: index i in both refers to the same cost centre. An empty
	// costCentres sends two empty lists.
	for (int i = 0; i < costCentres.size(); i++) {
	    CostCentre cc = (CostCentre) costCentres.elementAt(i);
	    ids.add(cc.getDescription());
	    names.add(cc.getName());
	}
	
	// The service is looked up from document, but selection is the one passed with the request.
	OperationResult rc = FeeProfileSelectionDocument.getService(document).getUserCostCentres(
							   selection,
							   profile.getDescription(),
							   names,
							   ids);

	// The success notification is posted only when the delete did not fail.
	if (rc.isFailure()) {
	    /*
	     * Failed: put up an error message.
	     */
	    ImaContext.getService().setIntProperty(
		RmPlugin.getString("BILLING_DELETE_FP_ERR"),
		rc.value);
	    return;
	} else {
	    /*
	     * Successfully deleted.
	     */
	    FeeProfileNotifier.dispatch(0, null, null);
	}
    }

}
