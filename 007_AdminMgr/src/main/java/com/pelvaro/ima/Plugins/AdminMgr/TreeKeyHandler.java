package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.tree.TreeNode;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.core.FrameworkManager;

class TreeKeyHandler extends KeyAdapter {
    private final AdminTree tree;

    TreeKeyHandler (AdminTree tree) {
        this.tree = tree;
    }

    public void keyTyped (KeyEvent e) {
        if (Character.isLetterOrDigit (e.getKeyChar ()) && e.getModifiers () == 0) {
            char typedKey = Character.toUpperCase (e.getKeyChar ());
            DataItem curNode = null;
            DataItem parent = null;
            try {
                parent = (DataItem)((TreeNode)tree.getSelectionPath ().getLastPathComponent ()).getParent ();
            } catch (NullPointerException ex) {
                return;
            }

            if (parent == null)
                return;

            for (int i = 0; i < parent.getChildCount (); i++) {
                if (typedKey == Character.toUpperCase (((DataItem)parent.getChildAt (i)).getDisplayName ().charAt (0))) {
                    curNode = (DataItem)parent.getChildAt (i);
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
            DataItem selectedItem = FrameworkManager.getInstance ().getSelectedItem ();
            if (selectedItem == null)
                return;
            DataItem parent = (DataItem)selectedItem.getParent ();
            if (parent == null)
                return;
            tree.removeNode (parent);
        }
    }
}
