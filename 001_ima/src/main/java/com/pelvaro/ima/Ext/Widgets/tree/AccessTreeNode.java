package com.pelvaro.ima.Ext.Widgets.tree;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/** access node.
 *
 * Contains information for allow/deny/allow/all/deny all (access control)
 * icon is displayed in tree view. Node can be multi-state.
 *
 */
public class AccessTreeNode extends DefaultMutableTreeNode {
    /**
     * Unmarked states are 0 to 2 and marked (inherited) states 3 to 5; setState rejects anything
     * above 5.
     */
    public static final short ALLOW = 0;
    public static final short ALLOW_ALL = 1;
    public static final short DENY = 2;
    public static final short ALLOW_INHERITED = 3;
    public static final short ALLOW_ALL_INHERITED = 4;
    public static final short DENY_INHERITED = 5; // deny one or deny all
    /**
     * DENY_ALL and DENY_INHERITED share the value 5, so a switch can hold only one of them as a
     * case label.
     */
    public static final short DENY_ALL = 5; // same as DENY_INHERITED

    /**
     * state including inherited status.
     */

    protected short state;

    /*
    * any state (all, one...)
    */

    protected boolean marked = false;

    /**
     * allow or deny.
     */

    protected boolean allowed;

    /** icon for view.
     */

    protected Icon icon;

    /** item is 'inheritable'.
     */

    protected boolean inheritable = true;

    /** popup labels.
     */

    protected String allowLabel = null;
    protected String allowAllLabel = null;
    protected String denyLabel = null;
    protected String denyAllLabel = null;

    /**
     * constructor.
     *
     * @param object  data object within node
     */

    public AccessTreeNode(ResourceTreeNode object) {
        super(object, true);

        // The node's icon is looked up by the resource's primary id.
        HexId oid = object.getPrimaryValue();
        icon = ImaContext.getService().getIconOf(oid);
    }

    /**
     * get state.
     *
     * @return node current state.
     */

    public short getState() {
        return state;
    }

    /**
     * set/change state of node.
     */

    protected final void setState(short s) {
        // Keeps allowed in step with state; only DENY and DENY_ALL (5) count as not allowed.
        if (s > DENY_INHERITED)
            throw new IllegalArgumentException();

        state = s;
        allowed = isAllowedState(s);
    }

    /**
     * get mark.
     *
     * @return marked state.
     */

    public boolean getMarked() {
        return marked;
    }

    /** set marked state.
     * @param b marked value
     */

    public void setMarked(boolean b) {
        marked = b;
    }

    /** get inheritable status.
     */

    public boolean getInheritable() {
        return inheritable;
    }

    /** set inheritable status.
     */

    public void setInheritable(boolean b) {
        inheritable = b;
    }

    /** set popup labels.
     * @param allow label for allow
     * @param allowAll label for allow all
     * @param deny label for deny
     * @param denyAll label for deny all
     */

    public void setLabels(String allow, String allowAll, String deny,
                          String denyAll) {
        allowLabel = allow;
        allowAllLabel = allowAll;
        denyLabel = deny;
        denyAllLabel = denyAll;
    }

    public String getAllowLabel() { return allowLabel; }

    public String getAllowAllLabel() { return allowAllLabel; }

    public String getDenyLabel() { return denyLabel; }

    public String getDenyAllLabel() { return denyAllLabel; }

    public boolean getAllowed() {
        return allowed;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon i) {
        icon = i;
    }
    /**
     * get current user object.
     *
     * @return null if user data holds no resource node.
     */

    public ResourceTreeNode getDataObject() {
        // The user object is either a ResourceTreeNode or a NodeInfo wrapping one.
        if (userObject instanceof ResourceTreeNode)
            return ((ResourceTreeNode) userObject);

        if (userObject instanceof NodeInfo)
            return ((NodeInfo) userObject).value;

        return null;
    }

    /**
     * get parent node.
     *
     * @return null if user data is not a NodeInfo or if parent is null
     * (default).
     */

    AccessTreeNode getParentNode() {
        // This is the NodeInfo parent, separate from DefaultMutableTreeNode's parent used by
        // updateAncestors.
        if (userObject instanceof NodeInfo)
            return ((NodeInfo) userObject).node;

        return null;
    }

    /**
     * get child nodes.
     *
     * @return null if user data is not a NodeInfo.
     */

    AccessTreeNode[] getChildNodes() {
        if (userObject instanceof NodeInfo)
            return ((NodeInfo) userObject).children;

        return null;
    }

    /**
     * get sibling nodes (child nodes of parent node).
     *
     * @return null if there is no parent node.
     */

    AccessTreeNode[] getSiblings() {
        AccessTreeNode parent = getParentNode();

        if (parent != null)
            return parent.getChildNodes();

        return null;
    }

    /**
     * get source node from checkbox tree.
     *
     * @return null if user data is not a NodeInfo.
     */

    CheckboxTreeNode getCheckboxNode() {
        if (userObject instanceof NodeInfo) {
            return ((NodeInfo) userObject).source;
        }

        return null;
    }

