/*
 * Swing action that, when fired, asks IMAHelpMgr to show the fixed help topic
 * rmsConfigure_Cost_Centers; the name given at construction goes to BaseAction.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

import java.awt.event.ActionEvent;

class CostCentersHelpAction extends BaseAction
{

    private final CostCentreListPanel panel;

    CostCentersHelpAction(CostCentreListPanel panel, String name)
    {
        super(name);
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        IMAHelpMgr.showHelp("rmsConfigure_Cost_Centers");
    }

}
