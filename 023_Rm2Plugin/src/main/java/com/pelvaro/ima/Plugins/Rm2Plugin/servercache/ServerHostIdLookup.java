package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntHolder;
import com.pelvaro.ima.Ext.Framework.callbacks.MessageCallback;

/* **************** */
/* * CALLBACK SSC * */
/* **************** */
/*
 *      Handles the reply to a request for the host id of a named server. 
 */
class ServerHostIdLookup implements MessageCallback {
    private final RmServerCache cache;
    ServerHostIdLookup(RmServerCache cache) {
        this.cache = cache;
    }
    public int onReply(DataMessage request) {
        RequestState state = (RequestState)request.getContext();
        // The result, index and done are set under the state monitor, so the waiting lookup sees
        // them together. The finally block wakes it even after an exception.
        synchronized (state) {
	        try {
	            IntHolder id = new IntHolder();                
	            state.result = RmServerCache.commSrvSalOf(cache).GetHostIDByServerName_R(request, id);
	            if (state.result.succeeded()) {
	                state.index = id.value;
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