    /**
     * get data object of source node from checkbox tree.
     *
     * @return null if there is no source node.
     */

    private VersionedItem getCheckboxData() {
        CheckboxTreeNode n = getCheckboxNode();

        if (n != null)
            return n.getDataObject();

        return null;
    }

    /**
     * static method to quickly return allow for a given state.
     */

    private static boolean isAllowedState(short state) {
        return (state != DENY) && (state != DENY_ALL);
    }

    /**
     * static method to compute final state from allow/marked states.
     *
     * @param allowed allowed State
     * @param inherited allow all state
     * @param marked state
     *
     * @return computed state.
     */

    private static short computeState(boolean allowed, boolean inherited,
                                      boolean marked) {
        // Inherited wins over allowed. For example, marked and allowed gives ALLOW_INHERITED (3),
        // and unmarked with inherited gives ALLOW_ALL (1) whatever allowed is.
        if (marked) {
            return inherited ? ALLOW_ALL_INHERITED
                                : ( allowed ? ALLOW_INHERITED : DENY_INHERITED);
        } else {
            return inherited ? ALLOW_ALL
                                : ( allowed ? ALLOW : DENY);
        }
    }

    /**
     * compute new marked state.
     */

    private short resolveState(boolean withChildren, boolean withMarked) {
        if (withChildren) {
            AccessTreeNode[] children = getChildNodes();

            // The children here are the NodeInfo array; an empty array falls through to the rules
            // below.
            if ((children != null) && (children.length > 0)) {
                boolean allow = false;
                boolean allowAll = false;
                boolean marked = false;
                int n = children.length;

                for (int i = 0; i < n; i++) {
                    AccessTreeNode node = children[i];

                    switch (node.state) {
                        // Each marked case sets marked and then falls through to its unmarked case
                        // on purpose.
                        case ALLOW_ALL_INHERITED :
                            marked = true;
                        case ALLOW_ALL :
                            allowAll = true;
                            allow = true;
                            break;

                        case ALLOW_INHERITED :
                            marked = true;
                        case ALLOW :
                            allow = true;
                            break;

                        // This label also catches DENY_INHERITED (same value 5).
                        case DENY_ALL :
                            marked = true;
                        case DENY :
                            // A deny child counts toward allowAll, which is kept only if some
                            // child allows. For example, {ALLOW, DENY} gives ALLOW_ALL (1), and
                            // {DENY, DENY} gives DENY (2).
                            allowAll = true;
                            break;
                    }
                }

                if (allow == false)
                    allowAll = false; // if denied, allow all ignored

                return computeState(allow, allowAll, marked);
            }
        }

        // unmarked node with children: derive state from first child

        if (marked == false) {
            // An unmarked node with Swing children copies its first child's state, or becomes
            // marked if a marked child differs.
            if (getChildCount() > 0) {
                AccessTreeNode child = (AccessTreeNode) (getFirstChild());

                if (hasDifferentMarkedChild(child.state))
                    return computeState(child.allowed, false, true);

                return child.state;
            }
        }

        short state = computeState(allowed, false, false);

        // The node's own allowed flag decides; withMarked switches it to the marked variant when
        // some marked child differs.
        if (withMarked && hasDifferentMarkedChild(state))
            return computeState(allowed, false, true);

        return state;
    }

    /**
     * apply state to node (does not iterate children).
     *
     * @param allow allow state
     * @param withChildren whether children must be applied state.
     */

    private void applyState(boolean allow, boolean withChildren) {
        // allowed is set first because resolveState reads it.
        allowed = allow;
        setState(resolveState(withChildren, true));
    }

    /**
     * handle permission status change.
     *
     * @param allow allow state
     * @param inherited allow all state
     * @param propagate true if recursive operation.
     */

    public void setPermission(boolean allow, boolean inherited,
                              boolean propagate) {
        if (propagate == false) {
            // Without propagation, only this node's state is recomputed; nothing else changes.
            applyState(allow, true);
        } else {
            // Order matters: siblings and marked descendants first, then children are forced, then
            // this node is resolved from them, then the parent, then ancestors up to the root.
            if (allow)
                propagateAllow(inherited);
            else
                propagateDeny(inherited);

            if (inherited)
                propagateToMarked(allow);

            updateChildren(true, allow);
            applyState(allow, true);
            updateParent();
            updateAncestors();
        }
    }

    /**
     * propagate an allow to sibling.
     */

    private void propagateAllow(boolean inherited) {
        VersionedItem me = getCheckboxData(); // get data from checkbox tree

        // An item without values has nothing to allow among its siblings.
        if (me == null || me.getValues() == null)
            return; // empty branch ... no change

        // get data for siblings nodes including myself!

        AccessTreeNode[] siblings = getSiblings();

        if (siblings == null)
            return;

        int n = siblings.length;

        for (int i = 0; i < n; i++) {
            VersionedItem item = siblings[i].getCheckboxData();

            // A sibling whose rank is among my values is allowed too. For example, allowing a
            // group whose values hold an item's rank also allows that item.
            if (item != null && me.containsValue(item.getRank()))
                siblings[i].setPermission(true, inherited, true);
        }
    }

