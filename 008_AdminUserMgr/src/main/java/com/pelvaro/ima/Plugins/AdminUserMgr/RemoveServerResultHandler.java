package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.Interfaces.ReplyHandler;
import com.pelvaro.ima.Ext.Framework.Interfaces.UiServices;

/**
 * Handles uninstall server reply
 */
class RemoveServerResultHandler implements ReplyHandler
{
    private final AdminUserMenu menu;
    private final UiServices dialog;

    RemoveServerResultHandler( AdminUserMenu menu, UiServices dialog )
    {
        this.menu = menu;
        this.dialog = dialog;
    }

    /** Processes the reply from the communications service into the Admin Mgr plugin. */
    @SuppressWarnings("static-access")
    public int handleReply( Message reply )
    {
        // The wait cursor set before the uninstall request is cleared first, so it is reset
        // whatever the result.
        dialog.setWaitCursor( false );
        // getCommService returns the service confirmRemoveServer created before sending the
        // request, so it is set when this reply is decoded.
        ImaResult rc = menu.getCommService( menu ).UninstallServer_R( reply );

        // Specific codes are tested before the generic failure check so each gets its own message;
        // a successful result shows nothing.
        if ( rc.code == ImaResult.IMA_RESULT_REMOVING_PSSERVER )
        {
            dialog.showError( AdminUserMgrPlugin.getString( "RemoveServer_PSServer" ), rc.code );
        }
        else if ( rc.code == ImaResult.IMA_RESULT_COMSRV_UNABLE_REMOVE_LIVING_SERVER )
        {
            dialog.showError( AdminUserMgrPlugin.getString( "RemoveServer_LiveServer" ), rc.code );
        }
        else if ( rc.code == ImaResult.IMA_RESULT_TIMEOUT )
        {
            dialog.showError( AdminUserMgrPlugin.getString( "RemoveServer_TimeOut" ), rc.code );
        }
        else if ( rc.isFailure() )
        {
            dialog.showError( AdminUserMgrPlugin.getString( "RemoveServer_Failed" ), rc.code );
        }

        return 0; //return ok
    }
}
