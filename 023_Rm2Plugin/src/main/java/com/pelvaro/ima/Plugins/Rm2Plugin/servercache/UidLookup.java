package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/* ****************************************************** */
/* * NESTED IMPLEMENTATION OF THE LOOKUP CALLBACK        * */
/* * Handles the return of the 'get uid by host id' SSC- * */
/* ****************************************************** */
/**
 *              Stores the uid looked up by the mfServerSal and then queries the primary master
 */
class UidLookup  implements Scorer {
     
    private final RmServerCache cache;
    UidLookup (RmServerCache cache) {
        this.cache = cache;
    }
    public int compare(ImaEvent request) {
        RequestState state = (RequestState)request.getPayload();
        try {
            	// The uid is written into state.value. On failure the chain stops, and the server
            	// is neither confirmed nor parked as pending.
            	OperationResult result = cache.mfServerSal.GetUIDByHostID_R(request, state.value);
        		if (result.isSuccess()) {
        			RmServerCache.queryPrimaryOf(cache, state);
        		}
        } catch (Exception e) {
			state.result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		
        // This is the result of the earlier lookup, unless an exception replaced it here.
        return state.result.value;
    }
}
