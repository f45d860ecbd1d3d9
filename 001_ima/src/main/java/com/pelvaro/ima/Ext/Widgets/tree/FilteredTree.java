package com.pelvaro.ima.Ext.Widgets.tree;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Objects of this class represent a JTree in which the
 * tree branches are lazy loaded. Children are not displayed
 * until the given node has been expanded.
 *
 * A filter is used to control which children are displayed in
 * the JTree.
 *
 * The expand functionality is handled by LazyLoadExpandListener
 */
public class FilteredTree
    extends TreeWidget
{
    /**
     * Replaced on every remote expansion; only the latest request is held.
     */
    private AdminSubscriber loadRequest = null;		// Admin subscriber request

    /**
     * Maps each ResourceTreeNode to the single CheckboxTreeNode showing it, so an item appears at
     * most once in the tree.
     */
    private Hashtable nodesByItem = null;		// Used to associate tree nodes with objects

    /**
     * @param treeModel database tree model
     * @param filter short array of types to be included in the list.  Null means all types
     */
    public FilteredTree(
        TreeModel treeModel,
        short[] filter)
    {
        super(treeModel);

        // The root's user object must be a ResourceTreeNode.
        CheckboxTreeNode rootNode = (CheckboxTreeNode) treeModel.getRoot();
        nodesByItem = new Hashtable();
        // The root is registered first so it is never added again as someone's child.
        nodesByItem.put((ResourceTreeNode) rootNode.getUserObject(), rootNode);

        // Display the root node and all it's children
        expandNode(rootNode, filter);

        // Added after the root is filled, so the first expansion is done directly and not through
        // this listener.
        addTreeWillExpandListener(new LazyLoadExpandListener(this)); // Handle Tree Expansions
    }

    /**
     * This routine expands the given node so the children are shown.
     * It is called for the root node when the tree is first built.
     * @param node
     */
    protected void expandNode(
        CheckboxTreeNode node,
        short[] filter)
    {
        ResourceTreeNode item = (ResourceTreeNode) node.getUserObject();
        // A node with no user object has nothing to load.
        if (item == null) {
            return;
        }

        // Check if we already have this data locally
        if (AdminMgr.isObjectSelected(item)) {
            // We already have this data...
            addChildren(node, filter);
            // Rebuilds check states over the whole tree now that new nodes exist.
            checkAll();
            return;
        }

        // We do not have this data locally so we have to get it remotely...
        loadRequest = new AdminSubscriber(new AdminObjectChangeListener(this, filter));
        loadRequest.setParentFilter(item.getTypeValue());
        AdminMgr.addSubscriber(loadRequest);
    }

    /**
     * This routine adds the children of the given node to the JTree.
     * Child objects which have already been added will not be added
     * a second time so an object which can be in more than one
     * place in the tree will only be displayed once wherever it
     * shows up first in the expansion.
     */
    private void addChildren(
        CheckboxTreeNode parentNode,
        short[] filter)
    {

        CheckboxTreeNode childNode = null;
        ResourceTreeNode child = null;
        ResourceTreeNode item = null;
        Enumeration children = null;

        item = (ResourceTreeNode) parentNode.getUserObject();
        children = item.children();
        // With no children nothing is inserted and no structure change is fired.
        if (children == null) {
            return;
        }

        // If the children are being displayed for the first time, display them
        // This is the lazy load feature.
        for (int i = 0; children.hasMoreElements();) {

            child = (ResourceTreeNode) (children.nextElement());

            // see if is in the right group
            if (!matchesFilter(child, filter)) {
                continue; // No, so ignore it
            }

            // Check to see if this node has already been added to the tree
            // since the same object can be in more than one place
            if (nodesByItem.get(child) != null) {
                continue; // Yea, so don't add again
            }

            childNode = new CheckboxTreeNode(child, ImaContext.getService().getIconOf(child.getPrimaryValue()));
            nodesByItem.put(child, childNode);
            parentNode.insert(childNode, i++);
            // If this item is a leaf, don't allow children
            if (child.isLeaf()) {
                childNode.setAllowsChildren(false);
            }
        }

        // Notify the model its tree has been altered;
        // otherwise it doesn't know that it should update the display
        ((DefaultTreeModel) getModel()).nodeStructureChanged(parentNode);
    }

    /**
     * @param node
     * @return true is filter contains a matching node type
     */
    private static boolean matchesFilter(
        ResourceTreeNode node,
        short[] filter)
    {
        // A null filter matches every type, but an empty array matches none.
        if (filter == null) {
            return true; // No filter so every type matches
        }

        for (int i = 0; i < filter.length; i++) {
            if (node.getType() == filter[i]) {
                return true;
            }
        }

        return false;
    }

    /**
     * Rebuilds check states over the whole tree and redisplays it, after children loaded from
     * the server have been added.
     */
    public void reloadTree()
    {
        checkAll();
        updateView();
    }

    /**
     * Package-level access to the item index for other classes in this package.
     */
    static Hashtable getNodeIndex(FilteredTree tree)
    {
        return tree.nodesByItem;
    }

    /**
     * Lets other classes in this package add children without making addChildren public.
     */
    static void addChildrenOf(
        FilteredTree tree,
        CheckboxTreeNode node,
        short[] filter)
    {
        tree.addChildren(node, filter);
    }
}
