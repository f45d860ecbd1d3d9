package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.PluginAction;

import java.awt.event.ActionEvent;

class MultiItemAction extends PluginAction
{

    /**
     * The selection array is stored as given.
     */
    MultiItemAction(PrinterMgrPlugin plugin, ObjectNode selection[], String name)
    {
        super(name);
        manager = plugin;
        items = selection;
    }

    public void actionPerformed(ActionEvent event)
    {
        // One queryInfo request goes out per selected node, in selection order; an empty array
        // sends none.
        for(int index = 0; index < items.length; index++)
            PrinterMgrPlugin.getHelperOf(manager).queryInfo(items[index].getUid());

    }

    private final ObjectNode items[];
    private final PrinterMgrPlugin manager;
}
