/*
 * Handles mouse presses on the owner's isolation tree. On a double click over a node that has
 * value 544, it selects that node and calls the owner's dialog handler with 16.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

class TreeDoubleClickHandler extends MouseAdapter {
  private final IsolationPanel owner;

  TreeDoubleClickHandler (IsolationPanel owner) {
    this.owner = owner;
  }

  public void mousePressed(MouseEvent e) {
    // Only a click count of exactly 2 goes on, so single and triple presses are ignored.
    if (e.getClickCount() != 2)
      return;
    TreePath path = owner.isolationTree.getPathForLocation(e.getX(), e.getY());
    // A press outside any row gives a null path and is ignored.
    if (path == null)
      return;
    //get just clicked item
    ResourceTreeNode item = (ResourceTreeNode)path.getLastPathComponent();
    if (item.hasValue((short) 544)) {
      // The node is selected before the handler is called.
      owner.isolationTree.setSelectionPath(path);
      owner.dialogHandler.matches(16);
    }
  }
}// TreeDoubleClickHandler
