package com.pelvaro.ima.Ext.Widgets.tree;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/** tree checkbox toggle handler.
 *
 * allows checkbox to be toggled on/off by using mouse and space key.<br>
 * Used by read-only trees.
 *
 */

public class TreeToggleHandler extends MouseAdapter implements KeyListener {
	/** current tree.
	 */

	protected TreeWidget tree;

	/** owning tree.
	 */

	private final TreeWidget owner;

	/** create a TreeToggleHandler.
	 * @param owner owning tree.
	 * @param t current tree.
	 */

	public TreeToggleHandler(TreeWidget owner, TreeWidget t) {
		// Only tree is used by this handler; owner is kept but never read here.
		this.owner=owner;
		tree=t;
	}

	/** toggle checkbox state.
	 * @param obj tree node
	 */

	protected void toggleCheckbox(Object obj) {
		CheckboxTreeNode node=(CheckboxTreeNode)obj;
		// A recursive toggle: children follow, and parents become checked, unchecked or partial.
		node.setChecked(!node.getChecked(), true);
		tree.fireCheckboxStateChanged(node);

		((DefaultTreeModel)tree.getModel()).nodeChanged(node);
		tree.updateView();

		// reselect (prevents user to jump to ancestor on collapse!)

		TreePath selected=tree.getSelectionPath();

		// Clearing and setting the same path again keeps the toggled node selected after the
		// update.
		if (selected != null && selected.getLastPathComponent() == obj) {
			tree.clearSelection();
			tree.setSelectionPath(selected);
		}
	}

	/** mouse listener processing.
	 * @param e mouse event
	 */

	public void mouseClicked(MouseEvent e) {
		// ignore anything but BUTTON1

		if ((e.getModifiers()&e.BUTTON1_MASK) == 0) return;

		// ignore anything but locked tree

		if (!tree.isLocked()) return;

		// get current row from mouse pointer

		int x=e.getX();
		int y=e.getY();
		// Row -1 gives a null path below, which ends the handler.
		int row=tree.getRowForLocation(x,y);

		// find node

		TreePath path=tree.getPathForRow(row);
		if (path == null) return;

		// compute checkbox rectangle

		Rectangle r=tree.getRowBounds(row);
		// The hit area is the check icon plus 2 pixels, starting at the row origin; for example, a
		// 9-pixel icon gives an 11x11 area.
		int w=CheckIcons.getCheckIcon().getIconWidth()+2;
		int h=CheckIcons.getCheckIcon().getIconHeight()+2;
		Rectangle rr=new Rectangle(r.x,r.y,w,h);

		if (!rr.contains(x,y)) return; // not on checkbox

		// toggle checkbox

		toggleCheckbox(path.getLastPathComponent());

		// first row: also revalidate and repaint

		if (row == 0) {
			// The first row also gets a revalidate and a full repaint, beyond the model's
			// nodeChanged.
			tree.revalidate();
			tree.repaint();
		}
	}

	/** key listener processing.
	 * @param e key event
	 */

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			// On an unlocked tree, space is swallowed without toggling.
			if (!tree.isLocked()) {
				e.consume();

				return; // view tree is active
			}

			// Only the lead selection is toggled, even when several rows are selected.
			TreePath path=tree.getLeadSelectionPath();

			if (path != null)
				toggleCheckbox(path.getLastPathComponent());

			e.consume();
		}
	}

	/** not implemented.
	 * @param e key event
	 */

	public void keyTyped(KeyEvent e) {}

	/** not implemented.
	 * @param e key event
	 */

	public void keyReleased(KeyEvent e) {}
}
