package com.pelvaro.ima.Plugins.Rm2Plugin.views.appselector;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Handles the dialog's actions: confirming stores the selection, then the
 * dialog is closed.
 */
class ConfirmAction extends InputBinding
{
    private final AppSelectorDialog dialog;

    ConfirmAction(AppSelectorDialog dialog, int action)
    {
        super(action);
        this.dialog = dialog;
    }

    /**
     * The dialog registers this with id 20, that is 16 | 4, the two ids handled here. Any other id
     * is still reported as handled.
     */
    public boolean matches(int action)
    {
        switch (action)
        {
            case 16:
                // record the selected apps
                dialog.selectedApps = dialog.appPanel.getSelectedApps();
                // Fall through closes the dialog
            case 4:
                ImaContext.getService().closeDialog(dialog.dialog);
                break;
            default:
                break;
        }
        return true;
    }

}
