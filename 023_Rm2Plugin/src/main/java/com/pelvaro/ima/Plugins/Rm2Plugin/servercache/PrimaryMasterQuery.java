package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/* **************************************************************** */
/* * NESTED IMPLEMENTATION OF THE QueryPrimaryMaster CALLBACK     * */
/* * Handles the return of the QueryPrimaryMaster call            * */
/* **************************************************************** */
/**
 *      Adds the looked up server to the cache if the primary master answers,
 *      otherwise keeps it as pending
 */
class PrimaryMasterQuery  implements Scorer {
    private final RmServerCache cache;
    PrimaryMasterQuery(RmServerCache cache) {
        this.cache = cache;
    }
    
    public int compare(ImaEvent request) {
        RequestState state = (RequestState)request.getPayload();
        // The query's outputs are discarded. Only success matters.
        OperationResult result = RmServerCache.masterQuerySalOf(cache).QueryPrimaryMaster_R(request, new IntValue(), new IntValue());
		if (result.isSuccess()) {
			// Success confirms the server with notification, a sort rebuild and app registration.
			// Failure parks it as pending, so lookups still answer for it.
			RmServerCache.addServerTo(cache, state.index, state.name, state.value, true, true, true);
		} else {
			RmServerCache.addPendingServerTo(cache, state.index, state.name, state.value);
		}
		// 0 is returned whatever the query result was.
		return 0;
    }
}
