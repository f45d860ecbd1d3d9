package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Local event handler class 
 */
class FolderActionHandler extends InputBinding
{
    private final AdminGroupPage owner;    
    FolderActionHandler(AdminGroupPage owner, int initialPriority )
    {        
        super( initialPriority );
        this.owner = owner;
    }

    /**
     * 16 is OK and 4 is cancel. The owner acts before the dialog is closed; a null dialogPanel
     * skips closing. Every command returns true.
     */
    public boolean matches( int aCmdID )
    {
        // If OK button was pressed, accept choice and cancel dialog
        if( aCmdID == 16  )
            owner.markChanged();
        
        // If cancel button was pressed, cancel dialog
        else if ( aCmdID == 4 )
            owner.clearChanged();           

        // Cancel dialog
        if( owner.privilegeList != null)
            if( aCmdID == 16 || aCmdID == 4 )                
                ImaContext.getService().closeDialog( owner.privilegeList );
                        
        // Command was handled, event shall not be forwarded
        return true; 
    }
}
