package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/**
 * Resets the owner's progress, and does nothing while the CommonButtonPanel has no owner. The
 * owner is looked up anew on each action.
 */
class CloseAction extends BaseAction
{
    /** Calling view to the action */
    private final CommonButtonPanel buttonPanel;

    CloseAction(CommonButtonPanel _buttonPanel, String text)
    {
        super(text);
        buttonPanel = _buttonPanel;
    } // End of constructor

    /**
     * actionPerformed forwards the action to the owner, if there is one.
     *
     * @param e
     */
    public void actionPerformed(ActionEvent e)
    {
        if (CommonButtonPanel.getOwner(buttonPanel) != null)
        {
            CommonButtonPanel.getOwner(buttonPanel).onClose();
        }
    } // End of actionPerformed
}
