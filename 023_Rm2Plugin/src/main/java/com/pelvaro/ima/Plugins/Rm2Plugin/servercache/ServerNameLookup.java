package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.callbacks.MessageCallback;

/* **************** */
/* * CALLBACK SSC * */
/* **************** */
/*
 *      Handles the return of the SSC which is called when the name of a Server is requested. 
 */
class ServerNameLookup  implements MessageCallback {
    private final RmServerCache cache;
    ServerNameLookup (RmServerCache cache) {
        this.cache = cache;
    }
    public int onReply(DataMessage request) {
        RequestState state = (RequestState)request.getContext();
        // The name, result and done are set under the state monitor for the waiting lookup. The
        // finally block guarantees the wake-up even after an exception.
        synchronized (state) {
	        try {
	            StringHolder name = new StringHolder();                
	            state.result = RmServerCache.commSrvSalOf(cache).GetServerNameByHostID_R(request, name);
	            if (state.result.succeeded()) {
	                state.name = name.value;
	            }
	        } catch (Exception e) {
	            state.result = new ImaResult(ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
	        } finally {
	            state.done = true;
	            state.notify();
	        }
     	}
        return state.result.code;
     }
}
