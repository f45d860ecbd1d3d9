/*
 * Turns a left click anywhere on a tree row into a check toggle for that row's node. It reports
 * the new state through the owner's model and opens or closes state-4 nodes to match. It then asks
 * the tree model to redraw the node.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CheckboxMouseListener extends MouseAdapter {
	JTree tree;

	private final SimpleTreePanel2 owner;

	CheckboxMouseListener(SimpleTreePanel2 owner, JTree tree) {
		this.owner = owner;
		this.tree = tree;
	}

	public void mouseClicked(MouseEvent e) {
		// Only handle clicks of the first mouse button.
		if((e.getModifiers() & InputEvent.BUTTON1_MASK)==0) return;
		// A click below the last row gives row -1, getPathForRow then returns null, and the click
		// is ignored.
		int row = tree.getRowForLocation(e.getX(), e.getY());
		TreePath path = tree.getPathForRow(row);
		if(path!=null) {
			CheckboxTreeNode node = (CheckboxTreeNode)path.getLastPathComponent();
			boolean checked = ! node.isChecked();
			node.setChecked(checked);
			( (TreeNodeCheckboxModel)owner.model).fireCheckboxStateChanged(node);
			// Nodes in state 4 expand or collapse with their check state
			if(node.getNodeState()==4) {
				if(checked)
					tree.expandPath(path);
				else
					tree.collapsePath(path);
			}

			((DefaultTreeModel)tree.getModel()).nodeChanged(node);
			// For the first row the whole tree is also revalidated and repainted, beyond the
			// single-node update.
			if( row==0 ) {
				tree.revalidate();
				tree.repaint();
			}
		}
	}
}
