/*
 * Action that forwards its event to the fee wizard's dialog as a press of button 4.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class DeleteFeeProfileAction extends BaseAction {
    private final FeeWizard wizard;

    DeleteFeeProfileAction(FeeWizard feewizard, String s) {
        super(s);
        wizard = feewizard;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // The dialog is looked up on every firing rather than cached in a field.
        FeeWizard.getDialog(wizard).pressButton(4);
    }
}
