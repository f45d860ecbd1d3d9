package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.KeyHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.PostAction;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleUi;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.FolderPermissionDocument;

/* Key handler for the FolderPermissionDocument dialog. */
class DialogKeyHandler extends KeyHandler
{
    private final FolderPermissionDocument dialog;
    private final PostAction postAction;
    private final AdminUserMgrPlugin owner;

    DialogKeyHandler (AdminUserMgrPlugin owner,
                      FolderPermissionDocument dialog,
                      PostAction postAction,
                      int mask)
    {
        super(mask);
        this.owner = owner;
        this.dialog = dialog;
        this.postAction = postAction;
    }


    public boolean handleKey (int code)
    {
        // Code 16 confirms the dialog, code 4 cancels it
        if (code == 16)
            dialog.OnOK();
        else
            if (code == 4)
                dialog.OnCancel();

        // The post action runs only after OK or Cancel. Any other code is ignored, yet it is still
        // reported as handled because true is always returned.
        if ((code == 16 || code == 4) && postAction != null)
            ConsoleUi.getInstance().execute(postAction);

        return (true);
    }
}
