package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/**
 * Resets the owner's progress, and does nothing while the CommonButtonPanel has no owner. The
 * owner is looked up anew on each action.
 */
class FirstFeeProfileAction extends BaseAction
{
    /** Calling view to the action */
    private final CommonButtonPanel feeProfile;

    FirstFeeProfileAction(CommonButtonPanel _feeProfile, String text)
    {
        super(text);
        feeProfile = _feeProfile;
    } // End of constructor

    /**
     * actionPerformed forwards the action to the owner, if there is one.
     *
     * @param e
     */
    public void actionPerformed(ActionEvent e)
    {
        if (CommonButtonPanel.getOwner(feeProfile) != null)
        {
            CommonButtonPanel.getOwner(feeProfile).onSuccess();
        }
    } // End of actionPerformed
}
