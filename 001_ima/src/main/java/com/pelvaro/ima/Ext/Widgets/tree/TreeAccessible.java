package com.pelvaro.ima.Ext.Widgets.tree;

import javax.accessibility.Accessible;
import javax.swing.tree.TreePath;

/**
 * AccessibleJTree use to add ability to select trees
 */
public class TreeAccessible extends RestrictedTree.AccessibleRestrictedTree
{

    private final RestrictedTree tree;

    /**
     * AccessibleRestrictedTree is an inner class of RestrictedTree, so the given tree is its
     * enclosing instance.
     */
    public TreeAccessible(RestrictedTree tree)
  {
        tree.super();
        this.tree = tree;
    }

    /**
     * Returns the number of visible children of this object.
     *
     * @return the number of visible children of the object.
     */
    public int getAccessibleChildrenCount()
  {
        // Counts visible rows from the UI, so children of collapsed nodes are not included.
        return tree.getUI().getRowCount(tree);
    }

    /**
     * Return the nth Accessible child of the object.
     *
     * @param i zero-based index of child
     *
     * @return the nth Accessible child of the object
     */
    public Accessible getAccessibleChild(int i)
  {

        // The path may be null, so it is checked for null below
        TreePath path = tree.getPathForRow(i);
        // A new node object is built on every call; nothing is cached.
        return ((path == null) ? null : new AccessibleTreeNode(this,
                                                               tree,
                                                               path));
    }

    /**
     * Returns the number of items currently selected.
     * If no items are selected, the function returns 0.
     *
     * @return the number of items currently selected.
     */
    public int getAccessibleSelectionCount()
  {
        return tree.getSelectionCount();
    }

    /**
     * Returns an Accessible representing the specified selected item
     * in the object.  If there isn't a selection, or there are
     * fewer items selected than the integer passed in, the return
     * value will be null.
     *
     * @param i the zero-based index of selected items
     *
     * @return an Accessible containing the selected item
     */
    public Accessible getAccessibleSelection(int i)
  {
        TreePath[] paths = tree.getSelectionPaths();

        // An index at or beyond the selection count gives null instead of throwing.
        if (paths == null || paths.length <= i) {
            return null;
        } else {
            return new AccessibleTreeNode(this, tree, paths[i]);
        }
    }

    /**
     * Returns true if the current child of this object is selected.
     *
     * @param i zero-based index of child
     *
     * @return true if the current child of this object is selected.
     *
     * @see #getAccessibleStateSet
     * @see AccessibleState
     */
    public boolean isAccessibleChildSelected(int i)
  {

        TreePath path = tree.getPathForRow(i);
        TreePath[] paths = tree.getSelectionPaths();

        if (paths == null || path == null) {
            return false;
        }

        // Linear scan; compares paths with equals, not identity.
        for (int j = 0; j < paths.length; j++) {
            if (path.equals(paths[j])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the specified Accessible child of the object to the
     * object's selection.
     * @param i the zero-based index of the child
     *
     * @see #isAccessibleChildSelected
     */
    public void addAccessibleSelection(int i)
  {
        TreePath path = tree.getPathForRow(i);

        if (path != null) {
            tree.addSelectionPath(path);
        }
    }

    /**
     * Removes the specified child of the object from the object's
     * selection.
     * @param i the zero-based index of the child
     *
     * @see #isAccessibleChildSelected
     */
    public void removeAccessibleSelection(int i)
  {
        tree.removeSelectionPath(tree.getPathForRow(i));
    }

    /**
     * Clears the selection in the object, so that no children in
     * the object are selected.
     */
    public void clearAccessibleSelection()
  {
        // Removing a selection does not change the row count, so the count fixed at the start
        // stays valid.
        for (int i = 0, c = getAccessibleChildrenCount(); i < c; i++) {
            removeAccessibleSelection(i);
        }
    }

    /**
     * Causes every child of the object to be selected
     * if the object supports multiple selections.
     *
     * @see #isAccessibleChildSelected
     * @see Accessible#getAccessibleStateSet
     * @see AccessibleState#MULTISELECTABLE
     */
    public void selectAllAccessibleSelection()
  {
        // With a single-selection model each add replaces the previous one, leaving only the last
        // visible row selected.
        for (int i = 0, c = getAccessibleChildrenCount(); i < c; i++) {
            addAccessibleSelection(i);
        }
    }
}
