package com.pelvaro.ima.Ext.Widgets.list2;

/**
 * A tree node where each node has an Icon, a label and a checked status associated with it.
 * The node takes in a CheckboxItem as userData while instantiating this class. The CheckboxItem wraps
 * Icon, JPanel and Label of the node.
 */

public class CheckboxTreeItemNode extends com.pelvaro.ima.Ext.Widgets.tree.CheckboxTreeNode
{
    /**
     * userObject must not be null, because its icon is read before the superclass constructor
     * runs. The icon is taken once, at construction.
     */
    public CheckboxTreeItemNode (CheckboxItem userObject)
    {
        super (userObject, userObject.getIcon());
    }

    public CheckboxTreeItemNode (CheckboxItem userObject, boolean allowsChildren)
    {
        super (userObject, allowsChildren, userObject.getIcon());
    }

    public CheckboxTreeItemNode (CheckboxItem userObject, boolean allowsChildren, boolean checked, int nodeState)
    {
        super (userObject, allowsChildren, checked, nodeState, userObject.getIcon());
    }
}
