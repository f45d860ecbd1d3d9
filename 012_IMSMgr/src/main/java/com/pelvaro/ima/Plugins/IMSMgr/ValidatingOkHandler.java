package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

/**
 * Invoked when the OK button is pressed on the page. Commits the changes and
 * re-enables the OK button if they could not be committed.
 */
class ValidatingOkHandler extends InputBinding
{
    private final PackagePropertiesPage owner;
    
    ValidatingOkHandler(PackagePropertiesPage owner, int button)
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
            if (owner.propertiesApplied)
            {
                if (DebugLog.traceEnabled)
                    DebugLog.trace("closing dialog");
                return true;
            }
            else
            {
                // Disable the controls
                owner.updateHandler.setButtonsEnabled(16, false);
                boolean isSuccess = owner.applyChanges();
                if (!isSuccess)
                    owner.updateHandler.setButtonsEnabled(16, true);
                return isSuccess;
            }
        }
        // Any button other than OK simply returns true.
        return true;
    }
}
