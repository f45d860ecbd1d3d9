package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleTools;

class OpenActionListener implements ActionListener {
    private final FolderManager owner;

    OpenActionListener(FolderManager mgr) {
        owner = mgr;
    }

    public void actionPerformed(ActionEvent event) {
        Item[] nodes = FolderManager.context.getPrimarySelection();

        // Opens only when exactly one item is primarily selected; null, empty or multiple
        // selections do nothing.
        if (nodes != null && nodes.length == 1) {
            ConsoleTools.getConsole().openItem(nodes[0], 2);
        }
    }
}
