/*
 * Handles the open action: it reads the objects selected in FolderActions.host and, when exactly
 * one is selected, asks the console service to select that node with mode 2.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class OpenActionListener implements ActionListener {
    private final FolderActions owner;

    OpenActionListener(FolderActions mgr) {
        owner = mgr;
    }

    public void actionPerformed(ActionEvent event) {
        ResourceTreeNode[] nodes = FolderActions.host.getSelectedObjects();

        // A null result, no selection or more than one selected node leaves the action without
        // effect.
        if (nodes != null && nodes.length == 1) {
            ImaContext.getService().selectAt(nodes[0], 2);
        }
    }
}
