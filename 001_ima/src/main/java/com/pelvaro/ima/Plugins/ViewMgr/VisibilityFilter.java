package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.ObjectFilter;

/**
 * Internal filter for nodes of the views tree, driven by a flag
 * of the View Manager
 *
 */
 
class VisibilityFilter implements ObjectFilter
{
    final private ViewManagerPlugin owner;

    /**
     * Constructor only used by ViewManagerPlugin
     * @param owner pointer to owning ViewManagerPlugin instance
     */

    VisibilityFilter(ViewManagerPlugin owner)
    {
        this.owner = owner;
    }

    /**
     * Returns the owner's flag, whatever the node
     * @param node ResourceTreeNode instance to be checked
     * @return the owner's backEnabled flag
     */

    public boolean matches(ResourceTreeNode node)
    {
        // The node is ignored, so all nodes match or none do, following backEnabled at the moment
        // of each call.
        return owner.backEnabled;
    }
};
