/*
 * Carries out a remove-server command. It sends the request through the communicator that
 * UserMgrActions.getCommServer returns for its owner and reports failures to the progress monitor.
 * Known result codes get their own localized messages, and other failures get a general one.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ServerInfo;
import com.pelvaro.ima.Ext.Framework.command.CommandHandler;
import com.pelvaro.ima.Ext.Framework.command.CommandMonitor;

//
// Handler Class for communicator command
//
class RemoveServerHandler implements CommandHandler
{

    /**
     * Monitor of the running command; it has cancel disabled and receives any error.
     */
    private final CommandMonitor progress;
    private final UserMgrActions owner;

    /**
     * Constructs
     *
     * @param progress command progress monitor
     */
    RemoveServerHandler(UserMgrActions owner, CommandMonitor progress)
    {
        this.owner = owner;
        this.progress = progress;
    }
    //
    // Command handler interface implementation
    //

    @Override
    public int removeServer(ServerInfo serverInfo)
    {
        // We are just passing request to IMA server for removing server
        progress.setCancelEnabled(false);
        // Cancel is switched off first, so the command cannot be cancelled while this request
        // runs.
        ImaResult res = UserMgrActions.getCommServer(owner).UninstallServer_R(serverInfo);
        // The specific codes are tested before isFailure so that they keep their own messages. A
        // code that matches none of them and is not a failure sets no error.
        if (res.code == ImaResult.IMA_RESULT_REMOVING_PSSERVER)
        {
            progress.setError(AdminUserMgrPlugin.getLocalizedString("RemoveServer_PSServer"), res.code); // $NON-NLS-1$
        }
        else if (res.code == ImaResult.IMA_RESULT_COMSRV_UNABLE_REMOVE_LIVING_SERVER) {
            progress.setError(AdminUserMgrPlugin.getLocalizedString("RemoveServer_LiveServer"), res.code); // $NON-NLS-1$
        }
        else if (res.code == ImaResult.IMA_RESULT_TIMEOUT)
        {
                progress.setError(AdminUserMgrPlugin.getLocalizedString("RemoveServer_TimeOut"), res.code); // $NON-NLS-1$
        }
        else if (res.isFailure())
        {
            progress.setError(AdminUserMgrPlugin.getLocalizedString("RemoveServer_Failed"), res.code); // $NON-NLS-1$
        }

        // Returns 0 whatever the outcome, so errors reach the user only through the monitor.
        return 0;

    }
}
