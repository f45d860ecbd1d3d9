package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class CloseKeyAction extends BaseAction
{

    private final CostCentreWizard manager;

    CloseKeyAction(CostCentreWizard manager, String name)
    {
        super(name);
        this.manager = manager;
    }

    /**
     * Presses wizard button 4 (the Cancel button), reached through the wizard's static accessor.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        CostCentreWizard.getWizardPanel(manager).pressButton(4);
    }

}
