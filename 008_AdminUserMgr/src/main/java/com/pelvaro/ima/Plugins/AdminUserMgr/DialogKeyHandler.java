/*
 * Routes key input for a FolderPermissionDocument dialog. matches treats code 16 as OK and code 4
 * as cancel. For either code it then closes the optional postAction dialog through the context
 * service.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.FolderPermissionDocument;

/* Key handler for the FolderPermissionDocument dialog. */
class DialogKeyHandler extends InputBinding
{
    private final FolderPermissionDocument dialog;
    private final ComponentItem postAction;
    private final AdminUserMgrPlugin owner;

    DialogKeyHandler (AdminUserMgrPlugin owner,
                      FolderPermissionDocument dialog,
                      ComponentItem postAction,
                      int mask)
    {
        super(mask);
        this.owner = owner;
        this.dialog = dialog;
        this.postAction = postAction;
    }


    public boolean matches (int code)
    {
        // Code 16 confirms the dialog, code 4 cancels it
        if (code == 16)
            dialog.OnOK();
        else
            if (code == 4)
                dialog.OnCancel();

        // The close comes after OnOK or OnCancel, so the dialog handles the key first. Any other
        // code leaves both dialogs open.
        if ((code == 16 || code == 4) && postAction != null)
            ImaContext.getService().closeDialog(postAction);

        // Returns true for every code, including codes it did nothing with.
        return (true);
    }
}
