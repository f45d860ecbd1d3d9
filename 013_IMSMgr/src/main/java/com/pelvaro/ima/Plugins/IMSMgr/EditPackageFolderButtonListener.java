/*
 * Handles OK and Cancel for the package folder edit dialog, which keeps an original and a working
 * copy of the folder. On OK it passes the working copy to applySettings, then saves through the
 * database only when the original differs from the working copy. After a save it disables OK and
 * returns false, and invalid inputs also return false. An unchanged folder, a pending save request
 * and every other path return true. Cancel disposes the create dialog only while creating.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonListener;
import com.pelvaro.ima.Ext.Framework.ui.DialogManager;

class EditPackageFolderButtonListener extends ButtonListener
{
    private final EditPackageFolderDialog dialog;

    EditPackageFolderButtonListener(EditPackageFolderDialog dialog, int buttons)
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
            if (EditPackageFolderDialog.isSaveRequested(dialog))
            {
                if (DebugLog.debugEnabled)
                {
                    DebugLog.log("closing dialog");
                }
                return true;
            }

            // else validate and apply the inputs
            if (EditPackageFolderDialog.applySettings(dialog, EditPackageFolderDialog.getWorkingGroup(dialog), EditPackageFolderDialog.isCreating(dialog)))
            {
                if (DebugLog.debugEnabled)
                {
                    // The six log lines below print the old and then the new name, customize share
                    // location and share location, only when debug logging is on.
                    DebugLog.log("\told package folder name = " + EditPackageFolderDialog.getOriginalGroup(dialog).getName());
                }
                if (DebugLog.debugEnabled)
                {
                    DebugLog.log("\tnew package folder name = " + EditPackageFolderDialog.getWorkingGroup(dialog).getName());
                }
                if (DebugLog.debugEnabled)
                {
                    DebugLog.log("\told customize file share location = " + EditPackageFolderDialog.getOriginalGroup(dialog).getCustomizeFileShareLocation());
                }
                if (DebugLog.debugEnabled)
                {
                    DebugLog.log("\tnew customize file share location = " + EditPackageFolderDialog.getWorkingGroup(dialog).getCustomizeFileShareLocation());
                }
                if (DebugLog.debugEnabled)
                {
                    DebugLog.log("\told file share location = " + EditPackageFolderDialog.getOriginalGroup(dialog).getFileShareLocation());
                }
                if (DebugLog.debugEnabled)
                {
                    DebugLog.log("\tnew file share location = " + EditPackageFolderDialog.getWorkingGroup(dialog).getFileShareLocation());
                }
                // check if there is something to save (that has changed)
                // if there is anything to save - then save it
                if (EditPackageFolderDialog.getOriginalGroup(dialog).differsFrom(EditPackageFolderDialog.getWorkingGroup(dialog)))
                {
                    AppServices.getDatabase().savePackageFolder(EditPackageFolderDialog.getOriginalGroup(dialog), EditPackageFolderDialog.getModel(dialog));

                    // disable the OK button
                    EditPackageFolderDialog.getCommandBar(dialog).setButtonEnabled(16, false);

                    return false;
                }
                // else just close the dialog like usual
                else
                {
                    if (DebugLog.debugEnabled)
                    {
                        DebugLog.log("no change detected - closing dialog");
                    }

                    return true;
                }
            }
            // the button should not go away
            else
            {
                if (DebugLog.debugEnabled)
                {
                    DebugLog.log("bad inputs!!");
                }

                return false;
            }
        }
        else if (result == 4)
        {
            if (DebugLog.debugEnabled)
            {
                DebugLog.log("cancel button pressed");
            }
            // if we cancel during creating - destroy stuff
            if (EditPackageFolderDialog.isCreating(dialog))
            {
                DialogManager.getInstance().dispose(EditPackageFolderDialog.getCreateDialog(dialog));
            }
        }
        return true;
    }
}
