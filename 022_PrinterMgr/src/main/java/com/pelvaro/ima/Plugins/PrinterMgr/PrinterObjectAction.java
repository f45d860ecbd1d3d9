package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

import java.awt.event.ActionEvent;

class PrinterObjectAction extends BaseAction
{

    /**
     * The target HexId is fixed here, so each menu build creates a new action for its node.
     */
    PrinterObjectAction(PrinterMgrPlugin plugin, HexId uid, String name)
    {
        super(name);
        manager = plugin;
        target = uid;
    }

    public void actionPerformed(ActionEvent event)
    {
        PrinterMgrPlugin.getHelperOf(manager).queryInfo(target);
    }

    private final HexId target;
    private final PrinterMgrPlugin manager;
}
