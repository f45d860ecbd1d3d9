package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/* ************************************************************ */
/* * NESTED IMPLEMENTATION OF THE PRIMARY MASTER QUERY CALLBACK * */
/* * Handles the return of the 'query primary master' SSC       * */
/* ************************************************************ */
/**
 *      Completes the pending request with the outcome of the primary master query 
 */
class PrimaryMasterCheck implements Scorer {
    private final PendingRequest entry;
    PrimaryMasterCheck(PendingRequest entry) {
        this.entry = entry;
    }
    public int compare(ImaEvent request) {
		OperationResult result = RmServerCache.masterQuerySalOf(PendingRequest.getOwner(entry)).QueryPrimaryMaster_R(request, new IntValue(), new IntValue());
		if(result.isSuccess()) {
		    // flag is set before complete runs, so completion can read it.
		    entry.flag = true;
			entry.complete(true);
		} else {
			entry.complete(false);
		}
		// The query's outputs are discarded. Only success decides the completion.
		return result.value;
	}
}
