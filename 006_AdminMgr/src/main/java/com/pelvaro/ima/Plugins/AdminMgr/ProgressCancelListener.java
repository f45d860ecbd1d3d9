package com.pelvaro.ima.Plugins.AdminMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Button handler of the progress window: its Cancel button (action 4) closes the window; the
 * deletes already sent still complete.
 */
class ProgressCancelListener extends InputBinding
{
    private final ProgressController controller;

    ProgressCancelListener(ProgressController controller, int actions)
    {
        super(actions);
        this.controller = controller;
    }

    public boolean matches(int action)
    {
        if (action == 4)
            controller.hide();
        return true;
    }
}
