package com.pelvaro.ima.Ext.Widgets.tree;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/** tree checkbox handler.
 *
 * handles popup menu to toggle checkbox.
 * Used by dropdown trees.
 *
 */

public class TreeCheckboxHandler extends MouseAdapter implements KeyListener,
	                                                         TreeWillExpandListener {
	/** current tree.
	 */

	protected DropdownTree tree;

	/** true if we found the right part of tree (colored checkbox).
	 */

	private boolean vetoExpand;


	/**
	 * Read-and-clear, so a veto set by one checkbox click blocks only the next expand or collapse,
	 * never a later one.
	 */
	public boolean consumeVeto() {
		boolean v = vetoExpand;
		vetoExpand = false;
		return v;
	}

	/** tree providing popup labels and icons.
	 */

    private final DropdownTree resources;

	/** create a TreeCheckboxHandler.
	 * @param resources tree providing popup labels and icons.
	 * @param t current tree.
	 */

	public TreeCheckboxHandler(DropdownTree resources, DropdownTree t) {
        // Popup labels, icons and the enabled flag come from this tree; the menu is shown on and
        // repaints the tree passed as t.
        this.resources = resources;
		vetoExpand=false;
		tree=t;
	}

	/** apply permission chosen in popup menu.
	 * @param action "allow", "allowAll", "deny" or "denyAll"
	 * @param node tree node to act on.
	 */

	private void applyPermission(String action, AccessTreeNode node) {
		// The second argument picks the "all" variant; true as the third argument makes
		// setPermission spread the change to siblings, children and ancestors. An unknown action
		// changes nothing but still repaints and fires the event.
		if (action.equals("allow"))
			node.setPermission(true, false, true);
		else if (action.equals("allowAll"))
			node.setPermission(true, true, true);
		else if (action.equals("deny"))
			node.setPermission(false, false, true);
		else if (action.equals("denyAll"))
			node.setPermission(false, true, true);

		// update view
		tree.repaint();
		tree.updateView();

		// fire event
		tree.fireCheckboxStateChanged(node);
	}

	/** show popupmenu.
	 * @param node tree node
	 * @param r bounding rectangle (for '+' icon)
	 */

	protected void showPopupMenu(AccessTreeNode node, Rectangle r) {
        // When the resources tree is disabled, neither the mouse nor the space key shows a menu.
        if (!this.resources.isEnabled())
            return;
        
		JPopupMenu menu = new JPopupMenu();
		PopupActionListener listener = new PopupActionListener(this, node);

		// allow

		boolean hasTasks = node.getChildNodes() != null;

		// A label set on the node wins; otherwise the resource string depends on whether the node
		// has a child array, even an empty one.
		String text = node.getAllowLabel();

		if (text == null)
			text = resources.getString(hasTasks ?
				                                         "DDTreeAllowWithTasks" :
				                                         "DDTreeAllow");

		JMenuItem item = new JMenuItem(text, resources.allowIcon);
		item.setActionCommand("allow");
		item.addActionListener(listener);
		menu.add(item);

		// item is 'inheritable'

		if (node.getInheritable()) {
			// The "all" entries appear only for inheritable nodes, so the menu has two or four
			// items.
			text = node.getAllowAllLabel();

			if (text == null)
				text = resources.getString(hasTasks ?
					                                         "DDTreeAllowAllWithTasks" :
					                                         "DDTreeAllowAll");

			item = new JMenuItem(text, resources.allowAllIcon);
			item.setActionCommand("allowAll");
			item.addActionListener(listener);
			menu.add(item);
		}

		// deny

		text = node.getDenyLabel();

		if (text == null)
			text = resources.getString(hasTasks ?
				                                         "DDTreeDenyWithTasks" : "DDTreeDeny");

		item = new JMenuItem(text, resources.denyIcon);
		item.setActionCommand("deny");
		item.addActionListener(listener);
		menu.add(item);

		// item is 'inheritable'

		if (node.getInheritable()) {
			text = node.getDenyAllLabel();

			if (text == null)
				text = resources.getString(hasTasks ?
					                                         "DDTreeDenyAllWithTasks" :
					                                         "DDTreeDenyAll");

			item = new JMenuItem(text, resources.denyAllIcon);
			item.setActionCommand("denyAll");
			item.addActionListener(listener);
			menu.add(item);
		}

		// display menu

		menu.show(tree, r.x, r.y + r.height);
	}

	/** mouse listener processing.
	 * @param e mouse event.
	 */

	public void mouseClicked(MouseEvent e) {
		// Only left-button clicks count; right clicks do nothing here.
		if ((e.getModifiers() & e.BUTTON1_MASK) == 0)
			return; // not the left button

		int x = e.getX();
		int y = e.getY();
		int row = tree.getRowForLocation(x, y);

		if (row == -1)
			return; // no row

		// find node

		TreePath path = tree.getPathForRow(row);

		if (path == null)
			return; // no node found

		AccessTreeNode node = (AccessTreeNode) path.getLastPathComponent();

		if (node.getMarked() == false)
			return; // not a popup checkbox node

		// check that click was on the checkbox.

		Rectangle r = tree.getRowBounds(row);
		Rectangle rr = new Rectangle(r);
		// Only the renderer's width from the row's left edge counts as the checkbox, not the whole
		// row.
		rr.width = DropdownTree.getRendererWidth(tree);

		if (rr.contains(x, y) == false) {
			// Clear the veto so a click beside the checkbox can still expand or collapse the row.
			vetoExpand = false;

			return;
		}

		// display popup

		vetoExpand = e.getClickCount() != 2;

		// The menu opens just below the row, because showPopupMenu adds r.height to r.y.
		showPopupMenu(node, r);
	}

	/** key listener processing.
	 * @param e key event
	 */

	public void keyPressed(KeyEvent e) {
		// Space is consumed even when no menu follows, so the tree's own space handling never
		// runs.
		if (e.getKeyCode() != KeyEvent.VK_SPACE)
			return;

		e.consume();

		// only apply if 1 row only is selected

		int[] rows = tree.getSelectionRows();

		// With zero or several rows selected, the key press does nothing.
		if (rows == null || rows.length != 1)
			return; // no rows / more than 1 row selected

		// find node

		TreePath path = tree.getPathForRow(rows[0]);

		if (path == null)
			return; // weird: no node found on row

		AccessTreeNode node = (AccessTreeNode) path.getLastPathComponent();

		if (node.getMarked() == false)
			return; // not a popup checkbox node

		showPopupMenu(node, tree.getRowBounds(rows[0]));
	}

	/** not implemented.
	 * @param e key event
	 */

	public void keyTyped(KeyEvent e) {
	}

	/** not implemented.
	 * @param e key event
	 */

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * The veto is thrown once and cleared, so the following expansion goes through.
	 */
	public void treeWillExpand(TreeExpansionEvent event)
	    throws ExpandVetoException {
		// veto expansion caused by a click on the checkbox
		if (consumeVeto())
			throw new ExpandVetoException(event);
	}

	public void treeWillCollapse(TreeExpansionEvent event)
	    throws ExpandVetoException {
		// veto collapse caused by a click on the checkbox
		if (consumeVeto())
			throw new ExpandVetoException(event);
	}

	/** apply permission on behalf of a popup listener.
	 * @param handler handler owning the popup
	 * @param action popup action command
	 * @param node tree node to act on.
	 */

	static void performAction(TreeCheckboxHandler handler, String action, AccessTreeNode node) {
		// This bridge lets PopupActionListener reach the private applyPermission.
		handler.applyPermission(action, node);
	}
}
