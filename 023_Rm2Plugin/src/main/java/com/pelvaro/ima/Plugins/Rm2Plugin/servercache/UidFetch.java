package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/* ****************************************************** */
/* * NESTED IMPLEMENTATION OF THE LOOKUP CALLBACK        * */
/* * Handles the return of the 'get uid by host id' SSC- * */
/* ****************************************************** */
/**
 *              Passes the uid looked up by the mfServerSal on to the request
 */
class UidFetch implements Scorer {
    private final UidRequest request;
    UidFetch(UidRequest request) {
        this.request = request;
    }
    public int compare(ImaEvent msg) {
        // A fresh HexId is passed to the reply parser to be filled. It is stored on the request
        // only on success.
        HexId server = new HexId(0L);
        OperationResult result = UidRequest.getCache(request).mfServerSal.GetUIDByHostID_R(msg, server);
        if (result.isSuccess())
        {
            request.serverUid = server;
            request.complete(true);
        } 
        else 
        {
            request.complete(false);
        }
        return result.value;
    }
}
