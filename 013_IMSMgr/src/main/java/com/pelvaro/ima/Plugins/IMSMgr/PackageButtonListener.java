package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;

/**
 * OK applies the options and closes only if the apply succeeds. Every other result returns true
 * without acting.
 */
class PackageButtonListener extends ButtonListener
{
    private final PackageOptionsDialog dialog;

    PackageButtonListener(PackageOptionsDialog dialog, int buttons)
    {
        super(buttons);
        this.dialog = dialog;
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
            if (PackageOptionsDialog.isApplied(dialog))
            {
                if (DebugLog.debugEnabled)
                {
                    DebugLog.log("closing dialog");
                }
                // Once applied, a further OK closes the dialog without applying again.
                return true;
            }

            // else we should disable the button - but we will change it back
            // if the apply fails
            PackageOptionsDialog.getRefresher(dialog).setButtonEnabled(16, false);

            // else try to save the results
            boolean fApply = PackageOptionsDialog.applyChanges(dialog);
            if (!fApply)
            {
                // the apply failed - so put the button back...
                PackageOptionsDialog.getRefresher(dialog).setButtonEnabled(16, true);
            }
            // the button should not go away
            return fApply;

        }
        return true;

    }
}
