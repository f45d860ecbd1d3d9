/*
 * Handles the reply to an uninstall-server request sent by AdminUserMenu. It clears the wait
 * cursor set when the request was sent, decodes the result through the menu's shared server
 * service, and reports known failures through the window service.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

/**
 * Handles uninstall server reply
 */
class RemoveServerResultHandler implements Scorer
{
    private final AdminUserMenu menu;
    private final WindowService dialog;

    RemoveServerResultHandler( AdminUserMenu menu, WindowService dialog )
    {
        this.menu = menu;
        this.dialog = dialog;
    }

    /** Processes the reply from the communications service into the Admin Mgr plugin. */
    @SuppressWarnings("static-access")
    public int compare( ImaEvent reply )
    {
        // The cursor is cleared before decoding, so it goes off whatever the result is.
        dialog.setWaitCursor( false );
        OperationResult rc = menu.getCommService( menu ).UninstallServer_R( reply );

        // Three specific codes each get their own message, other failures get the generic one, and
        // success shows nothing. setIntProperty receives both the message and the code.
        if ( rc.value == OperationResult.IMA_RESULT_REMOVING_PSSERVER )
        {
            dialog.setIntProperty( AdminUserMgrPlugin.getString( "RemoveServer_PSServer" ), rc.value );
        }
        else if ( rc.value == OperationResult.IMA_RESULT_COMSRV_UNABLE_REMOVE_LIVING_SERVER )
        {
            dialog.setIntProperty( AdminUserMgrPlugin.getString( "RemoveServer_LiveServer" ), rc.value );
        }
        else if ( rc.value == OperationResult.IMA_RESULT_TIMEOUT )
        {
            dialog.setIntProperty( AdminUserMgrPlugin.getString( "RemoveServer_TimeOut" ), rc.value );
        }
        else if ( rc.isFailure() )
        {
            dialog.setIntProperty( AdminUserMgrPlugin.getString( "RemoveServer_Failed" ), rc.value );
        }

        // 0 is returned whatever the decoded result.
        return 0; //return ok
    }
}
