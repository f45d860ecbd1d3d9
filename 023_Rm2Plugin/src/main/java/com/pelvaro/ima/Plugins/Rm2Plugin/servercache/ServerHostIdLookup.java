/*
 * Handles the reply to a host-id-by-name request sent by fetchIdFromNetwork. Under the
 * RequestState monitor it parses the reply, copies the id into state.index on success and turns
 * any exception into an unknown-failure result, whose code it returns.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/* **************** */
/* * CALLBACK SSC * */
/* **************** */
/*
 *      Handles the reply to a request for the host id of a named server. 
 */
class ServerHostIdLookup implements Scorer {
    private final RmServerCache cache;
    ServerHostIdLookup(RmServerCache cache) {
        this.cache = cache;
    }
    public int compare(ImaEvent request) {
        RequestState state = (RequestState)request.getPayload();
        synchronized (state) {
	        try {
	            IntValue id = new IntValue();                
	            state.result = RmServerCache.commSrvSalOf(cache).GetHostIDByServerName_R(request, id);
	            if (state.result.isSuccess()) {
	                state.index = id.value;
	            }
	        } catch (Exception e) {
	            state.result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
	        } finally {
	            // Set in finally, so the waiting thread is released on every path; that thread
	            // checks done before waiting in case this runs first.
	            state.done = true;
	            state.notify();
	        }
     	}
        return state.result.value;
     }
}
