package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class ToggleEditAction extends BaseAction
{

    private final CostCentreListPanel panel;

    ToggleEditAction(CostCentreListPanel panel, String name)
    {
        super(name);
        this.panel = panel;
    }

    /**
     * This always switches edit mode off; it never switches it on.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        panel.setEditMode(false);
    }
}
