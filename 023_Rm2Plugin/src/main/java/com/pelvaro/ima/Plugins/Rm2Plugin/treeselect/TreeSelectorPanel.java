/*
 * Builds a checkbox tree from a resource hierarchy, keeping folders whose values match a container
 * type, and non-folder nodes that match a leaf type and, when a name list is given, also appear in
 * it. When a node has not loaded its children, the build is abandoned and a load is requested: a
 * NodeChangeListener is subscribed, the root is refreshed, and each later admin change rebuilds
 * the tree, lays it out and notifies the registered RefreshListeners. Once awaitingLoad is set,
 * further unloaded nodes are dropped instead of aborting the build. The selection is read by
 * walking checked nodes down from the root.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.treeselect;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.tree.TreeWidget;
import com.pelvaro.ima.Ext.Widgets.tree.CheckboxTreeNode;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.RefreshListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

public class TreeSelectorPanel extends JPanel {
    private ResourceTreeNode rootNode = null;
    private short[] containerTypes = null;
    private short[] leafTypes = null;
    private String[] nameFilter = null;
    /**
     * Optional list of leaf names; when it is non-null, only leaves whose name exactly equals an
     * entry are shown.
     */
    private Vector nameList = null;
    private TreeWidget tree = null;
    /**
     * Root of the displayed model; it stays null, or keeps the previous tree, when a build is
     * abandoned.
     */
    private CheckboxTreeNode rootTreeNode = null;
    /**
     * Set once a load has been requested. From then on, unloaded nodes are skipped, and asked for,
     * instead of raising NotExpandedException again.
     */
    private boolean awaitingLoad = false;
    private Vector listeners = new Vector();

    public TreeSelectorPanel(ResourceTreeNode hierarchy, short[] containerTypes, short[] leafTypes) {
        this(hierarchy, containerTypes, leafTypes, null);
    }

    public TreeSelectorPanel(ResourceTreeNode hierarchy, short[] cTypes, short[] lTypes, Vector names) {
        this.rootNode = hierarchy;
        this.containerTypes = cTypes;
        this.leafTypes = lTypes;
        this.nameList = names;
        setLayout(new BorderLayout(5, 5));
        setMinimumSize(new Dimension(150, 80));
        setPreferredSize(new Dimension(150, 80));
        // The constructor builds at once, so with an unloaded hierarchy it ends up requesting the
        // load and shows no tree yet.
        buildTree();
    }

    /**
     * Returns the checked non-folder objects as ResourceTreeNode values, or null when no tree
     * exists yet or nothing is checked, never an empty vector.
     */
    public Vector getSelectedNodes() {
        if (this.tree == null || this.rootTreeNode == null) {
            return null;
        }
        Vector leaves = new Vector();
        collectLeaves(this.rootTreeNode, leaves);
        if (leaves.isEmpty()) {
            leaves = null;
        }
        return leaves;
    }

    public String[] getSelectedNames() {
        Vector nodes = getSelectedNodes();
        if (nodes == null) {
            return null;
        }
        String[] names = new String[nodes.size()];
        Enumeration e = nodes.elements();
        int i = 0;
        while (e.hasMoreElements()) {
            ResourceTreeNode node = (ResourceTreeNode) e.nextElement();
            names[i] = node.toString();
            i++;
        }
        return names;
    }

    /**
     * Each key is the node's path from getPath, in the same order as getSelectedNodes.
     */
    public Vector getSelectedKeys() {
        Vector nodes = getSelectedNodes();
        if (nodes == null || nodes.size() == 0) {
            return null;
        }
        Vector keys = new Vector(nodes.size());
        Enumeration e = nodes.elements();
        while (e.hasMoreElements()) {
            ResourceTreeNode node = (ResourceTreeNode) e.nextElement();
            keys.addElement(node.getPath());
        }
        return keys;
    }

    /**
     * notifyListeners runs from fireListeners, which NodeChangeListener calls after its rebuild;
     * the constructor's first build notifies no one.
     */
    public void addListener(RefreshListener l) {
        synchronized (this.listeners) {
            this.listeners.addElement(l);
        }
    }

    public Component getTreeComponent() {
        return this.tree;
    }

    public String toString() {
        return "RmTreeSelectorComponent: ";
    }

    private void layoutView() {
        validate();
        repaint();
    }

    /**
     * The flag is set before the subscription, so the rebuild the subscription triggers skips
     * unloaded nodes rather than throwing again.
     */
    private void loadHierarchy(ResourceTreeNode folderNode) {
        NodeChangeListener nodeChangeListener = new NodeChangeListener(this);
        this.awaitingLoad = true;
        AdminMgr.addSubscriber(new AdminSubscriber(nodeChangeListener)); AdminMgr.refreshObject(folderNode);
    }

    private void notifyListeners() {
        synchronized (this.listeners) {
            for (int i = 0; i < this.listeners.size(); i++) {
                RefreshListener l = (RefreshListener) this.listeners.elementAt(i);
                l.refresh();
            }
        }
    }

    private void buildTree() {
        try {
            // The tree is built before the panel is touched, so an abandoned build leaves the
            // previous contents in place.
            this.rootTreeNode = processHierarchy(this.rootNode);
            this.tree = new TreeWidget(new DefaultTreeModel(this.rootTreeNode));
            removeAll(); // a rebuilt tree replaces the one built before its folders loaded
            add(new JScrollPane(this.tree), "Center");
            this.tree.validate();
            this.tree.setSelectionRow(0);
        } catch (NotExpandedException e) {
            // the hierarchy is not loaded yet; the tree is built again once loading has finished
            loadHierarchy(this.rootNode);
        }
    }

    private CheckboxTreeNode processHierarchy(ResourceTreeNode treeNode) throws NotExpandedException {
        CheckboxTreeNode declaredNode = null;
        // Only sticky nodes have their children read; a non-sticky node either aborts the whole
        // build with NotExpandedException or, once awaitingLoad is set, is dropped.
        if (treeNode.sticky) {
            Enumeration children = treeNode.children();
            if (children == null) {
                return null;
            }
            while (children.hasMoreElements()) {
                Object child = children.nextElement();
                if (child instanceof ResourceTreeNode) {
                    ResourceTreeNode childObject = (ResourceTreeNode) child;
                    CheckboxTreeNode childNode = null;
                    // A folder is kept only if its own values match a container type and its
                    // recursion returns at least one kept descendant.
                    if (childObject.isFolder()) {
                        for (int t = 0; t < this.containerTypes.length; t++) {
                            if (childObject.hasValue(this.containerTypes[t])) {
                                childNode = processHierarchy(childObject);
                                break;
                            }
                        }
                    } else {
                        for (int t = 0; t < this.leafTypes.length; t++) {
                            if (childObject.hasValue(this.leafTypes[t])) {
                                boolean excluded = false;
                                if (!RmPlugin.canAccessNode(treeNode)) {
                                    break;
                                }
                                if (this.nameFilter != null && !excluded) {
                                    for (int n = 0; n < this.nameFilter.length; n++) {
                                        if (this.nameFilter[n].equals(childObject.getName())) {
                                            excluded = true;
                                            break;
                                        }
                                    }
                                } else if (this.nameList != null) {
                                    // only names contained in the list are offered
                                    boolean listed = false;
                                    // Matching uses String.equals, so case and spacing must agree;
                                    // for example, with the list "A", "B", a child named "a" is
                                    // excluded.
                                    Enumeration names = this.nameList.elements();
                                    while (names.hasMoreElements()) {
                                        if (((String) names.nextElement()).equals(childObject.getName())) {
                                            listed = true;
                                            break;
                                        }
                                    }
                                    excluded = !listed;
                                }
                                if (!excluded) {
                                    childNode = new CheckboxTreeNode(childObject, ImaContext.getService().getSmallIcon(childObject.getTypeValue()));
                                    break;
                                }
                            }
                        }
                    }
                    // The parent node is created only when the first child is kept, so a folder
                    // with no kept children returns null and is pruned from its parent.
                    if (childNode != null) {
                        if (declaredNode == null) {
                            declaredNode = new CheckboxTreeNode(treeNode, ImaContext.getService().getSmallIcon(treeNode.getTypeValue()));
                            declaredNode.setAllowsChildren(true);
                        }
                        declaredNode.add(childNode);
                    }
                }
            }
            return declaredNode;
        } else if (this.awaitingLoad) {
            // loaded, the folder (such as Office under Applications) brings its own rebuild
            AdminMgr.isObjectSelected(treeNode);
            return null;
        } else {
            // The exception propagates through every recursive call up to buildTree, abandoning
            // the entire build.
            throw new NotExpandedException(treeNode);
        }
    }

    /**
     * Descends only into checked folders and adds only checked non-folders, so children of an
     * unchecked folder are not visited even if they are checked. Example: under checked folders, a
     * checked folder F with leaf x checked and leaf y unchecked, plus an unchecked folder G with
     * leaf z checked, yields only x.
     */
    private void collectLeaves(CheckboxTreeNode aNode, Vector leaves) {
        ResourceTreeNode hierObj = (ResourceTreeNode) aNode.getUserObject();
        if (aNode.getChecked()) {
            if (hierObj.isFolder()) {
                int count = aNode.getChildCount();
                for (int i = 0; i < count; i++) {
                    collectLeaves((CheckboxTreeNode) aNode.getChildAt(i), leaves);
                }
                return;
            }
            leaves.addElement(hierObj);
        }
    }

    /**
     * These static entry points are used by NodeChangeListener, which calls them in this order.
     */
    static void rebuildTree(TreeSelectorPanel panel) {
        panel.buildTree();
    }

    static void refreshLayout(TreeSelectorPanel panel) {
        panel.layoutView();
    }

    static void fireListeners(TreeSelectorPanel panel) {
        panel.notifyListeners();
    }
}
