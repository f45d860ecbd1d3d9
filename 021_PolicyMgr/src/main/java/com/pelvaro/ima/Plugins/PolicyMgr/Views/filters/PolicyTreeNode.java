package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Widgets.tree.AccessTreeNode;

/**
 * A server or server folder in a filter's server tree. The controller sets each node's allow or
 * deny flag, then marks the nodes whose subtree is not uniform; the node shows allow all / deny
 * all while its whole subtree agrees with it, and plain allow / deny otherwise.
 */
class PolicyTreeNode extends AccessTreeNode
{
    private boolean mixed = false;

    PolicyTreeNode(ResourceTreeNode value)
    {
        super(value);
    }

    /** Sets this node's own allow (true) or deny (false) flag. */
    void setFlag(boolean allow)
    {
        allowed = allow;
        applyFlag(mixed);
    }

    /** Marks whether some node below this one has the other flag. */
    void applyFlag(boolean mixedBelow)
    {
        mixed = mixedBelow;
        if (allowed)
            setState(mixed ? ALLOW : ALLOW_ALL);
        else
            setState(mixed ? DENY : DENY_ALL);
    }
}
