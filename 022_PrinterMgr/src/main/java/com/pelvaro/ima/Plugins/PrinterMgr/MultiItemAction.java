/*
 * When run, asks the plugin's PrinterSal helper to query info for each selected tree node in array
 * order. Each node's type value is passed as the id.
 */
package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import java.awt.event.ActionEvent;

class MultiItemAction extends BaseAction
{

    MultiItemAction(PrinterMgrPlugin plugin, ResourceTreeNode selection[], String name)
    {
        super(name);
        manager = plugin;
        items = selection;
    }

    public void actionPerformed(ActionEvent event)
    {
        for(int index = 0; index < items.length; index++)
            PrinterMgrPlugin.getHelperOf(manager).queryInfo(items[index].getTypeValue());

    }

    private final ResourceTreeNode items[];
    private final PrinterMgrPlugin manager;
}
