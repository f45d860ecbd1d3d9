/*
 * Builds a Swing tree of server groups and servers from the admin object store, and moves
 * allow/deny state between that tree and two name lists. Each object is subscribed to and recorded
 * in pending. When its change notice arrives, or at once if it is already attached, it becomes a
 * PolicyTreeNode under the parent saved with its subscription. The tree is complete only when
 * pending empties: list states are then applied, denied leaves are optionally pruned, and the root
 * is installed. collectStates writes the edited tree back to the lists, and release drops the
 * subscriptions still waiting.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminObjectListener;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminSubscriber;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class PolicyTreeController
    implements AdminObjectListener
{
    /**
     * Group nodes get all four policy labels; server nodes get only the two server labels.
     */
    private static final String allowPolicyLabel = PolicyPlugin.getInstance().getBundleString("DDTreeAllowPolicy");
    private static final String allowAllPolicyLabel = PolicyPlugin.getInstance().getBundleString("DDTreeAllowAllPolicy");
    private static final String denyPolicyLabel = PolicyPlugin.getInstance().getBundleString("DDTreeDenyPolicy");
    private static final String denyAllPolicyLabel = PolicyPlugin.getInstance().getBundleString("DDTreeDenyAllPolicy");
    private static final String allowServerLabel = PolicyPlugin.getInstance().getBundleString("DDTreeAllowServerPolicy");
    private static final String denyServerLabel = PolicyPlugin.getInstance().getBundleString("DDTreeDenyServerPolicy");
    
    /**
     * Maps a ResourceTreeNode to its PolicyNodeHandle, so lookups depend on ResourceTreeNode's equals and
     * hashCode.
     */
    private HashMap pending = new HashMap();
    private RestrictedTree tree;
    /**
     * Both stay false with the tree-only constructor, which also leaves the name vectors null.
     */
    private boolean useLists = false;
    private boolean pruneEmpty = false;
    private Vector allowedNames;
    private Vector deniedNames;

    public PolicyTreeController(RestrictedTree tree)
    {
        this.tree = tree;
        this.useLists = false;
        getServers();
    }

    /**
     * The vectors are kept by reference, so collectStates clears and refills these same objects.
     */
    public PolicyTreeController(RestrictedTree tree, Vector allowedNames, Vector deniedNames, boolean pruneEmpty)
    {
        this.tree = tree;
        this.useLists  = true;
        this.pruneEmpty = pruneEmpty;
        this.allowedNames = allowedNames;
        this.deniedNames = deniedNames;
        getServers();
    }

    private void attachPolicy(PolicyTreeNode node, ResourceTreeNode value)
    {
        // Creates one subscriber per object, filtered to that object's type value. A null node
        // marks the root entry, which has no parent to join.
        AdminSubscriber handle = new AdminSubscriber(this);
        handle.setObjectFilter(value.getTypeValue());
        AdminMgr.addSubscriber(handle);
        pending.put(value, new PolicyNodeHandle(node, handle));
    }

    private PolicyTreeNode detachNode(ResourceTreeNode value)
    {
        // Returns null when the value is not pending, and also for the root entry.
        PolicyNodeHandle node = (PolicyNodeHandle)pending.remove(value);
        if(node == null)
        {
            return null;
        }
        AdminMgr.removeSubscriber(node.handle);

        return node.node;
    }

    private void getServers()
    {
        ResourceTreeNode value = AdminMgr.findObjectByName("Servers");
        attachPolicy(null, value);
        if(value.isAttached())
        {
            OnAdminObjectChange(value, 0);
        }
    }

    public void OnAdminObjectChange(ResourceTreeNode o, int nType)
    {
        // The node is built before its own entry leaves pending. Because of this, the nested calls
        // that createNode makes for attached children never see pending empty and cannot install a
        // half-built tree.
        PolicyTreeNode np = createNode(o);
        PolicyTreeNode nh = detachNode(o);

        if(nh != null)
        {
            nh.add(np);
        }
        
        if(pending.isEmpty() == true)
        {
            DefaultTreeModel treeModel = (DefaultTreeModel)tree.getModel();
            PolicyTreeNode root = (PolicyTreeNode)np.getRoot();
            if (useLists) applyNodeStates(root);
            if (pruneEmpty) pruneEmpty(root);
            treeModel.setRoot(root);
        }
    }

    private void applyNodeStates(PolicyTreeNode node)
    {
        // Breadth-first order sets each parent's state before any child inherits it. A name in
        // both lists counts as allowed, an unlisted node copies its parent, and an unlisted root
        // is allowed.
        Enumeration e = node.breadthFirstEnumeration();
        while(e.hasMoreElements())
        {
            PolicyTreeNode n = (PolicyTreeNode) e.nextElement();
            PolicyTreeNode parent = (PolicyTreeNode)n.getParent();
            String name = n.getDataObject().getName();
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
                    n.setFlag(parent.getAllowed());
                }
                else
                {
                    n.setFlag(true);
                }
            n.applyFlag(false);
            // When a node differs from its parent, each ancestor up to the root gets
            // applyFlag(true). For an allowed root with a child A in deniedNames, the root is the
            // node so flagged.
            if (parent != null && n.getAllowed() != parent.getAllowed())
            {
                while (parent != null)
                {
                    parent.applyFlag(true);
                    parent = (PolicyTreeNode) parent.getParent();
                }
            }
        }
    }

    private void pruneEmpty(PolicyTreeNode node)
    {
        boolean done;
        // Removing a node breaks the running enumeration, so each pass deletes one denied leaf and
        // restarts. A denied group emptied this way is removed on a later pass: a denied group G
        // holding one denied server S takes three passes, removing S, then G, then nothing. The
        // start node is never removed.
        do
        {
            done = true;
            Enumeration e = node.depthFirstEnumeration();
            while(e.hasMoreElements())
            {
                PolicyTreeNode n = (PolicyTreeNode) e.nextElement();
                if (!n.getAllowed() && n.getChildCount() == 0 && !n.equals(node))
                {
                    n.removeFromParent();
                    done = false;
                    break;
                }
            }
        } while (done == false);
    }
    
    private PolicyTreeNode createNode(ResourceTreeNode o)
    {
        PolicyTreeNode node = new PolicyTreeNode(o);
        node.setMarked(useLists && !pruneEmpty);
        // objects of type 25 hold children, all others are servers
        if (o.getType() == (short) 25)
        {
            node.setLabels(allowPolicyLabel, allowAllPolicyLabel, denyPolicyLabel, denyAllPolicyLabel);
            Enumeration e = o.children();
            // Each child is subscribed first, then built at once if it is already attached;
            // unattached children stay pending until their notice arrives.
            while (e != null && e.hasMoreElements())
            {
                ResourceTreeNode dv = (ResourceTreeNode) e.nextElement();
                attachPolicy(node, dv);
                if(dv.isAttached())
                {
                    OnAdminObjectChange(dv, 0);
                }
            }
        }
        else
        {
            node.setAllowsChildren(false);
            node.setLabels(allowServerLabel, null, denyServerLabel, null);
        }
        
        return node;
    }

    public void release()
    {
        // Entries stay in the map; nulling the handle keeps a second release from removing the
        // same subscriber again.
        for(Iterator i = pending.values().iterator(); i.hasNext(); )
        {
            PolicyNodeHandle item = (PolicyNodeHandle)i.next();
            if (item.handle != null)
            {
                AdminMgr.removeSubscriber(item.handle);
                item.handle = null;
            }
        }
    }

    public void collectStates()
    {
        // Works as the inverse of applyNodeStates: only the root and nodes whose state differs
        // from their parent are stored, since the rest inherit. An allowed root, a denied group G
        // and a denied server S inside G give allowed [root name] and denied [G]. This needs the
        // list constructor.
        PolicyTreeNode node = (PolicyTreeNode)((DefaultTreeModel)tree.getModel()).getRoot();
        allowedNames.clear();
        deniedNames.clear();
        Enumeration e = node.breadthFirstEnumeration();
        while(e.hasMoreElements())
        {
            PolicyTreeNode n = (PolicyTreeNode) e.nextElement();
            PolicyTreeNode parent = (PolicyTreeNode)n.getParent();
            String name = n.getDataObject().getName();
            if (parent == null || n.getAllowed() != parent.getAllowed())
            {
                if(n.getAllowed())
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

    public void selectByName(String name) 
    {
        TreePath path = findPath(new TreePath(tree.getModel().getRoot()), name);
        if (path == null)
        {
            return;
        }
        // Adds to any existing selection rather than replacing it.
        tree.addSelectionPath(path);
    }

    private TreePath findPath(TreePath startPath, String name)
    {
        // Searches depth-first in child order. Only non-group nodes match, by case-insensitive
        // label, so a group name is never found and the first matching server wins.
        PolicyTreeNode node = (PolicyTreeNode)startPath.getLastPathComponent();
        if (node.getDataObject().getType() != (short) 25)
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

    public String getSelectedName()
    {
        // Requires a selection; a selected group yields null.
        TreePath path = tree.getSelectionPath();
        PolicyTreeNode node = (PolicyTreeNode)path.getLastPathComponent();
        if(node.getDataObject().getType() != (short) 25)
        {
            return node.toString();
        }
        return null;
    }
}
