/*
 * Action that forwards its event to the fee wizard's dialog as a press of button 2.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class RenameFeeProfileAction extends BaseAction {
    private final FeeWizard wizard;

    RenameFeeProfileAction(FeeWizard feewizard, String s) {
        super(s);
        wizard = feewizard;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // The dialog is looked up on every firing rather than cached in a field.
        FeeWizard.getDialog(wizard).pressButton(2);
    }
}
