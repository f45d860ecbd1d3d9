/*
 * Handles OK and Cancel for a configuration panel. An OK before the panel reports it is applied
 * disables both OK and Cancel and returns the result of doSaveConfiguration; afterwards OK just
 * returns true. Cancel disposes the account dialog only while the panel reports saving, and then
 * returns true.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;
import com.pelvaro.ima.Ext.Framework.ui.DialogManager;

class OkCancelButtonListener extends ButtonListener
{
    private final ConfigurationPanel panel;

    OkCancelButtonListener(ConfigurationPanel panel, int buttons)
    {
        super(buttons);
        this.panel = panel;
    }

    public boolean buttonPressed(int result)
    {
        if (result == 16)
        {
            if (DebugLog.debugEnabled)
            {
                DebugLog.log("ok button pressed");
            }
            // if we should see the results page as OK
            if (ConfigurationPanel.isApplied(panel))
            {
                if (DebugLog.debugEnabled)
                {
                    DebugLog.log("closing dialog");
                }
                return true;
            }
            // disable the OK and CANCEL buttons
            ConfigurationPanel.getCommandQueue(panel).setButtonEnabled(16, false);
            ConfigurationPanel.getCommandQueue(panel).setButtonEnabled(4, false);

            // try to save the results
            return ConfigurationPanel.doSaveConfiguration(panel, true);
        }
        else if (result == 4)
        {
            if (DebugLog.debugEnabled)
            {
                DebugLog.log("cancel button pressed");
            }
            if (ConfigurationPanel.isSaving(panel))
            {
                DialogManager.getInstance().dispose(ConfigurationPanel.getAccountDialog(panel));
            }
        }
        return true;
    }
}
