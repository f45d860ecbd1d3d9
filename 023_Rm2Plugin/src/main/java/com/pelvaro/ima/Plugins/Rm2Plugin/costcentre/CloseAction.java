/*
 * Swing action that, when fired, passes false to executePending on the cost-centre list panel
 * given at construction; the name goes to BaseAction.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

class CloseAction extends BaseAction
{

    private final CostCentreListPanel panel;

    CloseAction(CostCentreListPanel panel, String name)
    {
        super(name);
        this.panel = panel;
    }

    /**
     * Closes the dialog without saving.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        panel.executePending(false);
    }
}
