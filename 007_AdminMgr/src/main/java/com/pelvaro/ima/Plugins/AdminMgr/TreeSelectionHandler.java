/*
 * Turns tree selection changes into the tree's selected object, at once when a selection is
 * pending or otherwise after a 650 ms pause.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class TreeSelectionHandler implements TreeSelectionListener {
    private final AdminTree tree;

    TreeSelectionHandler (AdminTree tree) {
        this.tree = tree;
    }

    public void valueChanged (TreeSelectionEvent ev) {
        tree.onOldLeadPath (ev.getOldLeadSelectionPath ());

        // A null new lead means nothing is selected, so the selected object is cleared and the
        // tree is not registered with its owner.
        if (ev.getNewLeadSelectionPath () == null) {
            AdminTree.setSelectedObject (tree, (ResourceTreeNode)null);
            return;
        }

        tree.owner.addUserData(tree);

        if (AdminTree.isSelectionPending (tree)) {
            AdminTree.setSelectionPending (tree, false);
            AdminTree.applySelection (tree);
        } else {
            // Each change without a pending selection restarts the timer, so a run of quick
            // changes is applied once, 650 ms after the last one.
            if (AdminTree.getExpandTimer (tree) == null) {
                AdminTree.setExpandTimer (tree, new Timer (650, new SelectionDelayAction (this)));
                AdminTree.getExpandTimer (tree).start ();
            } else
                AdminTree.getExpandTimer (tree).restart ();
        }
    }

    static AdminTree getTree (TreeSelectionHandler h) {
        return h.tree;
    }
}
