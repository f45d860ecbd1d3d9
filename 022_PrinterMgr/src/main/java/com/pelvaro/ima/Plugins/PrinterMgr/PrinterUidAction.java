/*
 * Menu action that reads its target id from its "uid" property at click time, so one shared
 * instance serves whichever node last set that value.
 */
package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

import java.awt.event.ActionEvent;

class PrinterUidAction extends BaseAction
{

    PrinterUidAction(PrinterMgrPlugin plugin, String name)
    {
        super(name);
        manager = plugin;
    }

    public void actionPerformed(ActionEvent event)
    {
        // The id is read from the action's "uid" value, which getPopupMenu sets just before adding
        // this action.
        PrinterMgrPlugin.getInstance().getTaskHelper().queryInfo((HexId)getValue("uid"));
    }

    private final PrinterMgrPlugin manager;
}
