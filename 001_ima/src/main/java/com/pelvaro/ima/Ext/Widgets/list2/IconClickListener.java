/*
 * Toggles a checkbox tree node only when a left click in an editable tree lands on the check icon
 * at the left edge of its row. It notifies the tree's checkbox listeners through
 * CheckboxTree.notifyCheckboxChanged and has the model redraw the node; clicks elsewhere in the
 * row are ignored.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.Widgets.tree.CheckIcons;
import com.pelvaro.ima.Ext.Widgets.tree.TreeToggleHandler;
import com.pelvaro.ima.Ext.Widgets.tree.TreeWidget;

public class IconClickListener extends TreeToggleHandler {

	private final CheckboxTree tree2;

	public IconClickListener(CheckboxTree tree, TreeWidget owner) {
		super(tree, owner);
		this.tree2 = tree;
	}

	public void mouseClicked(MouseEvent e) {

		// Only handle clicks of the first mouse button.
		if((e.getModifiers() & InputEvent.BUTTON1_MASK)==0) return;

		// Don't do anything if not editable.
		if(!((CheckboxTree)tree).isEditable()) return;

		int x = e.getX();
		int y = e.getY();
		int row = tree.getRowForLocation(x, y);

		TreePath p = tree.getPathForRow(row);
		if(p!=null) {
			CheckboxTreeItemNode node = (CheckboxTreeItemNode)p.getLastPathComponent();

			Rectangle r = tree.getRowBounds(row);
			// The hit box is the icon size plus 2 in each direction, anchored at the row's left
			// edge: a 16 by 16 icon gives an 18 by 18 box, so a click at r.x+17 counts and one at
			// r.x+18 does not.
			int checkIconWidth = CheckIcons.getCheckIcon().getIconWidth() + 2;
			int checkIconHeight = CheckIcons.getCheckIcon().getIconHeight() + 2;

			// is over the icon?
			Rectangle r2 = new Rectangle(r.x, r.y, checkIconWidth, checkIconHeight);
			if(!r2.contains(x,y)) return;

			// toggle this node
			node.setChecked(!node.getChecked(),true);
			CheckboxTree.notifyCheckboxChanged((CheckboxTree)tree, node);


			( (DefaultTreeModel)tree.getModel()).nodeChanged(node);
			if( row==0 ) {
				tree.revalidate();
				tree.repaint();
			}

		}

	}
}
