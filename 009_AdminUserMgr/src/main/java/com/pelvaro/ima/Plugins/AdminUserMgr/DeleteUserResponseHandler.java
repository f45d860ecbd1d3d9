/*
 * Turns the reply to a delete-user request into feedback for the console user. It clears the busy
 * indicator only for replies without a context, then has the host's loader check the result, which
 * also fills in a reference user name. Entry-not-found and last-user cases each get their own
 * message; any other failure shows a generic message unless the reply carries a context.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringHolder;
import com.pelvaro.ima.Ext.Framework.Interfaces.ResponseHandler;
import com.pelvaro.ima.Ext.Framework.Util.ConsoleContext;
import com.pelvaro.ima.Ext.Framework.Util.MessageFormatter;

/**
 * Response handler for delete user request.
 */
class DeleteUserResponseHandler implements ResponseHandler
{
    private final AdminUserMgrPlugin host;

    DeleteUserResponseHandler(AdminUserMgrPlugin host)
    {
        this.host = host;
    }

	public int handleResponse(Message response)
    {
        // hide the busy indicator when the response carries no context
        if( null == response.getContext() )
        {
            ConsoleContext.getUI().setBusy(false);
        }

        StringHolder referenceUser = new StringHolder(); 
        // checkDeleteResult both returns the result and fills referenceUser, whose value is read
        // only in the last-user branch.
        ImaResult result = AdminUserMgrPlugin.getLoaderOf(host).checkDeleteResult(response, referenceUser);
                    
        if (result.code == ImaResult.IMA_RESULT_ENTRY_NOT_FOUND)
            ConsoleContext.getUI().showMessage(AdminUserMgrPlugin.getLocalizedString("UserNotExist"), AdminUserMgrPlugin.getLocalizedString("UserMgr"), 0);
        else if (result.code == ImaResult.IMA_RESULT_CANNOTCHANGE_LAST_RW)
        {
            String[] userName = new String[1];
            String resourceName;
            String pattern;
            
            pattern = AdminUserMgrPlugin.resolveLabelOf(host, referenceUser.value);
            // Falls back to the raw reference user value when resolveLabelOf gives no label, so
            // the message still names a user.
            resourceName = pattern != null ? pattern : referenceUser.value;
            userName[0] = resourceName;
            
            pattern = AdminUserMgrPlugin.getLocalizedString("DeleteLastUser");
            // The one-element array supplies the single argument for the DeleteLastUser pattern.
            pattern = MessageFormatter.format(pattern,(java.lang.Object[]) userName);
            
            ConsoleContext.getUI().showMessage(pattern, AdminUserMgrPlugin.getLocalizedString("UserMgr"), 0);
        }
        else if(result.code != ImaResult.IMA_RESULT_SUCCESS)
        {
            // no error dialog when the response carries a context
            if( null != response.getContext() )
                return 0;

            ConsoleContext.getUI().showMessage(AdminUserMgrPlugin.getLocalizedString("DeleteFailed"), AdminUserMgrPlugin.getLocalizedString("UserMgr"), 0);
        }
        return 0;
        
    }
}
