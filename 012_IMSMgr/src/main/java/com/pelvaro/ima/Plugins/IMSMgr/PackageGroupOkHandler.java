/*
 * Commits edits from the package group properties dialog. On OK it first checks whether the dialog
 * is already updated. If not, it copies the fields into the working group and merges that into the
 * backup group. Only when the merge reports a change does it send the backup group to the plugin
 * with the dialog's save request. The return value follows the "closing dialog" traces: true when
 * nothing is left to do, false while a save is under way or inputs are rejected.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Applies changes to a package group
 * 
 * 
 */
class PackageGroupOkHandler extends InputBinding
{
    private final PackageGroupProperties owner;
    PackageGroupOkHandler(PackageGroupProperties owner, int button)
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
            // Once the group is marked updated, a further OK just returns true.
            if (PackageGroupProperties.isUpdated(owner))
            {
                if (DebugLog.traceEnabled)
                    DebugLog.trace("closing dialog");
                return true;
            }
            else if (PackageGroupProperties.applyFieldsTo(owner, PackageGroupProperties.getWorkingGroup(owner), PackageGroupProperties.isCreating(owner), true))
            {
                if (DebugLog.traceEnabled)
                    DebugLog.trace("\told package folder name = " + PackageGroupProperties.getBackupGroup(owner).getName());
                if (DebugLog.traceEnabled)
                    DebugLog.trace("\tnew package folder name = " + PackageGroupProperties.getWorkingGroup(owner).getName());
                if (DebugLog.traceEnabled)
                    DebugLog.trace("\told customize file share location = " + PackageGroupProperties.getBackupGroup(owner).isExpanded());
                if (DebugLog.traceEnabled)
                    DebugLog.trace("\tnew customize file share location = " + PackageGroupProperties.getWorkingGroup(owner).isExpanded());
                if (DebugLog.traceEnabled)
                    DebugLog.trace("\told file share location = " + PackageGroupProperties.getBackupGroup(owner).getCustomPath());
                if (DebugLog.traceEnabled)
                    DebugLog.trace("\tnew file share location = " + PackageGroupProperties.getWorkingGroup(owner).getCustomPath());

                // Send an update only when the edited group differs from the original.
                if (PackageGroupProperties.getBackupGroup(owner).mergeFrom(PackageGroupProperties.getWorkingGroup(owner)))
                {
                    // The backup group, now holding the merged values, is what gets sent.
                    ResourceStrings.getImaPlugin().changePackageGroup(PackageGroupProperties.getBackupGroup(owner), PackageGroupProperties.getSaveRequest(owner));
                    // OK is disabled and false returned, so the dialog stays open while the change
                    // is sent and a second press cannot send it again.
                    PackageGroupProperties.getController(owner).setButtonsEnabled(16, false);
                    return false;
                }
                else
                {
                    if (DebugLog.traceEnabled)
                        DebugLog.trace("no change detected - closing dialog");
                    return true;
                }
            }
            else
            {
                if (DebugLog.traceEnabled)
                    DebugLog.trace("bad inputs!!");
                return false;
            }
        }
        else if (Result == 4) // Cancel button
        {
            if (DebugLog.traceEnabled)
                DebugLog.trace("cancel button pressed");
            // Cancel closes the popup only for a group being created; for an existing group it
            // just returns true.
            if (PackageGroupProperties.isCreating(owner))
                ImaContext.getService().closePopup(PackageGroupProperties.getCreateDialog(owner));
        }
        return true;
    }
}
