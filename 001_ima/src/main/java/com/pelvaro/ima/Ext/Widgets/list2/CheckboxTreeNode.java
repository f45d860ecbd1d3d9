package com.pelvaro.ima.Ext.Widgets.list2;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Description: Implements a custom tree node that also maintains the state of
 * the node - like whether the node is checked or unchecked and whether the node is generic or has child nodes.
 * <p>
 * Supports constants STATE_NONE and STATE_CHILDREN for the node states and a boolean value for the
 * checked state of a node.
 */

public class CheckboxTreeNode extends DefaultMutableTreeNode {
    /**
     * Constant that indiates that the node is generic
     */
    public static final int STATE_NONE = 0;
    /**
     * Constant that indiates that the node has child nodes
     */
    public static final int STATE_CHILDREN = 4;

    /**
     * Not checked against STATE_NONE or STATE_CHILDREN; any int is stored as given.
     */
    protected int state;
    protected boolean checked;

    /**
     * Creates a tree node that has no parent and no children, but which allows
     * children,
     * and initializes it with the specified user object.
     *
     * @param userObject an Object provided by the user that constitutes the node's
     *                   data.
     */
    public CheckboxTreeNode(CheckboxItem userObject) {
        // Starts unchecked and in STATE_NONE, so setChecked does not cascade until the state is
        // changed.
        super(userObject);
        checked = false;
        setNodeState(STATE_NONE);
    }

    /**
     * Creates a tree node with no parent, no children, initialized with the
     * specified user object, and
     * that allows children only if specified.
     *
     * @param userObject    an Object provided by the user that constitutes the
     *                      node's data.
     * @param allowsChildren if true, the node is allowed to have child nodes --
     *                      otherwise,
     *                      it is always a leaf node.
     * @param checked       A boolean value which indicates whether the node is
     *                      checked or not.
     * @param nodeState     Any of the node states.
     */
    public CheckboxTreeNode(CheckboxItem userObject, boolean allowsChildren, boolean checked, int nodeState) {
        super(userObject, allowsChildren);
        this.checked = checked;
        setNodeState(nodeState);
    }

    /**
     * Sets the type of the node to one of the possible values.
     *
     * @param nodeState State of the node.
     */
    public void setNodeState(int nodeState) {
        this.state = nodeState;
    }

    /**
     * Gets the state of the node.
     *
     * @return A constant value which indicates the state of the node.
     */
    public int getNodeState() {
        return this.state;
    }

    /**
     * Sets whether the node is checked or not. A node in state STATE_CHILDREN
     * passes the value on to its children.
     *
     * @param _checked A boolean value which indicates whether the node is checked or
     * not.
     */
    public void setChecked(boolean _checked) {
        // This node is always updated. Children follow only in STATE_CHILDREN, and each child
        // cascades further only if it is in STATE_CHILDREN itself.
        checked = _checked;
        // children stays null until a child is added, so the null check covers a node with no
        // children. Every child must be a CheckboxTreeNode, or the cast throws.
        if (state == STATE_CHILDREN && children != null) {
            for (Enumeration e = children.elements(); e.hasMoreElements();) {
                ((CheckboxTreeNode) e.nextElement()).setChecked(_checked);
            }
        }
    }

    /**
     * Gets whether the node is checked or not.
     *
     * @return A boolean value which indicates whether the node is checked or not.
     */
    public boolean isChecked() {
        return this.checked;
    }
}
