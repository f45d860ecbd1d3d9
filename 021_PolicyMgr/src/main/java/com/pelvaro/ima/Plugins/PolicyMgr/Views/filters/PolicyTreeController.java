package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectManager;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectRequest;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Widgets.tree.CheckTree;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Builds the tree from "Servers" as objects load. Each object is registered, gets a node when
 * loaded and is added under the node waiting for it. The model is set only when nothing is
 * pending.
 */
public class PolicyTreeController
    implements AdminObjectListener
{
    private static final String allowPolicyLabel = PolicyPlugin.getInstance().getBundleString("DDTreeAllowPolicy");
    private static final String allowAllPolicyLabel = PolicyPlugin.getInstance().getBundleString("DDTreeAllowAllPolicy");
    private static final String denyPolicyLabel = PolicyPlugin.getInstance().getBundleString("DDTreeDenyPolicy");
    private static final String denyAllPolicyLabel = PolicyPlugin.getInstance().getBundleString("DDTreeDenyAllPolicy");
    private static final String allowServerLabel = PolicyPlugin.getInstance().getBundleString("DDTreeAllowServerPolicy");
    private static final String denyServerLabel = PolicyPlugin.getInstance().getBundleString("DDTreeDenyServerPolicy");
    
    /**
     * Maps a DataValue to its PolicyNodeHandle, so lookups depend on DataValue's equals and
     * hashCode.
     */
    private HashMap pending = new HashMap();
    private CheckTree tree;
    private boolean useLists = false;
    private boolean pruneEmpty = false;
    private Vector allowedNames;
    private Vector deniedNames;

    /**
     * allowedNames and deniedNames stay null here, so collectStates needs the other constructor.
     */
    public PolicyTreeController(CheckTree tree)
    {
        this.tree = tree;
        this.useLists = false;
        getServers();
    }

    /**
     * The vectors are used in place; collectStates clears and refills them. pruneEmpty also turns
     * the checkboxes off.
     */
    public PolicyTreeController(CheckTree tree, Vector allowedNames, Vector deniedNames, boolean pruneEmpty)
    {
        this.tree = tree;
        this.useLists  = true;
        this.pruneEmpty = pruneEmpty;
        this.allowedNames = allowedNames;
        this.deniedNames = deniedNames;
        getServers();
    }

    /**
     * A null node marks the root, which has no parent to join.
     */
    private void attachPolicy(PolicyTreeNode node, DataValue value)
    {
        AdminObjectRequest handle = new AdminObjectRequest(this);
        handle.setPath(value.getPath());
        AdminObjectManager.register(handle);
        pending.put(value, new PolicyNodeHandle(node, handle));
    }

    /**
     * Returns null when the value is not pending. Otherwise its registration is cancelled.
     */
    private PolicyTreeNode detachNode(DataValue value)
    {
        PolicyNodeHandle node = (PolicyNodeHandle)pending.remove(value);
        if(node == null)
        {
            return null;
        }
        AdminObjectManager.unregister(node.handle);

        return node.node;
    }

    /**
     * If Servers has already loaded, it is handled at once instead of waiting for a notification.
     */
    private void getServers()
    {
        DataValue value = AdminObjectManager.getObject("Servers");
        attachPolicy(null, value);
        if(AdminObjectManager.isLoaded(value))
        {
            OnAdminObjectChange(value, 0);
        }
    }

    /**
     * createNode runs before detachNode, so the children are registered while this object is still
     * pending. pending can therefore only empty once the whole tree has arrived.
     */
    public void OnAdminObjectChange(DataValue o, int nType)
    {
        PolicyTreeNode np = createNode(o);
        PolicyTreeNode nh = detachNode(o);

        if(nh != null)
        {
            nh.add(np);
        }
        
        // The model is set once, after the last object; states and pruning then apply to the
        // complete tree.
        if(pending.isEmpty() == true)
        {
            DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
            PolicyTreeNode root = (PolicyTreeNode)np.getRoot();
            if (useLists) applyNodeStates(root);
            if (pruneEmpty) pruneEmpty(root);
            treeModel.setRoot(root);
        }
    }

    /**
     * Breadth-first order visits parents before children, so inherited flags are already set.
     * allowedNames wins over deniedNames, unlisted nodes inherit, and the root defaults to allow.
     * Ancestors were visited earlier, so the applyFlag(true) given to them is not reset
     * afterwards.
     */
    private void applyNodeStates(PolicyTreeNode node)
    {
        Enumeration e = node.breadthFirstEnumeration();
        while(e.hasMoreElements())
        {
            PolicyTreeNode n = (PolicyTreeNode) e.nextElement();
            PolicyTreeNode parent = (PolicyTreeNode)n.getParent();
            String name = n.getDataValue().getPath().getName();
                if (allowedNames.contains(name))
                {
                    n.setFlag(true);
                }
                else if (deniedNames.contains(name))
                {
                    n.setFlag(false);
                }
                else if (parent != null)
                {
                    n.setFlag(parent.getFlag());
                }
                else
                {
                    n.setFlag(true);
                }
            n.applyFlag(false);
            if (parent != null && n.getFlag() != parent.getFlag())
            {
                while (parent != null)
                {
                    parent.applyFlag(true);
                    parent = (PolicyTreeNode) parent.getParent();
                }
            }
        }
    }

    /**
     * Removes denied leaves other than the root. The walk restarts after each removal because the
     * enumeration is stale once a node is removed. A parent left childless and denied goes on a
     * later pass. Cost grows with the square of the node count.
     */
    private void pruneEmpty(PolicyTreeNode node)
    {
        boolean done;
        do
        {
            done = true;
            Enumeration e = node.depthFirstEnumeration();
            while(e.hasMoreElements())
            {
                PolicyTreeNode n = (PolicyTreeNode) e.nextElement();
                if (!n.getFlag() && n.getChildCount() == 0 && !n.equals(node))
                {
                    n.removeFromParent();
                    done = false;
                    break;
                }
            }
        } while (done == false);
    }
    
    /**
     * Nodes are checkable only when name lists are used without pruning. Already loaded children
     * are built recursively before this node is returned.
     */
    private PolicyTreeNode createNode(DataValue o)
    {
        PolicyTreeNode node = new PolicyTreeNode(o);
        node.setCheckable(useLists && !pruneEmpty);
        // objects of type 25 hold children, all others are servers
        if (o.isType((short) 25))
        {
            node.setLabels(allowPolicyLabel, allowAllPolicyLabel, denyPolicyLabel, denyAllPolicyLabel);
            Enumeration e = o.children();
            // A null from children() means no children.
            while (e != null && e.hasMoreElements())
            {
                DataValue dv = (DataValue) e.nextElement();
                attachPolicy(node, dv);
                if(AdminObjectManager.isLoaded(dv))
                {
                    OnAdminObjectChange(dv, 0);
                }
            }
        }
        else
        {
            node.setExpandable(false);
            node.setLabels(allowServerLabel, null, denyServerLabel, null);
        }
        
        return node;
    }

    /**
     * Handles are unregistered, but the entries stay in pending. The nulled handle stops a second
     * release from unregistering again.
     */
    public void release()
    {
        for(Iterator i = pending.values().iterator(); i.hasNext(); )
        {
            PolicyNodeHandle item = (PolicyNodeHandle)i.next();
            if (item.handle != null)
            {
                AdminObjectManager.unregister(item.handle);
                item.handle = null;
            }
        }
    }

    /**
     * Reverses applyNodeStates by recording only the root and nodes whose flag differs from the
     * parent, so applying these lists again restores the same flags.
     */
    public void collectStates()
    {
        PolicyTreeNode node = (PolicyTreeNode)((DefaultTreeModel)tree.getModel()).getRoot();
        allowedNames.clear();
        deniedNames.clear();
        Enumeration e = node.breadthFirstEnumeration();
        while(e.hasMoreElements())
        {
            PolicyTreeNode n = (PolicyTreeNode) e.nextElement();
            PolicyTreeNode parent = (PolicyTreeNode)n.getParent();
            String name = n.getDataValue().getPath().getName();
            if (parent == null || n.getFlag() != parent.getFlag())
            {
                if(n.getFlag())
                {
                    allowedNames.add(name);
                }
                else
                {
                    deniedNames.add(name);
                }
            }
        }
    }

    /**
     * Adds to the existing selection, and does nothing if no node has that name.
     */
    public void selectByName(String name) 
    {
        TreePath path = findPath(new TreePath(tree.getModel().getRoot()), name);
        if (path == null)
        {
            return;
        }
        tree.addSelectionPath(path);
    }

    /**
     * Searches depth first and returns the first match. Only nodes not of type 25 can match, by
     * toString ignoring case.
     */
    private TreePath findPath(TreePath startPath, String name)
    {
        PolicyTreeNode node = (PolicyTreeNode)startPath.getLastPathComponent();
        if (!node.getDataValue().isType((short) 25))
        {
            if (node.toString().equalsIgnoreCase(name))
            {
                return startPath;
            }
            return null;
        }
        TreePath path = null;
        for (int i = 0 ; i < node.getChildCount() ; i++)
        {
            path = findPath(startPath.pathByAddingChild(node.getChildAt(i)), name);
            if (path != null)
            {
                return path;
            }
        }
        return null;
    }

    public boolean hasPolicy(String name)
    {
        return findPath(new TreePath(tree.getModel().getRoot()), name) != null;
    }

    /**
     * Needs a current selection. Returns null when a type 25 node is selected.
     */
    public String getSelectedName()
    {
        TreePath path = tree.getSelectionPath();
        PolicyTreeNode node = (PolicyTreeNode)path.getLastPathComponent();
        if(!node.getDataValue().isType((short) 25))
        {
            return node.toString();
        }
        return null;
    }
}