    /**
     * propagate a deny to sibling.
     */

    private void propagateDeny(boolean inherited) {
        VersionedItem me = getCheckboxData(); // get data from checkbox tree

        if (me == null)
            return; // weird but exception not welcomed

        int myRank = me.getRank();

        // get data for siblings nodes including myself!

        AccessTreeNode[] siblings = getSiblings();

        if (siblings == null)
            return;

        int n = siblings.length;

        for (int i = 0; i < n; i++) {
            VersionedItem item = siblings[i].getCheckboxData();

            // The reverse rule: a sibling whose values contain my rank is denied. For example,
            // denying an item also denies every group that lists it.
            if (item != null && item.containsValue(myRank))
                siblings[i].setPermission(false, inherited, true);
        }
    }

    /**
     * update all children nodes.
     */

    private void updateChildren(boolean forced, boolean allow) {
        AccessTreeNode[] children = getChildNodes();

        if (children == null)
            return;

        boolean root = isRoot();

        for (AccessTreeNode child : children) {
            // When forced, children take the parent's allow flag; otherwise each child is resolved
            // from its own children.
            if (forced) {
                // always force a new state from parent
                child.applyState(allow, false);
            } else {
                // otherwise compute it from children
                child.setState(child.resolveState(false, true));
            }

            // Only update tree if this node is visible
            if (root) {
                // Only children of the root push their state to the checkbox tree.
                child.syncNodeState();
            }
        }
    }

    /**
     * update parent (ancestors excluded).
     */

    private void updateParent() {
        AccessTreeNode parent = getParentNode();

        if (parent != null) {
            // The parent is re-resolved from its children, now that they have been updated.
            parent.setState(parent.resolveState(true, true));

            // Only update tree if this node is visible
            if (isRoot()) {
                parent.syncNodeState();
            }
        }
    }

    /**
     * propagation to marked nodes in children.
     */

    private void propagateToMarked(boolean allow) {
        // Walks Swing children, not the NodeInfo array; only marked subtrees are forced to the new
        // allow state.
        if (children != null) {
            for (Enumeration en = children.elements();
                    en.hasMoreElements();) {
                AccessTreeNode node = (AccessTreeNode) (en.nextElement());

                if (node.marked) {
                    node.propagateToMarked(allow);
                    node.updateChildren(true, allow);
                    node.applyState(allow, true);
                    node.updateParent();
                }
            }
        }
    }

    /**
     * update all parents recursively.
     */

    private void updateAncestors() {
        // Climbs through Swing parents; each level is re-resolved and the walk stops at the root,
        // which syncs to the checkbox tree.
        if (parent == null)
            return;

        AccessTreeNode pp = (AccessTreeNode) parent;

        pp.updateChildren(false, false); // means sync children with parent
        pp.setState(pp.resolveState(true, true));
        pp.updateParent();

        // Only update tree if this node is visible
        if (pp.isRoot()) {
            pp.syncNodeState();
        } else {
            pp.updateAncestors(); // tail recursion
        }
    }

    /**
     * copy state to source node in checkbox tree.
     */

    private void syncNodeState() {
        CheckboxTreeNode source = getCheckboxNode();

        if (source != null) {
            int newState;

            // Only plain ALLOW and DENY map to checked and unchecked; every "all" or marked state
            // shows as partial.
            if (state == ALLOW)
                newState = CheckboxTreeNode.CHECKED;
            else if (state == DENY)
                newState = CheckboxTreeNode.UNCHECKED;
            else
                newState = CheckboxTreeNode.PARTIAL;
            
            source.setState((short)newState);
        }
    }

    /**
     * refresh status.
     *
     * @param allow allow status
     * @param marked marked status
     */

    public void refreshState(boolean allow, boolean marked) {
        // A refresh never yields an "all" state, because inherited is always false here.
        setStateRecursive(computeState(allow, false, marked), marked);
    }

    /**
     * Children are set before this node so that resolveState sees their new states; with
     * withMarked, each node is resolved rather than given state.
     */
    private void setStateRecursive(short state, boolean withMarked) {
        if (children != null) {
            for (Enumeration en = children.elements();
                    en.hasMoreElements();) {
                ((AccessTreeNode) (en.nextElement())).setStateRecursive(state,
                                                                          withMarked);
            }
        }

        setState(withMarked ? resolveState(true, true) : state);
    }

    private boolean hasDifferentMarkedChild(short state) {
        if (children != null) {
            for (Enumeration en = children.elements();
                    en.hasMoreElements();) {
                AccessTreeNode node = (AccessTreeNode) en.nextElement();

                // Only marked children are compared; unmarked children that differ are ignored.
                if (node.marked && state != node.state)
                    return true;
            }
        }

        return false;
    }
}
