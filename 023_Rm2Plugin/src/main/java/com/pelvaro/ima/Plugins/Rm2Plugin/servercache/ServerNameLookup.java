/*
 * Handles the reply to a name-by-id request sent by fetchNameFromNetwork. Under the RequestState
 * monitor it parses the name into state.name on success, turns any exception into an unknown
 * failure and returns the result code.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/* **************** */
/* * CALLBACK SSC * */
/* **************** */
/*
 *      Handles the return of the SSC which is called when the name of a Server is requested. 
 */
class ServerNameLookup  implements Scorer {
    private final RmServerCache cache;
    ServerNameLookup (RmServerCache cache) {
        this.cache = cache;
    }
    public int compare(ImaEvent request) {
        RequestState state = (RequestState)request.getPayload();
        synchronized (state) {
	        try {
	            StringValue name = new StringValue();                
	            state.result = RmServerCache.commSrvSalOf(cache).GetServerNameByHostID_R(request, name);
	            if (state.result.isSuccess()) {
	                state.name = name.value;
	            }
	        } catch (Exception e) {
	            state.result = new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
	        } finally {
	            // done and notify happen in finally, so the thread waiting up to 15 seconds in
	            // fetchNameFromNetwork is woken on every path.
	            state.done = true;
	            state.notify();
	        }
     	}
        return state.result.value;
     }
}
