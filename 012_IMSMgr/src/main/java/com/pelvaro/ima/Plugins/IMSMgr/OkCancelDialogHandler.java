package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonHandler;
import com.pelvaro.ima.Ext.Framework.Tools.DialogManager;

/**
 * Handles Ok/Cancel button presses on the generic package configuration page.
 * 
 * 
 */
class OkCancelDialogHandler extends ButtonHandler
{
    private final ConfigurationPanel owner;
    OkCancelDialogHandler(ConfigurationPanel owner, int button)
    {
        super(button);
        this.owner = owner;
    }

    public boolean buttonPressed(int Result)
    {
        if (Result == 16) // OK button
        {
            if (DebugLog.traceEnabled)
                DebugLog.trace("ok button pressed");
            // A dirty panel lets OK close at once. Otherwise both buttons are disabled, and the
            // result of applying the changes decides whether the dialog closes.
            if (ConfigurationPanel.isDirty(owner))
            {
                if (DebugLog.traceEnabled)
                    DebugLog.trace("closing dialog");
                return true;
            }
            else
            {
                // Disable the controls
                ConfigurationPanel.getController(owner).setButtonEnabled(16, false);
                ConfigurationPanel.getController(owner).setButtonEnabled(4, false);
                return ConfigurationPanel.applyChangesFor(owner, true);
            }
        }
        if (Result == 4) // Cancel button
        {
            if (DebugLog.traceEnabled)
                DebugLog.trace("cancel button pressed");
            // Cancel closes the page only while changes are being applied. Otherwise it just
            // returns true.
            if (ConfigurationPanel.isApplying(owner))
                DialogManager.getInstance().closeDialog(ConfigurationPanel.getPage(owner));
        }
        return true;
    }
}
