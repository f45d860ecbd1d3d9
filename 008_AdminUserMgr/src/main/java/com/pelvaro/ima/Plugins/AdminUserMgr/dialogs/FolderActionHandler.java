package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandHandler;
import com.pelvaro.ima.Ext.Framework.Tools.Services;

/**
 * Local event handler class 
 */
class FolderActionHandler extends CommandHandler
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
    public boolean handleCommand( int aCmdID )
    {
        // If OK button was pressed, accept choice and cancel dialog
        if( aCmdID == 16  )
            owner.onAccept();
        
        // If cancel button was pressed, cancel dialog
        else if ( aCmdID == 4 )
            owner.onCancel();           

        // Cancel dialog
        if( owner.dialogPanel != null)
            if( aCmdID == 16 || aCmdID == 4 )                
                Services.getShell().closeDialog( owner.dialogPanel );
                        
        // Command was handled, event shall not be forwarded
        return true; 
    }
}
