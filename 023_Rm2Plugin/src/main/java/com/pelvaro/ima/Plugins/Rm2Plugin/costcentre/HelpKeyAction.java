package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class HelpKeyAction extends BaseAction
{

    private final CostCentreWizard manager;

    HelpKeyAction(CostCentreWizard manager1, String name)
    {
        super(name);
        manager = manager1;
    }

    /**
     * Presses wizard button 8 (the Help button), reached through the wizard's static accessor.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        CostCentreWizard.getWizardPanel(manager).pressButton(8);
    }

}
