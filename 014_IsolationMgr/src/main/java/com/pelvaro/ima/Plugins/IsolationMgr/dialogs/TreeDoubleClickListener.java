package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * Runs the menu action 16 when a leaf node of the tree is double-clicked.
 */
class TreeDoubleClickListener extends MouseAdapter
{
    private final ApplicationTreePanel panel;

    TreeDoubleClickListener(ApplicationTreePanel panel)
    {
        this.panel = panel;
    }

    public void mousePressed(MouseEvent event)
    {
        // Only respond to double-clicks
        if (event.getClickCount() != 2) return;

        // Retrieve the selection at the mouse's click point
        TreePath path = panel.tree.getPathForLocation(event.getX(), event.getY());
        // A click on empty tree space has no path.
        if (path == null) return;

        // Double-click does nothing for parent nodes
        AppTreeNode item = (AppTreeNode) path.getLastPathComponent();
        // Only leaf items trigger the action.
        if (item.getAllowsChildren()) return;

        // Select the item at the path and run the action
        panel.tree.setSelectionPath(path);
        // The clicked path is selected first, so the action applies to the item that was
        // double-clicked.
        panel.actionMenu.matches(16);
    }
}
