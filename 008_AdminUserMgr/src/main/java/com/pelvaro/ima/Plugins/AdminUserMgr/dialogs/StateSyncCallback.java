package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanHolder;
import com.pelvaro.ima.Ext.Framework.DataTypes.Response;
import com.pelvaro.ima.Ext.Framework.Tools.Services;
import com.pelvaro.ima.Ext.Framework.callbacks.ResponseHandler;

class StateSyncCallback implements ResponseHandler
{
    private final AdminCreatePanel owner;    
    private final int requestId;
    StateSyncCallback( AdminCreatePanel owner, int requestId)
    {
        this.owner = owner;
        this.requestId = requestId;
    }

    /**
     * If the folder already exists, the checkbox is checked and disabled. Otherwise it is cleared
     * and left enabled. The request ID is then released.
     */
    public int onResponse( Response response)
    {
        // Decode result
        BooleanHolder folderExists = new BooleanHolder();
        owner.notifier.parseResult( response, folderExists, AdminCreatePanel.getCurrentUserField( owner ) );
        
        owner.form.checkBox.setEnabled( !folderExists.value );
        owner.form.checkBox.setSelected( folderExists.value );
       
        // Release memory associated with request ID
        Services.getShell().releaseRequest( requestId );
        
        return 0;
    }
}
