package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.Response;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultCode;
import com.pelvaro.ima.Ext.Framework.Tools.Services;
import com.pelvaro.ima.Ext.Framework.callbacks.ResponseHandler;

/**
 * Handles the response to a request and releases its ID
 */
class RequestCallback implements ResponseHandler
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
    public int onResponse( Response response)
    {
        // Decode result
        ResultCode res = AddAdminDialogPanel.getSession(owner).decode( response ).result;

        if( res == ResultCode.IMA_RESULT_SUCCESS )
        {
        }

        // Release memory associated with request ID
        Services.getShell().releaseRequest( requestId );
        
        return 0;
    }
}
