/*
 * Handles the server's reply to a delete-user request and tells the user when the delete failed.
 * compare reads the result code and the operation text through the plugin's data loader. It then
 * shows a specific message for a missing user or for the last read-write user, naming that user,
 * and a generic failure message otherwise.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/* Handler for the result of deleting
a user. */
class DeleteUserResultHandler implements Scorer
{
    private final AdminUserMgrPlugin owner;

    DeleteUserResultHandler(AdminUserMgrPlugin owner)
    {
        this.owner = owner;
    }


    public int compare (ImaEvent response)
    {
        // The wait cursor is reset only for replies without a payload. Replies that carry one
        // leave the cursor as it is.
        if (null == response.getPayload())
            ImaContext.getService().setWaitCursor(false);

        StringValue operation = new StringValue();

        // readEntry fills operation. Its message supplies the name shown in the
        // last-user error.
        final OperationResult result = AdminUserMgrPlugin.getDataLoader(owner).readEntry(response, operation);
        if (result.value == OperationResult.IMA_RESULT_ENTRY_NOT_FOUND)
        {
            ImaContext.getService().showInfo(AdminUserMgrPlugin.getString("UserNotExist"),
                                     AdminUserMgrPlugin.getString("UserMgr"),
                                     0);
        }
        else if (result.value == OperationResult.IMA_RESULT_CANNOTCHANGE_LAST_RW)
        {
            //
            // Get the localized value of the user...
            //
            final String name = AdminUserMgrPlugin.localize(owner, operation.value);
            // If localize returns null, the raw value read from the reply is shown instead. For
            // example, when no localized name exists, the text from the reply appears in the
            // dialog unchanged.
            String returnString = (null == name ? operation.value : name);

            //
            // Build the string to explain why the user was not deleted...
            //
            String localizedString = AdminUserMgrPlugin.getString("DeleteLastUser");
            String[] argArray = {returnString};
            // The name, either localized or raw, is the only argument substituted into the
            // DeleteLastUser text.
            String errStr = ResourceUtils.formatMessage(localizedString, argArray);
            
            ImaContext.getService().showInfo(errStr, AdminUserMgrPlugin.getString("UserMgr"),
                               0);
        }
        else if (result.value != OperationResult.IMA_RESULT_SUCCESS)
        {
            // Failures for messages carrying user data are not reported.
            if (null != response.getPayload())
            {
                // Returning here skips the DeleteFailed dialog. A failed reply that carries a
                // payload therefore produces no message at all.
                return 0;
            }
            
            ImaContext.getService().showInfo(
AdminUserMgrPlugin.getString("DeleteFailed"),
                                     AdminUserMgrPlugin.getString("UserMgr"),
                                     0);
        }
        // Every path returns 0, so the return value tells the caller nothing about the outcome.
        return (0);
    }

}
