package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Handles Ok/Cancel button presses on the generic package configuration page.
 * 
 * 
 */
class OkCancelDialogHandler extends InputBinding
{
    private final ConfigurationPanel owner;
    OkCancelDialogHandler(ConfigurationPanel owner, int button)
    {
        super(button);
        this.owner = owner;
    }

    public boolean matches(int Result)
    {
        if (Result == 16) // OK button
        {
            if (DebugLog.traceEnabled)
                DebugLog.trace("ok button pressed");
            // A dirty panel lets OK close at once. Otherwise both buttons are disabled, and the
            // result of applying the changes decides whether the dialog closes.
            if (owner.m_dirty)
            {
                if (DebugLog.traceEnabled)
                    DebugLog.trace("closing dialog");
                return true;
            }
            else
            {
                // Disable the controls
                owner.m_decision.setButtonsEnabled(16, false);
                owner.m_decision.setButtonsEnabled(4, false);
                return owner.applyChanges(true);
            }
        }
        if (Result == 4) // Cancel button
        {
            if (DebugLog.traceEnabled)
                DebugLog.trace("cancel button pressed");
            // Cancel closes the task page only while showTaskPage shows it. Otherwise it just
            // returns true.
            if (owner.m_editable)
                ImaContext.getService().closePopup(owner.m_Page);
        }
        return true;
    }
}
