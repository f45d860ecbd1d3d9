package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;

/**
 * Callback for an asynchronous runtime request; passes the parsed result back to the view.
 */
class DomainListCallback 
implements Scorer {

	private final RuntimeZoneClient runtimeService;
	private final AccountEnumerationView owner;
	
	DomainListCallback(AccountEnumerationView owner, RuntimeZoneClient runtimeService) {
        this.owner = owner;
        this.runtimeService = runtimeService;
    }
	
    /**
     * Auto-clear is switched off before the result is parsed, whether or not the request
     * succeeded. Always returns 0.
     */
    public int compare(ImaEvent evt) {
		AccountEnumerationView.applyAutoClear(owner, false);
		
		OperationResult or = runtimeService.parseResult(evt);
		
		// The success flag, not the full result, is passed to the view.
		AccountEnumerationView.applyDcAvailable(owner, or.isSuccess());
	
		return 0;
	}
}
