package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class ViewOption2Action extends ActionSpec
{

    private final CostCentreWizard manager;

    ViewOption2Action(CostCentreWizard manager, String name)
    {
        super(name);
        this.manager = manager;
    }

    /**
     * Sets view mode 2 on the wizard panel, reached through the wizard's static accessor.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        CostCentreWizard.getWizardPanel(manager).setViewMode(2);
    }

}
