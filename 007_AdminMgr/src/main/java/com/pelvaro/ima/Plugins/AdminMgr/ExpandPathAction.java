/*
 * Expands the tree's pending path once when the timer fires.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

class ExpandPathAction implements ActionListener {
    private final AdminTree tree;

    ExpandPathAction (AdminTree tree) {
        this.tree = tree;
    }

    /**
     * The timer is stopped first so it does not fire again, and the pending path is cleared only
     * after the expand and repaint.
     */
    public void actionPerformed (ActionEvent ev) {
        tree.expandTimer.stop ();
        tree.expandPath (AdminTree.getPendingPath (tree));
        tree.repaint ();
        AdminTree.setPendingPath (tree, (TreePath)null);
    }
}
