package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.Uid;

import java.awt.event.ActionEvent;

class PrinterObjectAction extends PluginAction
{

    /**
     * The target Uid is fixed here, so each menu build creates a new action for its node.
     */
    PrinterObjectAction(PrinterMgrPlugin plugin, Uid uid, String name)
    {
        super(name);
        manager = plugin;
        target = uid;
    }

    public void actionPerformed(ActionEvent event)
    {
        PrinterMgrPlugin.getHelperOf(manager).queryInfo(target);
    }

    private final Uid target;
    private final PrinterMgrPlugin manager;
}
