package com.pelvaro.ima.Plugins.Rm2Plugin.servercache;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.FolderId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.callbacks.MessageCallback;

/* ****************************************************** */
/* * NESTED IMPLEMENTATION OF THE LOOKUP CALLBACK        * */
/* * Handles the return of the 'get uid by host id' SSC- * */
/* ****************************************************** */
/**
 *              Passes the uid looked up by the mfServerSal on to the request
 */
class UidFetch implements MessageCallback {
    private final UidRequest request;
    UidFetch(UidRequest request) {
        this.request = request;
    }
    public int onReply(DataMessage msg) {
        // A fresh FolderId is passed to the reply parser to be filled. It is stored on the request
        // only on success.
        FolderId server = new FolderId(0L);
        ImaResult result = UidRequest.getCache(request).mfServerSal.GetUIDByHostID_R(msg, server);
        if (result.succeeded())
        {
            request.serverUid = server;
            request.complete(true);
        } 
        else 
        {
            request.complete(false);
        }
        return result.code;
    }
}
