package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

// Local event handler class
class ActionHandler extends InputBinding
{
    private final AddAdminDialogPanel owner;
    ActionHandler(AddAdminDialogPanel owner, int initialPriority )
    {        
        super( initialPriority );
        this.owner = owner;
    }

    /**
     * 16 is OK and 4 is cancel. The owner's accept or cancel runs before the dialog closes. Every
     * command returns true, so none is forwarded, including unmatched ones.
     */
    public boolean matches( int aCmdID )
    {
        // If OK button was pressed, accept choice and cancel dialog
        if( aCmdID == 16  )
            owner.okPressed();         
        // If cancel button was pressed, cancel dialog
        else if ( aCmdID == 4 )
            owner.cancelPressed();           


        // Cancel dialog
        if( owner.selectionDialog != null)
            if( aCmdID == 16 || aCmdID == 4 )                
                ImaContext.getService().closeDialog( owner.selectionDialog );
                        
        // Command was handled, event shall not be forwarded
        return true; 
    }
}
