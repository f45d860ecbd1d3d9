package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonHandler;

/**
 * Invoked when the OK button is pressed on the page. Commits the changes and
 * re-enables the OK button if they could not be committed.
 */
class ValidatingOkHandler extends ButtonHandler
{
    private final PackagePropertiesPage owner;
    
    ValidatingOkHandler(PackagePropertiesPage owner, int button)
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
            if (PackagePropertiesPage.isPropertiesApplied(owner))
            {
                if (DebugLog.traceEnabled)
                    DebugLog.trace("closing dialog");
                return true;
            }
            else
            {
                // Disable the controls
                PackagePropertiesPage.getUpdateHandler(owner).setButtonEnabled(16, false);
                boolean isSuccess = PackagePropertiesPage.commitChanges(owner);
                if (!isSuccess)
                    PackagePropertiesPage.getUpdateHandler(owner).setButtonEnabled(16, true);
                return isSuccess;
            }
        }
        // Any button other than OK simply returns true.
        return true;
    }
}
