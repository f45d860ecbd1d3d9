package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntHolder;
import com.pelvaro.ima.Ext.Framework.callbacks.MessageCallback;

/* ************************************************************ */
/* * NESTED IMPLEMENTATION OF THE PRIMARY MASTER QUERY CALLBACK * */
/* * Handles the return of the 'query primary master' SSC       * */
/* ************************************************************ */
/**
 *      Completes the pending request with the outcome of the primary master query 
 */
class PrimaryMasterCheck implements MessageCallback {
    private final PendingRequest entry;
    PrimaryMasterCheck(PendingRequest entry) {
        this.entry = entry;
    }
    public int onReply(DataMessage request) {
		ImaResult result = RmServerCache.masterQuerySalOf(PendingRequest.getOwner(entry)).QueryPrimaryMaster_R(request, new IntHolder(), new IntHolder());
		if(result.succeeded()) {
		    // flag is set before complete runs, so completion can read it.
		    entry.flag = true;
			entry.complete(true);
		} else {
			entry.complete(false);
		}
		// The query's outputs are discarded. Only success decides the completion.
		return result.code;
	}
}
