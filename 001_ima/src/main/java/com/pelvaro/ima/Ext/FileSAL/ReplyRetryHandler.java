/*
 * Wraps the reply callback of a file icon request. When the reply's result code equals the retry
 * code, it resends the same request with credentials through the owning client and consumes the
 * reply. Otherwise it rewinds the reply and passes it to the wrapped callback.
 */
package com.pelvaro.ima.Ext.FileSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class ReplyRetryHandler implements Scorer {

    private final int     requestId;
    private final String  path;
    private final boolean isFolder;
    /**
     * Sent again as the cookie value of the resent request.
     */
    private final int     maxCount;
    private final Scorer  replyHandler;
    private final boolean noRetry;
    private final FileSalClient owner;

    ReplyRetryHandler(
        FileSalClient   owner,
        int             requestId,
        String          path, boolean isFolder, int maxCount,
        Scorer          replyHandler,
        boolean         noRetry) 
    {
        this.owner        = owner;
        this.requestId    = requestId;
        this.path         = path;
        this.isFolder     = isFolder;
        this.maxCount     = maxCount;
        this.replyHandler = replyHandler;
        this.noRetry      = noRetry;
    }

    public int compare(ImaEvent reply) {
        try {
            // Reading the result advances the reply, so it is rewound below before the wrapped
            // callback reads it.
            OperationResult result = reply.readBfValue();
            if(result.value == RequestCodes.RETRY_RESULT_CODE) {

                // The wrapped callback is registered directly, not a new retry handler, so a
                // second retry code reaches that callback instead of looping.
                owner.sendCredentials(
                        requestId, 
                        path, 
                        isFolder, 
                        maxCount, 
                        replyHandler, 
                        noRetry
                );
                
                // The wrapped callback is not called here; it runs when the credentials reply
                // arrives.
                return 0;
            }
        } catch(ArrayIndexOutOfBoundsException e) { 
            // Unsuccessful reads are allowed, and 
            // don't result in calling retry.
        } 
        
        reply.rewind();
        
        return replyHandler.compare(reply);
    }

}
