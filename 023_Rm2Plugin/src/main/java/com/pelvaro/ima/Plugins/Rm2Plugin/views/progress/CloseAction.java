/*
 * Closes its ProgressView whatever action id it is asked about and always reports a match, queuing
 * the close on the event thread.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.progress;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class CloseAction extends InputBinding
{
    private final ProgressView view;

    CloseAction(ProgressView view, int actionId)
    {
        super(actionId);
        this.view = view;
    }

    public boolean matches(int actionId)
    {
        // Close the dialog
        view.closeDialog();
        return true;
    }

}
