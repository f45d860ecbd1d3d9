package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/**
 * Handles the response to a request and releases its ID
 */
class RequestCallback implements Scorer
{
    // Members
    private final AddAdminDialogPanel owner;
    private final int requestId;
    
    // CTOR
    RequestCallback( AddAdminDialogPanel owner, int requestId)
    {
        this.owner = owner;
        this.requestId = requestId;
    }

    /**
     * The request ID is released whatever the result, once per response. The return value is
     * always 0.
     */
    public int compare( ImaEvent response)
    {
        // Decode result
        int res = AddAdminDialogPanel.getSession(owner).checkResult( response ).value;

        if( res == OperationResult.IMA_RESULT_SUCCESS )
        {
        }

        // Release memory associated with request ID
        ImaContext.getService().endWait( requestId );
        
        return 0;
    }
}
