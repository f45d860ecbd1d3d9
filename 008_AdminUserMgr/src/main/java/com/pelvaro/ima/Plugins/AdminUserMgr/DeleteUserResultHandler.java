package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationStatus;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleUi;
import com.pelvaro.ima.Ext.Framework.Tools.MessageFormatter;
import com.pelvaro.ima.Ext.Framework.interfaces.MessageHandler;

/* Handler for the result of deleting
a user. */
class DeleteUserResultHandler implements MessageHandler
{
    private final AdminUserMgrPlugin owner;

    DeleteUserResultHandler(AdminUserMgrPlugin owner)
    {
        this.owner = owner;
    }


    public int handleMessage (Message response)
    {
        // Busy state is cleared only for messages without user data.
        if (null == response.getUserData())
            ConsoleUi.getInstance().setBusy(false);

        OperationStatus operation = new OperationStatus();

        // processDeleteResponse fills operation. Its message supplies the name shown in the
        // last-user error.
        final ImaResult result = AdminUserMgrPlugin.getDataLoader(owner).processDeleteResponse(response, operation);
        if (result.code == ImaResult.IMA_RESULT_ENTRY_NOT_FOUND)
        {
            ConsoleUi.getInstance().showMessage(AdminUserMgrPlugin.getString("UserNotExist"),
                                     AdminUserMgrPlugin.getString("UserMgr"),
                                     0);
        }
        else if (result.code == ImaResult.IMA_RESULT_CANNOTCHANGE_LAST_RW)
        {
            //
            // Get the localized value of the user...
            //
            final String name = AdminUserMgrPlugin.localize(owner, operation.message);
            // Falls back to the raw message when localize returns null.
            String returnString = (null == name ? operation.message : name);

            //
            // Build the string to explain why the user was not deleted...
            //
            String localizedString = AdminUserMgrPlugin.getString("DeleteLastUser");
            String[] argArray = {returnString};
            String errStr = MessageFormatter.format(localizedString, argArray);
            
            ConsoleUi.getInstance().showMessage(errStr, AdminUserMgrPlugin.getString("UserMgr"),
                               0);
        }
        else if (result.code != ImaResult.IMA_RESULT_SUCCESS)
        {
            // Failures for messages carrying user data are not reported.
            if (null != response.getUserData())
            {
                return 0;
            }
            
            ConsoleUi.getInstance().showMessage(
AdminUserMgrPlugin.getString("DeleteFailed"),
                                     AdminUserMgrPlugin.getString("UserMgr"),
                                     0);
        }
        // Returns 0 on every path, whatever the result.
        return (0);
    }

}
