package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

// Local handler class
class UserActionHandler extends InputBinding
{
    private final AdminCreatePanel owner;    
    UserActionHandler(AdminCreatePanel aParent, int initialPriority )
    {        
        super( initialPriority );
        owner = aParent;
    }

    /**
     * 16 is OK and 4 is cancel. On cancel the owner is set pending. Every command, matched or not,
     * returns true and is not forwarded.
     */
    public boolean matches( int aCmdID )
    {
        // If OK button was pressed, accept choice and cancel dialog
        if( aCmdID == 16  )
            owner.confirmCreate();        
        // If cancel button was pressed, cancel dialog
        else if ( aCmdID == 4 )
            owner.setPending(); 

        // Cancel dialog
        if( owner.dialog != null)
            if( aCmdID == 16 || aCmdID == 4 )                
                ImaContext.getService().closeDialog( owner.dialog );
                        
        // Command was handled, event shall not be forwarded
        return true; 
    }
}
