/*
 * Handles selection changes in the owner's tree: before leaving the previously selected TabItem it
 * calls canCloseTab, and on refusal it restores the old selection and sets the owner's collapsed
 * flag, which ExpandVetoListener uses to block expanding and collapsing. Otherwise it shows the
 * new item's panel and state, sets the title and fires the model's state change.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeSelectionHandler2 implements TreeSelectionListener {

    private final RuleStatePanel owner;

    TreeSelectionHandler2( RuleStatePanel owner ) {
        this.owner = owner;
    }

    public void valueChanged( TreeSelectionEvent ev ) {

        TreePath path = ev.getNewLeadSelectionPath();
        // A null new lead path, as when the selection is cleared, is ignored.
        if ( path == null )
            return;

        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
        // Every node's user object must be a TabItem, or this cast fails.
        TabItem item = (TabItem)node.getUserObject();

        // Trying to change rule; need to save the previous item
        TreePath path2 = ev.getOldLeadSelectionPath();
        if ( path2 != null ) {
            DefaultMutableTreeNode node2 = (DefaultMutableTreeNode)path2.getLastPathComponent();
            TabItem item2 = (TabItem)node2.getUserObject();

            if ( !item2.canCloseTab( item2.getLabel(), null ) ) {
                owner.tree.setSelectionPath( ev.getOldLeadSelectionPath() );
                owner.collapsed = true;
                return;
            }
        }

        owner.collapsed = false;
        owner.showDetail( item.getPanel(), item.getState() );
        owner.setTitle( item );
        owner.model.fireStateChanged();

    } // valueChanged()

} // TreeSelectionHandler2() class
