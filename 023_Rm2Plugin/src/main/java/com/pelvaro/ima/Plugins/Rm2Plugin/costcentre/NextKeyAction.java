package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class NextKeyAction extends BaseAction
{

    private final CostCentreWizard manager;

    NextKeyAction(CostCentreWizard manager, String name)
    {
        super(name);
        this.manager = manager;
    }

    /**
     * Presses wizard button 2 (the Next button), reached through the wizard's static accessor.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        CostCentreWizard.getWizardPanel(manager).pressButton(2);
    }

}
