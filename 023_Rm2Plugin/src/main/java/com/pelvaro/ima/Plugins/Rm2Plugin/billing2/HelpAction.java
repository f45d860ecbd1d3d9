package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

/**
 * Asks the owner to select a fee profile, and does nothing while the CommonButtonPanel has no
 * owner. The owner is looked up anew on each action.
 */
class HelpAction extends BaseAction
{
    /** Calling view to the action */
    private final CommonButtonPanel buttonPanel;

    HelpAction(CommonButtonPanel _buttonPanel, String text)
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
            CommonButtonPanel.getOwner(buttonPanel).onHelp();
        }
    } // End of actionPerformed
}
