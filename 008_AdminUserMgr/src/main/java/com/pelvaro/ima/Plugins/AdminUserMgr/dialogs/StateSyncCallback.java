/*
 * Handles the reply to a request. It reads a boolean from the response through the owner's
 * notifier for the owner's current user, sets the owner's local-admins checkbox from that value,
 * then ends the wait on the request ID.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class StateSyncCallback implements Scorer
{
    private final AdminCreatePanel owner;    
    private final int requestId;
    StateSyncCallback( AdminCreatePanel owner, int requestId)
    {
        this.owner = owner;
        this.requestId = requestId;
    }

    public int compare( ImaEvent response)
    {
        // Decode result
        BooleanValue folderExists = new BooleanValue();
        owner.notifier.readValue( response, folderExists, AdminCreatePanel.getCurrentUser( owner ) );
        
        // If the folder exists, the box is checked and cannot be changed. Otherwise it is
        // unchecked and can be edited.
        owner.form.addLocalAdminsCheck.setEnabled( !folderExists.value );
        owner.form.addLocalAdminsCheck.setSelected( folderExists.value );
       
        // Release memory associated with request ID
        ImaContext.getService().endWait( requestId );
        
        // Returns 0 whatever value was read.
        return 0;
    }
}
