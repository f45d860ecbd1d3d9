/*
 * Keyboard navigation for the admin tree: a typed letter or digit jumps among siblings, and
 * Backspace shows the parent of the current object.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.tree.TreeNode;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class TreeKeyHandler extends KeyAdapter {
    private final AdminTree tree;

    TreeKeyHandler (AdminTree tree) {
        this.tree = tree;
    }

    public void keyTyped (KeyEvent e) {
        if (Character.isLetterOrDigit (e.getKeyChar ()) && e.getModifiers () == 0) {
            char typedKey = Character.toUpperCase (e.getKeyChar ());
            ResourceTreeNode curNode = null;
            ResourceTreeNode parent = null;
            // With no selection the path is null and the NullPointerException ends the handling; a
            // top node has no parent and also does nothing.
            try {
                parent = (ResourceTreeNode)((TreeNode)tree.getSelectionPath ().getLastPathComponent ()).getParent ();
            } catch (NullPointerException ex) {
                return;
            }

            if (parent == null)
                return;

            // Scans the selected node's siblings, itself included, and selects and scrolls to the
            // first whose label starts with the typed character, ignoring case; typing b among
            // alpha, Beta, bravo selects Beta. Empty labels never match.
            for (int i = 0; i < parent.getChildCount (); i++) {
                String label = ((ResourceTreeNode)parent.getChildAt (i)).getLabel ();
                if (label.length () > 0 && typedKey == Character.toUpperCase (label.charAt (0))) {
                    curNode = (ResourceTreeNode)parent.getChildAt (i);
                    tree.setSelectionPath (curNode.getTreePath ());
                    tree.scrollPathToVisible (curNode.getTreePath ());
                }
                if (curNode != null)
                    break;
            }
        }
    }

    public void keyPressed (KeyEvent e) {
        if (e.getKeyCode () == KeyEvent.VK_BACK_SPACE) {
            // Uses the framework's current object rather than the tree selection, and stops if it
            // or its parent is missing.
            ResourceTreeNode selectedItem = ImaContext.getService ().getCurrentObject ();
            if (selectedItem == null)
                return;
            ResourceTreeNode parent = (ResourceTreeNode)selectedItem.getParent ();
            if (parent == null)
                return;
            tree.showNode (parent);
        }
    }
}
